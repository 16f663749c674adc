package app.download

import android.app.Activity
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.solrinia.instagramdownloader.ui.fragments.SplashFragment

/**
 * The splash screen's consent steps (UMP), two roles by kind:
 * - kind 19, made as (fragment, activity, 19): the consent request of one splash; when the consent
 *   form is dismissed (or no form was needed) the splash goes on.
 * - kind 0, made as (0, activity, request): told that the consent info is up to date, it shows the
 *   consent form if one is required and hands the result to the request.
 */
class ConsentGatherListener private constructor(
    @JvmField val kind: Int,
    @JvmField val fragment: Any?,
    @JvmField val activity: Any,
    @JvmField val request: ConsentGatherListener?
) : ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentForm.OnConsentFormDismissedListener {

    constructor(fragment: Any, activity: Any, kind: Int) : this(kind, fragment, activity, null)

    constructor(kind: Int, activity: Activity, request: ConsentGatherListener) : this(kind, null, activity, request)

    /** The activity of the request, under the name the consent-dismissed listener reads. */
    val host: Any
        get() = activity

    override fun onConsentInfoUpdateSuccess() {
        val target = request ?: this
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity as Activity, target)
    }

    override fun onConsentFormDismissed(formError: FormError?) {
        if (formError != null) {
            Log.i("CMP", "Consent error: ${formError.message}")
        }
        val owner = request ?: this
        val splash = owner.fragment as? SplashFragment ?: return
        splash.continueFlow(owner.activity as FragmentActivity)
    }
}
