/*
 * When the consent info update succeeds, loads the consent form if one is required and hands its
 * dismissal to a ConsentDismissedListener built around the request. The secondary constructors
 * pair a kind either with a fragment or with a request, and host exposes the activity.
 */
package app.download

import android.app.Activity
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

/**
 * The splash screen's consent steps (UMP), two roles by kind:
 * - kind 19, made as (fragment, activity, 19): the consent request of one splash; when the consent
 *   form is dismissed (or no form was needed) the splash goes on.
 * - kind 0, made as (0, activity, request): told that the consent info is up to date, it shows the
 *   consent form if one is required; its dismissal (ConsentDismissedListener) goes on with the request's splash.
 */
class ConsentGatherListener private constructor(
    @JvmField val kind: Int,
    @JvmField val fragment: Any?,
    @JvmField val activity: Any,
    @JvmField val request: ConsentGatherListener?
) : ConsentInformation.OnConsentInfoUpdateSuccessListener {

    constructor(fragment: Any, activity: Any, kind: Int) : this(kind, fragment, activity, null)

    constructor(kind: Int, activity: Activity, request: ConsentGatherListener) : this(kind, null, activity, request)

    /** The activity of the request, under the name the consent-dismissed listener reads. */
    val host: Any
        get() = activity

    override fun onConsentInfoUpdateSuccess() {
        // Kind 19 objects carry no request, so they act as their own.
        val target = request ?: this
        // activity must be an Activity, or the cast throws ClassCastException.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity as Activity, ConsentDismissedListener(target))
    }
}
