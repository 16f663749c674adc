package e3

import com.bumptech.glide.load.model.ModelCache

// Stands for com.bumptech.glide.load.model.ModelCache (a size-bounded cache of built models; Glide's
// URL loader factory keeps one of 500).
open class p_2<A, B>(size: Long) : ModelCache<A, B>(size)
