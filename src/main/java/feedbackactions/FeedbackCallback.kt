/*
 * One object serving two callbacks of the feedback screen. The no-argument invoke inflates the
 * binding, and the one-argument invoke records whether an option is picked and then refreshes the
 * submit button.
 */
package feedbackactions

import com.solrinia.instagramdownloader.ui.fragments.feedback.FeedbackFragment
import com.solrinia.instagramdownloader.databinding.FragmentFeedbackBinding
import kotlin.jvm.internal.FunctionBase

/**
 * The feedback screen's callbacks, by kind: 0 an option was picked in the list (gets the picked
 * FeedbackModel), 1 inflates the screen's binding (the fragment's lazy initializer). Its arity
 * follows the kind, so a cast to either function type finds the one the kind serves.
 */
class FeedbackCallback(
    @JvmField val fragment: FeedbackFragment,
    @JvmField val kind: Int,
) : () -> Any?, (Any?) -> Any?, FunctionBase<Any?> {

    override val arity: Int get() = if (kind == 1) 0 else 1

    override fun invoke(): Any? = FragmentFeedbackBinding.inflate(fragment.layoutInflater)

    override fun invoke(picked: Any?): Any? {
        // A null pick clears the flag, so the submit button can turn off again.
        fragment.isItemSelected = picked != null
        fragment.updateSubmitButton()
        return Unit
    }
}
