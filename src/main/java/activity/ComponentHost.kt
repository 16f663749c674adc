package activity

/** Stands for androidx.activity.ComponentActivity. */
typealias ComponentHost = androidx.activity.ComponentActivity
