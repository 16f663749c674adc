package screens

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** The onboarding screen and its activity, handed to a click listener that proceeds from onboarding. */
class OnboardingAction(
    @JvmField val fragment: Fragment,
    @JvmField val activity: FragmentActivity,
)
