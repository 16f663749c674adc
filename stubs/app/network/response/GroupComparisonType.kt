package app.network.response

/** Stands for OneSignal's GroupComparisonType: which key (if any) groups queued operations. */
enum class GroupComparisonType {
    CREATE,
    ALTER,
    NONE
}
