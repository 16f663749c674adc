package app.rewards

/** The rewarded ad's earned flag, under the name RewardedShowCallback gives it. */
typealias BubbleState = rewards.RewardFlag
