package app.download;

import com.solrinia.instagramdownloader.model.languages.LanguagesModelClass;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/**
 * Orders LanguagesModelClass elements by getName(); any other element type fails the cast.
 */
public final class LanguageNameComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues(((LanguagesModelClass) obj).getName(), ((LanguagesModelClass) obj2).getName());
    }
}
