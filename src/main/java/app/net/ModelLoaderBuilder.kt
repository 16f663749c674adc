package app.net

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.MultiModelLoaderFactory

// Stands for the build step of com.bumptech.glide.load.model.ModelLoaderFactory.
interface ModelLoaderBuilder {
    fun build(factory: MultiModelLoaderFactory): ModelLoader<*, *>
}
