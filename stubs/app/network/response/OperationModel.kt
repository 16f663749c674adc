package app.network.response

/**
 * Stands for OneSignal's queued operation base (com.onesignal.core.internal.operations.Operation):
 * a named set of string properties and the keys the queue groups operations by.
 */
abstract class OperationModel(val name: String) {
    private val properties = mutableMapOf<String, String>()

    abstract val groupComparisonType: GroupComparisonType
    abstract val createComparisonKey: String
    abstract val modifyComparisonKey: String
    abstract val applyToRecordId: String
    abstract val canStartExecute: Boolean

    abstract fun translateIds(map: Map<String, String>)

    protected fun getStringProperty(key: String): String = properties[key] ?: ""

    protected fun setStringProperty(key: String, value: String) {
        properties[key] = value
    }
}
