/*
 * Holds one Boolean flag under two names: earned as a Java field, and rewardEarned as a property
 * that reads and writes that same field.
 */
package rewards

/**
 * Whether the user earned the reward of the rewarded ad now showing: set by the earned-reward
 * listener, read by RewardedShowCallback on dismissal.
 */
class RewardFlag {
    @JvmField
    var earned: Boolean = false

    /** The same flag, under the name RewardedShowCallback reads. */
    var rewardEarned: Boolean
        get() = earned
        set(value) {
            earned = value
        }
}
