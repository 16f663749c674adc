/*
 * Row holder for MultiViewTypeAdapter that keeps its owning adapter alongside the
 * ImageTextItemBinding.
 */
package app.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import shared.ImageTextItemBinding

class PageViewHolder(val owner: MultiViewTypeAdapter, val binding: ImageTextItemBinding) :
    RecyclerView.ViewHolder(binding.root as ConstraintLayout)
