/*
 * Routes clicks from many unrelated views through one class. onClick switches on type and casts
 * target to what that branch needs. The branches cover player full-screen and track settings, a
 * stepper animation, a native ad view, dialogs, crash restart, tamper exit, onboarding and
 * text-field end icons. Types 0 to 13 each have a branch, and any other value runs the
 * password-visibility toggle.
 */
package app.ui.listeners

import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View

import app.analytics.AnalyticsLogger
import callbacks.Callback

import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.google.android.material.datepicker.MaterialDatePicker
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.CrashActivity
import com.solrinia.instagramdownloader.ui.TemperedActivity
import com.solrinia.instagramdownloader.ui.dialoges.LinkNotSupportedDialog
import com.solrinia.instagramdownloader.ui.fragments.onboarding.OnboardingFragment

import engine.EnginePlayer
import androidx.media3.common.Player
import screens.OnboardingAction
import app.adapter.MediaAdapter
import selection.SelectionParameters
import selection.SelectionParametersBuilder
import textfield.ClearTextIconDelegate
import textfield.DropdownIconDelegate
import textfield.PasswordIconDelegate

// One listener shared by many views; type selects the action run on target.
class DispatchClickListener(@JvmField val target: Any, @JvmField val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // The new full-screen value is the opposite of the current flag.
                val listener = target as FullScreenButtonState
                listener.setFullScreen(!listener.isFullScreen)
            }
            1 -> {
                val menu = (target as TrackAdapter).owner
                val currentPlayer = menu.player
                // 29: the player accepts new track selection parameters
                if (currentPlayer != null && (currentPlayer as Player).isCommandAvailable(29)) {
                    val parameters = (menu.player as EnginePlayer).getSelectionParameters()
                    val player = menu.player
                    val builder = SelectionParametersBuilder(parameters)
                    // Clears every override for track type 1 and re-enables that type, so no fixed
                    // track remains for it. A string resource then goes into sub-text slot 1.
                    builder.clearOverridesOfType(1)
                    builder.enableTrackType(1)
                    (player as EnginePlayer).setSelectionParameters(SelectionParameters(builder))
                    val titleText = menu.getResources().getString(2132017370)
                    menu.settingsAdapter.subTexts[1] = titleText
                    menu.settingsWindow.dismiss()
                }
            }
            2 -> {
                val holder = target as SettingViewHolder
                val pos = holder.getBindingAdapterPosition()
                val menu = holder.owner
                val settingsButton = menu.settingsButton
                // Row 0 opens the speed list and row 1 the audio-track list, both anchored to the
                // settings button. Any other position closes the window, including -1 for a holder
                // that is not bound.
                if (pos == 0) menu.displaySettingsWindow(menu.speedAdapter, settingsButton)
                else if (pos == 1) menu.displaySettingsWindow(menu.audioTrackAdapter, settingsButton)
                else menu.settingsWindow.dismiss()
            }
            3 -> {
                val menu = (target as TrackAdapter).owner
                val currentPlayer = menu.player
                if (currentPlayer != null && (currentPlayer as Player).isCommandAvailable(29)) {
                    val parameters = (menu.player as EnginePlayer).getSelectionParameters()
                    val player = menu.player
                    val builder = SelectionParametersBuilder(parameters)
                    builder.clearOverridesOfType(3)
                    // -3 has every bit set except the one worth 2. Together with an empty language
                    // list and undetermined language off, this replaces the text preferences.
                    builder.ignoredTextSelectionFlags = -3
                    builder.setPreferredTextLanguages(*arrayOf<String>())
                    builder.selectUndeterminedTextLanguage = false
                    (player as EnginePlayer).setSelectionParameters(SelectionParameters(builder))
                    menu.settingsWindow.dismiss()
                }
            }
            4 -> {
                val stepper = target as StepperAnimator
                // Animations reset on every click. Only the plus and minus image ids then start
                // one; any other id just resets.
                stepper.resetAnimations()
                when (v.id) {
                    R.id.plus_btn_img_picker_view -> stepper.increaseAnimation.start()
                    R.id.minus_btn_img_picker_view -> stepper.decreaseAnimation.start()
                }
            }
            5 -> {
                val nativeAd = target as MaxNativeAd
                MaxNativeAdView.b(nativeAd, v)
            }
            6 -> {
                val picker = target as MaterialDatePicker<*>
                picker.dismiss()
            }
            7 -> {
                AnalyticsLogger.logEvent("crash_restart_btn_click")
                val activity = target as CrashActivity
                // The launch intent for the app's own package gets NEW_TASK and CLEAR_TOP.
                // finishAffinity then finishes this activity and those below it in the same task.
                val launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName())
                launchIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.startActivity(launchIntent)
                activity.finishAffinity()
            }
            8 -> {
                val activity = target as TemperedActivity
                activity.closeAppOnTampering()
            }
            9 -> {
                val helper = target as OnboardingAction
                val fragment = helper.fragment as OnboardingFragment
                fragment.proceedWhenOnline(helper.activity as androidx.fragment.app.FragmentActivity)
            }
            10 -> {
                (target as MediaAdapter).onItemClicked.invoke(null)
            }
            11 -> {
                (target as LinkNotSupportedDialog).dismiss()
            }
            12 -> {
                val delegate = target as ClearTextIconDelegate
                // Without an edit text, nothing is cleared and the icon is not refreshed.
                delegate.editText?.let { et ->
                    et.text?.clear()
                    delegate.refreshIconState()
                }
            }
            13 -> {
                (target as DropdownIconDelegate).showDropdown()
            }
            else -> {
                val delegate = target as PasswordIconDelegate
                delegate.editText?.let { et ->
                    val selection = et.selectionEnd
                    if (delegate.editText?.transformationMethod is PasswordTransformationMethod) {
                        delegate.editText?.transformationMethod = null
                    } else {
                        delegate.editText?.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selection >= 0) delegate.editText?.setSelection(selection)
                    delegate.refreshIconState()
                }
            }
        }
    }
}
