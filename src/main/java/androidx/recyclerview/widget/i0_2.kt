package androidx.recyclerview.widget

import android.view.View

/** Stands for androidx.recyclerview.widget.RecyclerView.ViewHolder (abstract, so subclassed here for Java callers). */
abstract class i0_2(itemView: View) : RecyclerView.ViewHolder(itemView)
