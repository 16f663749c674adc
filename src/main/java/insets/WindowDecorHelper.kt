package insets

// Stands for androidx.core.view.WindowCompat.
typealias WindowDecorHelper = androidx.core.view.WindowCompat
