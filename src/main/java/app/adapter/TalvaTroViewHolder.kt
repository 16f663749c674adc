/*
 * Row holder for TalvaTroAdapter that exposes the ImageTextItemBinding filled in onBindViewHolder.
 */
package app.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import shared.ImageTextItemBinding

class TalvaTroViewHolder(val binding: ImageTextItemBinding) :
    RecyclerView.ViewHolder(binding.root as ConstraintLayout)
