/*
 * Handles clicks in the overlay-permission dialogs, and the constructor's argument order fixes the
 * selector. (fragment, activity, dialog) gives 0, (dialog, fragment, activity) gives 1, and
 * (dialog, activity, fragment) gives 2. Selector 0 shows the fragment's download tip and dismisses
 * the dialog. Selector 1 replaces the current dialog with a second one, whose allow button gets a
 * selector 2 listener. Selector 2 opens the system overlay settings through MainActivity's
 * launcher. If permission is already granted, it instead toggles the overlay service, and
 * HomeAdCallback then turns the switch on.
 */
package app.home.actions

import androidx.viewbinding.ViewBindings
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton
import com.solrinia.instagramdownloader.ui.MainActivity
import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment

import app.analytics.AnalyticsLogger
import app.dialogs.PermissionAlert
import app.download.DialogDismissListener

class PermissionDialogClickListener private constructor(
    private val selector: Int,
    private val dialog: Dialog,
    private val activity: Activity,
    private val fragment: HomeFragment
) : View.OnClickListener {

    /**
     * HomeFragment, Dialog and Activity are distinct types, so Kotlin picks among these three
     * constructors by argument order alone.
     */
    constructor(
        dialog: Dialog,
        activity: Activity,
        fragment: HomeFragment
    ) : this(2, dialog, activity, fragment)

    constructor(
        dialog: Dialog,
        fragment: HomeFragment,
        activity: Activity
    ) : this(1, dialog, activity, fragment)

    constructor(
        fragment: HomeFragment,
        activity: Activity,
        dialog: Dialog
    ) : this(0, dialog, activity, fragment)

    override fun onClick(view: View) {
        when (selector) {
            0 -> {
                fragment.showDownloadTip(activity)
                dialog.dismiss()
            }
            1 -> {
                // The first dialog is dismissed before the new one is built, so the two never show
                // together.
                dialog.dismiss()
                val dialogView = activity.getLayoutInflater().inflate(2131558468, null, false)
                // id tracks the ID being checked, so the throw below names whichever view was
                // missing.
                var id = 2131361979
                // Looks up the dialog's views and stops at the first one that is missing
                run {
                    val allowButton = ViewBindings.findChildViewById<View>(dialogView, id) as MaterialButton? ?: return@run
                    id = 2131362075
                    val closeIcon = ViewBindings.findChildViewById<View>(dialogView, id) as ImageView? ?: return@run
                    id = 2131362329
                    // This view is only checked for presence and is not kept.
                    ViewBindings.findChildViewById<View>(dialogView, id) as LottieAnimationView? ?: return@run
                    // The root must be a LinearLayout, otherwise this cast throws.
                    val layout = dialogView as LinearLayout
                    PermissionAlert()
                    val newDialog = Dialog(activity)
                    newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    newDialog.setContentView(layout)
                    newDialog.setCancelable(false)
                    newDialog.getWindow()?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    newDialog.getWindow()?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // The close and allow buttons are wired to the new dialog, not the dismissed
                    // one.
                    closeIcon.setOnClickListener(DialogDismissListener(newDialog, 3))
                    allowButton.setOnClickListener(
                        PermissionDialogClickListener(newDialog, activity, fragment)
                    )
                    newDialog.show()
                    AnalyticsLogger.logEvent("without_leaving_perm_dialog_disp")
                    // Returning here from onClick means the throw below runs only after a failed
                    // lookup.
                    return
                }
                throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(id))
            }
            else -> {
                dialog.dismiss()
                AnalyticsLogger.logEvent("without_leaving_perm_allow_clicked")
                // The cast throws ClassCastException unless activity is a MainActivity.
                val mainActivity = activity as MainActivity
                if (!Settings.canDrawOverlays(mainActivity)) {
                    Log.d("OverlayPermission", "Overlay permission not granted")
                    // The package: URI aims the settings screen at this app, and the launcher
                    // delivers the result back to MainActivity.
                    val intent = Intent(
                        "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                        Uri.parse("package:${mainActivity.getPackageName()}")
                    )
                    mainActivity.requestOverlayLauncher.launch(intent)
                } else {
                    Log.d("OverlayPermission", "Overlay permission granted")
                    mainActivity.toggleOverlayService(HomeAdCallback(fragment, 2))
                }
            }
        }
    }
}
