/*
 * Describes a queued request to delete one subscription, keeping the app, user and subscription
 * ids as string properties of the base model. Its comparison keys tie it to that user and to that
 * subscription. It cannot start while either id is still local, and translateIds replaces local
 * ids with their mapped values so that canStartExecute can become true.
 */
package app.push.subscription

import app.network.response.GroupComparisonType
import app.network.response.OperationModel
import com.onesignal.common.IDManager

class DeleteSubscriptionOperation() : OperationModel("delete-subscription") {
    override val groupComparisonType: GroupComparisonType
        get() = GroupComparisonType.NONE

    override val createComparisonKey: String
        get() = "$appId.User.$onesignalId"

    override val modifyComparisonKey: String
        get() = "$appId.User.$onesignalId.Subscription.$subscriptionId"

    override val applyToRecordId: String
        get() = subscriptionId
    /**
     * Both ids must be non-local. A local id in either one keeps the operation waiting.
     */
    override val canStartExecute: Boolean
        get() = !IDManager.isLocalId(onesignalId) && !IDManager.isLocalId(subscriptionId)
    val appId: String
        get() = getStringProperty(APP_ID)

    private fun setAppId(value: String) {
        setStringProperty(APP_ID, value)
    }

    val onesignalId: String
        get() = getStringProperty(ONESIGNAL_ID)

    private fun setOnesignalId(value: String) {
        setStringProperty(ONESIGNAL_ID, value)
    }

    val subscriptionId: String
        get() = getStringProperty(SUBSCRIPTION_ID)

    private fun setSubscriptionId(value: String) {
        setStringProperty(SUBSCRIPTION_ID, value)
    }

    /**
     * Writes all three ids into the base model's property store, which the getters above read
     * back.
     */
    constructor(appId: String, onesignalId: String, subscriptionId: String) : this() {
        setAppId(appId)
        setOnesignalId(onesignalId)
        setSubscriptionId(subscriptionId)
    }

    /**
     * Ids that are not keys of the map stay as they are. For example, the map {L -> A} with
     * onesignalId L changes onesignalId to A and leaves subscriptionId unchanged.
     */
    override fun translateIds(map: Map<String, String>) {
        if (map.containsKey(onesignalId)) {
            setOnesignalId(map[onesignalId]!!)
        }
        if (map.containsKey(subscriptionId)) {
            setSubscriptionId(map[subscriptionId]!!)
        }
    }

    companion object {
        private const val APP_ID: String = "appId"
        private const val ONESIGNAL_ID: String = "onesignalId"
        private const val SUBSCRIPTION_ID: String = "subscriptionId"
    }
}
