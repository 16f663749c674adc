/*
 * Gives two message channels lowercase string names, matched case-sensitively. fromString returns
 * the constant whose name matches and treats a null name the same as an unknown one.
 */
package app.iam.influence

enum class MessageChannel(private val nameValue: String) {
    IAM("iam"),
    NOTIFICATION("notification");

    fun equalsName(otherName: String): Boolean {
        return nameValue == otherName
    }

    override fun toString(): String {
        return nameValue
    }

    companion object {
        @JvmStatic
        fun fromString(name: String?): MessageChannel {
            if (name != null) {
                for (channel in values()) {
                    if (channel.equalsName(name)) {
                        return channel
                    }
                }
            }
            // Default to notification channel if channel is unknown
            return NOTIFICATION
        }
    }
}
