package app;

/**
 * The app's resource ids under the package name R8 left in some files (app.R); every value is the
 * one aapt gives com.solrinia.instagramdownloader.R.
 */
public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int sample_profile = com.solrinia.instagramdownloader.R.drawable.sample_profile;
    }

    public static final class id {
        public static final int downloadsFragmentProfiles = com.solrinia.instagramdownloader.R.id.downloadsFragmentProfiles;
        public static final int exo_next = com.solrinia.instagramdownloader.R.id.exo_next;
        public static final int exo_prev = com.solrinia.instagramdownloader.R.id.exo_prev;
    }

    public static final class string {
        public static final int NetworkIssue = com.solrinia.instagramdownloader.R.string.NetworkIssue;
        public static final int instagram_is_not_installed = com.solrinia.instagramdownloader.R.string.instagram_is_not_installed;
        public static final int you_are_already_using_this_language = com.solrinia.instagramdownloader.R.string.you_are_already_using_this_language;
    }
}
