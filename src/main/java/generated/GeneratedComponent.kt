package generated

import dagger.hilt.internal.GeneratedComponentManager

/**
 * Stands for dagger.hilt.internal.GeneratedComponentManager: an object (application, activity)
 * that holds a Hilt component.
 */
interface GeneratedComponent : GeneratedComponentManager<Any>
