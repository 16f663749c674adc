/*
 * Holder for MediaAdapter type 0 rows; it keeps the adapter that bind hands to each row's click
 * handler.
 */
package app.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

class VideoUrlViewHolder(
    val adapter: MediaAdapter,
    val binding: FourValueHolder,
) : RecyclerView.ViewHolder(binding.a as ConstraintLayout)
