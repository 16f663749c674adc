package app.net

// Stands for com.bumptech.glide.load.model.ModelLoaderFactory (build is R8's n).
interface t_2 {
    fun n(factory: y_2): s_2<*, *>
}
