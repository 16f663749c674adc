package app.net

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.MultiModelLoaderFactory

// Stands for com.bumptech.glide.load.model.ModelLoaderFactory (build is R8's n).
interface t_2 {
    fun n(factory: MultiModelLoaderFactory): ModelLoader<*, *>
}
