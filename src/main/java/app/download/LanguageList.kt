/*
 * Holds process-wide lists for the app's screens and builds the catalog of selectable languages,
 * each entry pairing a display name, a two-letter code and a flag drawable. buildLanguageList
 * creates a new list on every call and orders it with LanguageNameComparator, so callers may
 * change the result without affecting later calls. selectedLanguages and languageList are shared
 * mutable fields with no locking, so readers see whatever a screen last assigned or added.
 */
package app.download

import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.model.languages.LanguagesModelClass

object LanguageList {
    /**
     * Starts as an empty list; the screens fill it (setSelectedLanguages, or clear() + add()).
     */
    @JvmField
    var selectedLanguages: MutableList<Any?> = ArrayList()

    /** The player screens' media queue: replaced by the list a screen opens. */
    fun setSelectedLanguages(items: List<Any?>) {
        // ArrayList(items) copies the elements, so later changes to the caller's list do not reach
        // selectedLanguages, and the reverse also holds.
        selectedLanguages = ArrayList(items)
    }
    /**
     * Adds 25 fixed entries and then sorts them, so the insertion order below does not set the
     * displayed order.
     */
    fun buildLanguageList(): ArrayList<LanguagesModelClass> {
        val array = ArrayList<LanguagesModelClass>()
        array.add(LanguagesModelClass("Arabic", "ar", R.drawable.img_saudi_arabia))
        array.add(LanguagesModelClass("Bengali","bn", R.drawable.img_bangladesh))
        array.add(LanguagesModelClass("Chinese","zh", R.drawable.img_china))
        array.add(LanguagesModelClass("Czech","cs", R.drawable.img_czech_republic))
        array.add(LanguagesModelClass("Dutch","nl", R.drawable.img_netherlands))
        array.add(LanguagesModelClass("English","en", R.drawable.ic_flag_england))
        array.add(LanguagesModelClass("French","fr", R.drawable.img_france))
        array.add(LanguagesModelClass("German","de", R.drawable.img_germany))
        array.add(LanguagesModelClass("Hindi","hi", R.drawable.img_india))
        array.add(LanguagesModelClass("Indonesian","id", R.drawable.img_indonesia))
        array.add(LanguagesModelClass("Italian","it", R.drawable.img_italy))
        array.add(LanguagesModelClass("Japanese","ja", R.drawable.img_japan))
        array.add(LanguagesModelClass("Korean","ko", R.drawable.img_korea))
        array.add(LanguagesModelClass("Malay","ms", R.drawable.img_malaysia))
        array.add(LanguagesModelClass("Persian","fa", R.drawable.img_iran))
        array.add(LanguagesModelClass("Portuguese","pt", R.drawable.img_portugal))
        array.add(LanguagesModelClass("Russian","ru", R.drawable.img_russian_flag))
        array.add(LanguagesModelClass("Spanish","es", R.drawable.img_spain))
        array.add(LanguagesModelClass("Swedish","sv", R.drawable.img_sweden))
        array.add(LanguagesModelClass("Tamil", "ta",R.drawable.img_tamil_nadu))
        array.add(LanguagesModelClass("Thai","th", R.drawable.img_thailand))
        array.add(LanguagesModelClass("Turkish","tr", R.drawable.img_turkey))
        array.add(LanguagesModelClass("Ukrainian", "uk",R.drawable.img_ukraine))
        array.add(LanguagesModelClass("Urdu", "ur",R.drawable.img_urdu_pk))
        array.add(LanguagesModelClass("Vietnamese", "vi",R.drawable.img_vietnam))


        // Sorting is skipped for zero or one entry, where the order cannot change.
        if (array.size > 1) {
            array.sortWith(LanguageNameComparator())
        }

        return array
    }

    /**
     * Starts empty and holds app.media.Profile values, not LanguagesModelClass; nothing in this
     * object fills it.
     */
    var languageList: MutableList<app.media.Profile> = ArrayList()
}
