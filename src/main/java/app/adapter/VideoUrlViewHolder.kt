package app.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.p_2

/**
 * Holder for MediaAdapter type 0 rows. binding.a must be a ConstraintLayout.
 */
class VideoUrlViewHolder(
    val adapter: MediaAdapter,
    val binding: p_2,
) : RecyclerView.ViewHolder(binding.a as ConstraintLayout)
