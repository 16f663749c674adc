package app.net

import com.bumptech.glide.load.model.UnitModelLoader

// Stands for com.bumptech.glide.load.model.UnitModelLoader; b is its shared instance.
@Suppress("DEPRECATION")
class C_2<Model> : UnitModelLoader<Model>() {
    companion object {
        @JvmField
        val b: C_2<Any?> = C_2()
    }
}
