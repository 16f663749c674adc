package app.net

import android.content.res.Resources
import android.net.Uri
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ResourceLoader

// Stands for com.bumptech.glide.load.model.ResourceLoader (resource id -> Uri -> data).
class ResourceIdLoader<Data>(resources: Resources, uriLoader: ModelLoader<Uri, Data>) :
    ResourceLoader<Data>(resources, uriLoader)
