package app.download;

import android.os.Environment;

import java.text.DecimalFormat;

/**
 * Utility class to handle file operations related to downloads.
 */
public abstract class FileUtils {

    // The static path for the downloads directory
    public static final String downloadsPath;

    static {
        // Create the downloads path by appending "/IG Downloader2025/" to the external storage public directory
        downloadsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/IG Downloader2025/";  // Custom folder name
    }

    /**
     * Formats the size of a file in bytes into a human-readable string (B, KB, MB, GB, TB).
     */
    public static String formatBytes(long bytes) {
        // Zero and negative sizes return "0" with no unit, which also keeps log10 off non-positive
        // values.
        if (bytes <= 0) return "0";
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // digitGroups is the whole power of 1024 at or below bytes; e.g. 1536 gives 1 and formats
        // as "1.5 KB".
        int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.#");
        return decimalFormat.format(bytes / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
}
