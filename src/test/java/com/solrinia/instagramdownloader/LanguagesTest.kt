package com.solrinia.instagramdownloader

import org.robolectric.RuntimeEnvironment
import app.download.AppPreferences
import app.download.LanguageList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
    fun savedLanguageIsKeptAcrossInitializations() {
        AppPreferences.initialize(RuntimeEnvironment.getApplication())
        AppPreferences.setStringPref("lang", "fr")
        AppPreferences.initialize(RuntimeEnvironment.getApplication())
        assertEquals("fr", AppPreferences.getStringPref("lang", "en"))
    }
}
