/*
 * Looks up a resource id by name and type in the package that owns the app's icon, and falls back
 * to the app's own package.
 */
package common

import android.content.Context

/** Stands for Crashlytics' CommonUtils: resource lookup in the app's own package. */
object CommonUtils {
    @JvmStatic
    fun getResourceId(context: Context, name: String, type: String): Int {
        val resources = context.resources
        val iconId = context.applicationInfo.icon
        // An icon id of 0 means no icon is set, so the app's own package is used.
        val packageName = if (iconId > 0) {
            try {
                val iconPackage = resources.getResourcePackageName(iconId)
                // The "android" package means a system icon: use the app's own package instead.
                if (iconPackage == "android") context.packageName else iconPackage
            } catch (e: android.content.res.Resources.NotFoundException) {
                context.packageName
            }
        } else {
            context.packageName
        }
        // getIdentifier returns 0 when the package has no resource with that name and type.
        return resources.getIdentifier(name, type, packageName)
    }
}
