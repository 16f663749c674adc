/*
 * Shows a paywall for three subscription base plans, "weekly-base", "monthly-base" and
 * "yearly-base". BillingHelper is created in onViewCreated, and both its billingCallback and a
 * direct call run loadPrices. loadPrices writes the price labels and per-week figures, or writes
 * "null/…" labels when prices cannot be read. refreshPricesIfMissing uses that "null" marker to
 * ask MainActivity.fetchProducts for prices again when the device is online. Buy, close and plan
 * clicks go to listener classes, and setSelectedUI keeps selectedPlan and the activated views in
 * step. Restore sets e_2.b and restarts the app in a new task. The host is cast to MainActivity,
 * so the screen only works inside it.
 */
package com.solrinia.instagramdownloader.ui.fragments.premium

import app.analytics.AnalyticsLogger
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.premium.BackPressHandler
import app.premium.PlanClickListener
import app.premium.PurchaseClickListener
import billing.BillingHelper
import com.bumptech.glide.e_2
import com.funsol.iap.billing.model.ProductPriceInfo
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.MainActivity
import com.solrinia.instagramdownloader.databinding.FragmentPremiumBinding
import extensions.gone
import helpers.AppHelper
import app.premium.GradientTextStyle
import utils.PrefsHelper
import kotlin.system.exitProcess

class PremiumFragment : Fragment() {
    /**
     * Inflated once per fragment instance, so every onCreateView returns the same root view.
     */
    val binding by lazy {
        FragmentPremiumBinding.inflate(layoutInflater)
    }


    /**
     * Starts as "weekly-base", matching the weekly view that onViewCreated activates.
     * setSelectedUI changes it afterwards.
     */
    var selectedPlan: String = "weekly-base"

    /**
     * Assigned in onViewCreated. If loadPrices runs before that, reading it throws inside the try,
     * and the catch writes the "null" labels.
     */
    lateinit var billingHelper: BillingHelper

    // Retries loading prices when they are still missing and the device is online
    fun refreshPricesIfMissing(activity: FragmentActivity) {
        // "null/weekly" appears when weeklyPlan is null, because Kotlin's String?.plus turns a
        // null price into "null". The catch in loadPrices writes it too. Only the weekly label is
        // checked, and the match ignores case.
        val text = binding.tvWeekly.text
        if (text.contains("null", true)) {
            val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = manager.activeNetwork ?: return
            val caps = manager.getNetworkCapabilities(activeNetwork) ?: return
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            ) {
                (activity as MainActivity).fetchProducts {
                    loadPrices()
                }
            }
        }
    }

    /**
     * A known id activates exactly one of the three views. Any other id deactivates all three but
     * is still stored in selectedPlan.
     */
    fun setSelectedUI(plan: String) {
        selectedPlan = plan
        binding.tvWeekly.isActivated = plan == "weekly-base"
        binding.clMonthly.isActivated = plan == "monthly-base"
        binding.clYearly.isActivated = plan == "yearly-base"
    }

    fun loadPrices() {
        try {
            val weeklyPlan: ProductPriceInfo? = billingHelper.getSubscriptionPricingInfo("weekly-base")
            val monthlyPlan: ProductPriceInfo? = billingHelper.getSubscriptionPricingInfo("monthly-base")
            val yearlyPlan: ProductPriceInfo? = billingHelper.getSubscriptionPricingInfo("yearly-base")
            // A null plan yields a label such as "null/weekly", which is the marker
            // refreshPricesIfMissing looks for.
            binding.tvWeekly.text = weeklyPlan?.price + "/weekly"
            binding.tvMonthly.text = monthlyPlan?.price + "/monthly"
            binding.tvYearly.text = yearlyPlan?.price + "/yearly"
            if (yearlyPlan != null) {
                // A year counts as 52 weeks, and the integer division drops the remainder. For
                // example, priceMicro 49_990_000 / 52 = 961_346, which is 0.961346 units and shows
                // as "0.96". The "%.2f" format uses the default locale.
                val yearlyPricePerWeekMicro = yearlyPlan.priceMicro / 52
                val yearlyPricePerWeek = (yearlyPricePerWeekMicro / 1_000_000.0)
                binding.yearlSave.text = "Only ${yearlyPlan.currencyCode} ${"%.2f".format(yearlyPricePerWeek)} /week"
            } else {
                binding.yearlSave.gone()
            }

            if (monthlyPlan != null) {
                // A month counts as exactly 4 weeks. For example, 10_000_000 / 4 = 2_500_000
                // micros, which shows as "2.50".
                val monthlyPricePerWeekMicro = monthlyPlan.priceMicro / 4
                val monthlyPricePerWeek = (monthlyPricePerWeekMicro / 1_000_000.0)
                binding.tvMonthSave.text = "Only ${monthlyPlan.currencyCode} ${"%.2f".format(monthlyPricePerWeek)} /week"
            } else {
                binding.tvMonthSave.gone()
            }

        } catch (e: Exception) {

            // Any exception hides both per-week labels and resets all three prices to the "null"
            // marker, so a later refreshPricesIfMissing can retry.
            Log.e("PremiumFragment", "Failed to load prices", e)
            binding.yearlSave.gone()
            binding.tvMonthSave.gone()
            binding.tvWeekly.text = "null/weekly"
            binding.tvMonthly.text = "null/monthly"
            binding.tvYearly.text = "null/yearly"
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // e_2.c is true from fragment creation until onDestroyView resets it.
        e_2.c = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both flags are cleared when the view is destroyed. e_2.n is read for analytics only
        // while the view exists.
        e_2.c = false
        e_2.n = false
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.let { activity ->
            // Marks the user as premium and restarts the app from a fresh task
            fun restartAsPremium() {
                AnalyticsLogger.logEvent("premium_buy")
                e_2.b = true
                val intent = Intent(activity, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(intent)
                activity.overridePendingTransition(0, 0)
                exitProcess(0)
            }

            // A new BillingHelper is made each time the view is created. billingCallback is set
            // before startConnection so a result from the connection reaches loadPrices. The
            // direct loadPrices call fills labels from whatever the helper already holds.
            billingHelper = BillingHelper(activity)
            var mainActivity = activity as MainActivity
            // These window changes apply to MainActivity's window: light system-bar icons, the
            // bg_color navigation bar, a transparent status bar, content drawn behind the bars and
            // a light background.
            mainActivity.setEdgeToEdge(false)
            val insetsController = WindowCompat.getInsetsController(mainActivity.window, mainActivity.window.decorView)

            insetsController.isAppearanceLightNavigationBars = true

            insetsController.isAppearanceLightStatusBars = true
            mainActivity.window.setNavigationBarColor(ResourcesCompat.getColor(resources, R.color.bg_color, null))
            mainActivity.window.statusBarColor = ResourcesCompat.getColor(resources, R.color.transparent, null)
            AppHelper.setDecorFitsSystemWindows(mainActivity.window, false)
            mainActivity.binding.root.setBackgroundResource(R.drawable.light_background)
            billingHelper.billingCallback = {
                loadPrices()
            }
            billingHelper.startConnection()
            loadPrices()


            // Tied to viewLifecycleOwner, so it is removed along with the view. Back leaves the
            // screen the way the close button does.
            mainActivity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressHandler(this@PremiumFragment, activity, 0))


            // If the highlighted text is not found in the title, the title is shown plain.
            // Otherwise, with a match at index 11 of length 7, for example, the gradient covers
            // [11, 18) and black covers [0, 11) and [18, end).
            val premiumTitle: String = resources.getString(R.string.unlock_all_premium_features)
            val coloredText = resources.getString(2132017721)
            val startIndex = premiumTitle.indexOf(coloredText)
            if (startIndex == -1) {
                binding.tvTitle.text = premiumTitle
            } else {
                val endIndex = startIndex + coloredText.length
                val spannableString = SpannableString(premiumTitle)

                val colors = intArrayOf(
                    Color.parseColor("#FEC053"), // Yellow
                    Color.parseColor("#F2203E"), // Red
                    Color.parseColor("#B729A8") // Purple
                )
                // The gradient runs from y = 0 to 50 in shader space. CLAMP keeps the first and
                // last colors outside that range.
                val shader = LinearGradient(
                    0f, 0f, 0f, 50f, // vertical gradient (top to bottom)
                    colors, null, Shader.TileMode.CLAMP
                )
                spannableString.setSpan(
                    GradientTextStyle(shader),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // The spans use exclusive start and end, so the two black ranges and the gradient
                // range meet without overlapping.
                spannableString.setSpan(
                    ForegroundColorSpan(Color.BLACK),
                    0,
                    startIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    ForegroundColorSpan(Color.BLACK),
                    endIndex,
                    premiumTitle.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                binding.tvTitle.text = spannableString
            }

            // Close and buy both use PurchaseClickListener but pass the fragment and activity in
            // opposite order.
            binding.ivClose.setOnClickListener(PurchaseClickListener(this@PremiumFragment, activity))

            binding.btnBuy.setOnClickListener(PurchaseClickListener(activity, this@PremiumFragment))

            // Weekly is activated directly rather than through setSelectedUI, so monthly and
            // yearly keep their layout state. The plan listeners get the indices 0, 1 and 2.
            binding.tvWeekly.apply {
                isActivated = true
                selectedPlan = "weekly-base"
                setOnClickListener(PlanClickListener(this@PremiumFragment, 0))
            }

            binding.clMonthly.apply {
                setOnClickListener(PlanClickListener(this@PremiumFragment, 1))
            }

            binding.clYearly.apply {
                setOnClickListener(PlanClickListener(this@PremiumFragment, 2))
            }

            binding.tvRestore.apply {
                setOnClickListener {
                    // restartAsPremium runs whenever BillingHelper invokes this callback, and it
                    // ends the process.
                    billingHelper.restorePurchases {
                        restartAsPremium()
                    }
                }
            }
            // Retries right away if loadPrices left the weekly label with the "null" marker.
            refreshPricesIfMissing(activity)
            // The splash variant is logged only when e_2.h is true and the "is_first_time"
            // preference is false; every other case logs premium_screen_display.
            if (e_2.h && !PrefsHelper.getBoolean("is_first_time")) {
                AnalyticsLogger.logEvent("splash_premium_screen_display")
            } else {
                AnalyticsLogger.logEvent("premium_screen_display")
            }
            Log.d("premkahsd", "onViewCreated: isFromFloatingBtn: ${e_2.n}")

            // This event is added on top of the display event. e_2.n is cleared in onDestroyView,
            // so it counts for this view only.
            if (e_2.n) {
                AnalyticsLogger.logEvent("download_limit_exceed_prem_disp")
            }
        }
    }


    companion object {
        /**
         * The billing helper reported ACKNOWLEDGE_ERROR (paid, but not acknowledged): only logged,
         * premium is not granted here (a later restore finds the purchase); missing prices are fetched again.
         */
        @JvmStatic
        fun onAcknowledgeError(activity: FragmentActivity, fragment: PremiumFragment) {
            Log.e("PremiumFragment", "purchase could not be acknowledged")
            // Skipped when the fragment is no longer attached, such as when the acknowledgement
            // result arrives after the paywall was left.
            if (fragment.isAdded) {
                fragment.refreshPricesIfMissing(activity)
            }
        }
    }
}
