/*
 * Orders language entries by name with Kotlin's compareValues, which uses natural string order and
 * places a null name before any non-null one.
 */
package app.download;

import com.solrinia.instagramdownloader.model.languages.LanguagesModelClass;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class LanguageNameComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((LanguagesModelClass) first).getName(), ((LanguagesModelClass) second).getName());
    }
}
