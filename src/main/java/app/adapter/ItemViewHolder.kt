/*
 * Row holder that keeps its FourValueHolder binding for later use.
 */
package app.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(val binding: FourValueHolder) :
    RecyclerView.ViewHolder(binding.a as ConstraintLayout)
