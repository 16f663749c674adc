/*
 * The rating is read back from which star views are activated, not from a stored number. Kind 0
 * needs sheet.rated to be set first; any other kind only dismisses the sheet.
 */
package app.sheet.callbacks

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.solrinia.instagramdownloader.ui.bottom_sheets.RateusBottomSheetFragment

/**
 * The rate-us sheet's buttons, by kind: 0 submits the picked stars (four or five open the app's
 * store page; fewer only thank the user), 1 closes the sheet.
 */
class RateUsClickListener(
    @JvmField val sheet: RateusBottomSheetFragment,
    @JvmField val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val context = sheet.context ?: return
        when (kind) {
            0 -> {
                // Without a pick, the toast asks for one and the sheet stays open.
                if (!sheet.rated) {
                    Toast.makeText(context, "Tap a star to rate.", Toast.LENGTH_SHORT).show()
                    return
                }
                val binding = sheet.binding
                // A null binding counts as 0 stars, which takes the thank-you branch. For example,
                // stars 1 to 4 activated gives 4, which opens the store page.
                val stars = if (binding == null) 0 else
                    listOf(binding.star1, binding.star2, binding.star3, binding.star4, binding.star5).count { it.isActivated }
                if (stars >= 4) {
                    val pkg = context.packageName
                    try {
                        // The market scheme needs a store app. When nothing handles it, the web
                        // address of the same page opens instead.
                        sheet.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg")))
                    } catch (e: ActivityNotFoundException) {
                        sheet.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$pkg")))
                    }
                } else {
                    Toast.makeText(context, "Thank you for your feedback.", Toast.LENGTH_SHORT).show()
                }
                sheet.dismissAllowingStateLoss()
            }
            else -> sheet.dismissAllowingStateLoss()
        }
    }
}
