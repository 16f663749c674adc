/*
 * Answers two yes-or-no questions about the device and this process, using file probes, build
 * properties, class lookups and the process memory map. isDeviceTampered combines build tags, su
 * paths and root-app paths, and skips the first two on emulators. isTampered adds the class and
 * mapped-library checks. Every probe turns its errors into false, so a check that cannot run
 * reports no tampering.
 */
package security

import android.os.Build
import java.io.File

/**
 * The app's own tamper check. isDeviceTampered(): root signs (su binaries, root managers such as
 * Magisk/SuperSU, a build signed with test-keys). isTampered(): those, or a hooking framework
 * (Xposed/LSPosed, Frida, Substrate) in this process. Emulators are not flagged: their stock
 * images are test-keys/userdebug builds that ship su, so on an emulator only root managers and
 * hooks count.
 */
object TamperDetector {

    /**
     * These are probed only off emulators and only when the build tags lack test-keys, because the
     * OR stops at its first true.
     */
    private val suPaths = arrayOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/bin/.ext/.su",
        "/system/usr/we-need-root/su-backup", "/system/xbin/mu", "/system/sd/xbin/su",
        "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
        "/su/bin/su", "/su/bin", "/cache/su", "/data/su", "/dev/su"
    )

    private val rootAppPaths = arrayOf(
        "/system/app/Superuser.apk", "/system/app/SuperSU.apk", "/system/app/SuperSU",
        "/system/xbin/daemonsu", "/system/etc/init.d/99SuperSUDaemon", "/sbin/.magisk",
        "/sbin/.core/mirror", "/data/adb/magisk", "/data/adb/magisk.db", "/cache/.disable_magisk",
        "/dev/.magisk.unblock", "/data/adb/ksu", "/data/adb/ksud"
    )

    private val hookClasses = arrayOf(
        "de.robv.android.xposed.XposedBridge",
        "de.robv.android.xposed.XposedHelpers",
        "org.lsposed.lspd.core.Main",
        "com.saurik.substrate.MS"
    )

    private val hookLibraries = arrayOf(
        "frida", "xposed", "lspd", "substrate", "libriru"
    )

    /** Device-level tampering: root or a test-keys build. */
    @JvmStatic
    fun isDeviceTampered(): Boolean =
        (!isEmulator() && (hasTestKeys() || hasSuBinary())) || hasRootApps()

    /** Device tampering or a hooking framework loaded into this app's process. */
    @JvmStatic
    fun isTampered(): Boolean = isDeviceTampered() || hasHookClasses() || hasHookLibraries()

    /** The Android emulator (goldfish/ranchu hardware, sdk/emulator builds). */
    private fun isEmulator(): Boolean {
        // orEmpty guards against null Build fields, so a missing value simply fails each match.
        // For example, a fingerprint starting with generic, or hardware ranchu, marks an emulator
        // whatever the other fields say.
        val fingerprint = Build.FINGERPRINT.orEmpty()
        val product = Build.PRODUCT.orEmpty()
        val hardware = Build.HARDWARE.orEmpty()
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown") ||
            fingerprint.contains("emulator") || fingerprint.contains("sdk_gphone") ||
            hardware == "goldfish" || hardware == "ranchu" ||
            product.startsWith("sdk") || product.contains("emulator") || product.contains("simulator") ||
            Build.MODEL.orEmpty().contains("Android SDK built for")
    }

    /**
     * TAGS can be null; comparing with == true makes null count as no test-keys.
     */
    private fun hasTestKeys(): Boolean = Build.TAGS?.contains("test-keys") == true

    private fun hasSuBinary(): Boolean = suPaths.any { exists(it) }

    private fun hasRootApps(): Boolean = rootAppPaths.any { exists(it) }

    private fun exists(path: String): Boolean = try {
        File(path).exists()
    } catch (e: SecurityException) {
        false
    }

    private fun hasHookClasses(): Boolean {
        // Only classes visible to the system class loader are found, not those of the app's own
        // loader.
        val loader = ClassLoader.getSystemClassLoader()
        return hookClasses.any { name ->
            try {
                // initialize false finds the class without running its static initializer.
                // LinkageError, thrown when a found class cannot be linked, counts as absent just
                // like ClassNotFoundException.
                Class.forName(name, false, loader)
                true
            } catch (e: ClassNotFoundException) {
                false
            } catch (e: LinkageError) {
                false
            }
        }
    }

    /** Libraries mapped into this process (/proc/self/maps) that belong to a hooking framework. */
    private fun hasHookLibraries(): Boolean {
        val maps = File("/proc/self/maps")
        // An unreadable maps file gives no verdict and reports false.
        if (!maps.canRead()) return false
        return try {
            maps.useLines { lines ->
                lines.any { line ->
                    val path = line.substringAfterLast(' ').lowercase()
                    path.isNotEmpty() && path.startsWith("/") &&
                        hookLibraries.any { path.substringAfterLast('/').contains(it) }
                }
            }
        } catch (e: Exception) {
            false
        }
    }
}
