package app.net

import com.bumptech.glide.load.model.ModelLoader

// Stands for com.bumptech.glide.load.model.ModelLoader.
interface s_2<Model, Data> : ModelLoader<Model, Data>
