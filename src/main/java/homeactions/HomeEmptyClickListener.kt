/*
 * Finds the first EditText in the tapped view's subtree, searching depth first, and focuses it
 * with the cursor at the end. It then asks the input method to show the keyboard; a view with no
 * text field does nothing.
 */
package homeactions

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/** A tap anywhere on the link card puts the cursor in its text field and opens the keyboard. */
class HomeEmptyClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        val field = findEditText(v) ?: return
        field.requestFocus()
        // Places the cursor after the last character, for example at position 5 for "hello".
        field.setSelection(field.text?.length ?: 0)
        val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun findEditText(view: View): EditText? {
        if (view is EditText) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) findEditText(view.getChildAt(i))?.let { return it }
        }
        return null
    }
}
