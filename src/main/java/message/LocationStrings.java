package message;

/**
 * String resource ids for the location permission messages.
 */
public final class LocationStrings {

    public static int location_permission_missing_message = 2132017436;

    public static int location_permission_missing_title = 2132017437;

    /**
     * The private constructor means this class only holds static resource ids.
     */
    private LocationStrings() {
    }

}
