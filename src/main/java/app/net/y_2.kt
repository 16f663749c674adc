package app.net

import androidx.core.util.Pools
import com.bumptech.glide.load.model.MultiModelLoaderFactory

// Stands for com.bumptech.glide.load.model.MultiModelLoaderFactory.
open class y_2(throwableListPool: Pools.Pool<List<Throwable>>) : MultiModelLoaderFactory(throwableListPool)
