package app.insets

import android.view.Window
import app.libversion.ObjectWrapper

// Stands for WindowInsetsControllerCompat.Impl26: status bars as in Impl23 (26 adds only the
// navigation bar flag).
class Api26InsetsController(window: Window, softwareKeyboardController: ObjectWrapper) :
    LegacyInsetsController(window, softwareKeyboardController)
