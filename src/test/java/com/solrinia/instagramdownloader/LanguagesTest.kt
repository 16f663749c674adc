package com.solrinia.instagramdownloader

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.download.AppPreferences
import app.download.LanguageList
import com.solrinia.instagramdownloader.ui.LauncherActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LanguagesTest {

    @Test
    fun languageListIsSortedByNameWithItsFlags() {
        val list = LanguageList.buildLanguageList()
        assertEquals(25, list.size)
        assertEquals(list.map { it.name }.sorted(), list.map { it.name })
        val english = list.first { it.code == "en" }
        assertEquals(R.drawable.ic_flag_england, english.image)
    }

    @Test
    fun aPickedLanguageIsSavedAndTheAppRestartsInIt() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Screen.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        activity.findNavController(R.id.nav_host_fragment_content_main).navigate(R.id.languagesFragment)
        shadowOf(Looper.getMainLooper()).idle()

        val list = activity.findViewById<RecyclerView>(R.id.laguageRv)!!
        list.measure(0, 0)
        list.layout(0, 0, 1080, 20000)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { hasText(it, "French") }
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.saveBtn)!!.performClick()

        assertEquals("fr", AppPreferences.getStringPref("lang", "en"))
        assertEquals(LauncherActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    private fun hasText(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text.toString() == text
        is ViewGroup -> (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
        else -> false
    }
}
