/*
 * Holds nullable attribution windows, limits and direct, indirect and unattributed switches for
 * notifications and IAM, all defaulting to null.
 */
package app.config

class AttributionLimits(
    val indirectNotificationAttributionWindow: Int? = null,
    val notificationLimit: Int? = null,
    val indirectIAMAttributionWindow: Int? = null,
    val iamLimit: Int? = null,
    val isDirectEnabled: Boolean? = null,
    val isIndirectEnabled: Boolean? = null,
    val isUnattributedEnabled: Boolean? = null
)
