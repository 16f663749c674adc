/*
 * Groups static helpers in the companion object around a few flows. writeValue, readValue and
 * serializeData share one tag numbering and the NULL_VALUE sentinel to form a binary key/value
 * format, while readAllBytes reads a stream into growing buffers that concatBuffers then joins.
 * downloadFile turns media metadata into a file name, starts the download, enqueues a unique
 * NotificationWorkerClass job keyed by the path, records a database row on an IO coroutine and
 * then calls back. The WAV header checks, HTTP status line parsing, app-op permission check and
 * integer helpers stand alone, while showAdLoadingDialog and dismissAdDialog share the static
 * loadingDialog.
 */
package app.util

import app.common.Disposable
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkGenerationalId
import app.download.FileUtils
import okhttp3.internal.http.StatusLine
import app.fetch.DownloadRequest
import com.liulishuo.filedownloader.FileDownloader
import app.actions.Options
import app.actions.OptionsBuilder
import okhttp3.MediaType
import okhttp3.Protocol
import app.mediatype.MediaTypes
import app.insets.LegacyInsetsController
import app.insets.Api26InsetsController
import app.insets.Api30InsetsController
import app.compat.InsetsController
import android.app.Activity
import android.app.AlertDialog
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Build
import android.os.Process
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.libversion.ObjectWrapper
import app.media.DownloadingFile
import app.download.tasks.InitDatabaseInsertTask
import app.binding.HistoryDialogBinding
import java.io.InputStream
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.app.MyApplication as AppMyApplication
import com.solrinia.instagramdownloader.data.network.RetrofitServiceForInstagramApi
import com.solrinia.instagramdownloader.services.NotificationWorkerClass
import com.solrinia.instagramdownloader.utils.VideoApiData
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.net.ProtocolException
import java.nio.charset.Charset
import java.util.ArrayDeque
import java.util.Arrays
import kotlin.random.Random
import kotlin.ranges.IntRange
import kotlin.text.Charsets
import kotlin.text.Regex
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.work.OneTimeWorkRequest
import app.work.DataTag
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.Logger
import androidx.work.impl.WorkManagerImpl
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.extractor.ExtractorInput
import app.wav.ChunkHeader
import androidx.media3.common.ParserException
import app.logging.LogHelper

/**
 * AppUtils declares no instance members; every helper sits in the companion object, so callers
 * reach them as AppUtils.name(...) without creating a subclass.
 */
abstract class AppUtils : Disposable {

    companion object {

        // Writes a type tag, then the value, then the key
        fun writeValue(dataOutputStream: DataOutputStream, key: String, value: Any?) {
            // Tags 0 to 7 cover null and the scalar types, and 8 to 14 cover the arrays. readValue
            // decodes with the same numbers, and the tag is the only type information in the
            // stream, so changing one side alone corrupts every later field. A null value writes
            // only its tag and then the key.
            if (value == null) {
                dataOutputStream.writeByte(0)
            } else if (value is Boolean) {
                dataOutputStream.writeByte(1)
                dataOutputStream.writeBoolean(value)
            } else if (value is Byte) {
                dataOutputStream.writeByte(2)
                dataOutputStream.writeByte(value.toInt())
            } else if (value is Int) {
                dataOutputStream.writeByte(3)
                dataOutputStream.writeInt(value)
            } else if (value is Long) {
                dataOutputStream.writeByte(4)
                dataOutputStream.writeLong(value)
            } else if (value is Float) {
                dataOutputStream.writeByte(5)
                dataOutputStream.writeFloat(value)
            } else if (value is Double) {
                dataOutputStream.writeByte(6)
                dataOutputStream.writeDouble(value)
            } else if (value is String) {
                dataOutputStream.writeByte(7)
                // writeUTF stores a two-byte length followed by modified UTF-8, so a string whose
                // encoding exceeds 65535 bytes throws UTFDataFormatException.
                dataOutputStream.writeUTF(value)
            } else if (value is Array<*>) {
                // Only arrays of boxed element types match here. Primitive arrays such as IntArray
                // are not Array<*>, so they reach the final else and throw, and an Array<Any>
                // throws in this branch.
                val byteValue: Int = when (value::class) {
                    Array<Boolean>::class -> 8
                    Array<Byte>::class -> 9
                    Array<Int>::class -> 10
                    Array<Long>::class -> 11
                    Array<Float>::class -> 12
                    Array<Double>::class -> 13
                    Array<String>::class -> 14
                    else -> throw IllegalArgumentException(
                        "Unsupported value type " + value::class.qualifiedName
                    )
                }
                dataOutputStream.writeByte(byteValue)
                // An array is laid out as tag, Int length, then each element in order. Null
                // elements of non-String arrays are written as false or zero, so readValue returns
                // them as non-null values. Only String arrays keep their nulls, through the
                // NULL_VALUE sentinel.
                dataOutputStream.writeInt(value.size)
                for (element: Any? in value) {
                    when (byteValue) {
                        8 -> dataOutputStream.writeBoolean(element == true)
                        9 -> dataOutputStream.writeByte((element as? Byte)?.toInt() ?: 0)
                        10 -> dataOutputStream.writeInt((element as? Int) ?: 0)
                        11 -> dataOutputStream.writeLong((element as? Long) ?: 0L)
                        12 -> dataOutputStream.writeFloat((element as? Float) ?: 0f)
                        13 -> dataOutputStream.writeDouble((element as? Double) ?: 0.0)
                        14 -> dataOutputStream.writeUTF(element as? String ?: NULL_VALUE)
                    }
                }
            } else {
                throw IllegalArgumentException("Unsupported value type " + value::class.simpleName)
            }
            // The key comes after the value, so a reader has to read the tag, then the value
            // through readValue, and only then readUTF for the key.
            dataOutputStream.writeUTF(key)
        }

        fun showToast(context: Context, message: String) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }

        fun getViewNotShownReason(view: View): String? {
            // The checks run in a fixed order and the first failing one names the reason, so a
            // detached view reports notAttached even if it is also GONE. Null means the view is
            // attached, VISIBLE and has a non-zero alpha. Parent visibility and on-screen position
            // are not checked.
            return if (!view.isAttachedToWindow) {
                "notAttached"
            } else if (view.visibility == android.view.View.GONE) {
                "viewGone"
            } else if (view.visibility == android.view.View.INVISIBLE) {
                "viewInvisible"
            } else if (view.visibility != android.view.View.VISIBLE) {
                "viewNotVisible"
            } else if (view.alpha == 0f) {
                "viewAlphaZero"
            } else {
                null
            }
        }

        fun setViewActivated(view: View, activated: Boolean) {
            view.isActivated = activated
        }

        fun regionMatches(aData: ByteArray, startA: Int, bData: ByteArray, startB: Int, count: Int): Boolean {
            // Compares count bytes pairwise, starting at startA and startB. There is no bounds
            // check, so a range past the end of either array throws
            // ArrayIndexOutOfBoundsException. A count of zero or less returns true.
            for (i in 0 until count) {
                if (aData[i + startA].toInt() != bData[i + startB].toInt()) {
                    return false
                }
            }
            return true
        }

        fun hideView(view: View) {
            view.visibility = android.view.View.GONE
        }

        fun showView(view: View) {
            view.visibility = android.view.View.VISIBLE
        }


        fun checkWavHeader(extractorInput: ExtractorInput): Boolean {
            // The eight scratch bytes hold the chunk header read by ChunkHeader.peek. The same
            // array is reused below for the four-byte form type.
            val parsableByteArray: ParsableByteArray = ParsableByteArray(8)
            val chunkId = ChunkHeader.peek(extractorInput, parsableByteArray).id
            // Only these two chunk ids are accepted; any other id returns false without logging.
            if (chunkId != 1380533830 && chunkId != 1380333108) {
                return false
            }
            // peekFully copies the next four bytes into the start of the scratch array, and
            // setPosition(0) makes readInt read exactly those bytes. Because allowEndOfInput is
            // false, a stream that ends here throws instead of returning false.
            extractorInput.peekFully(parsableByteArray.data, 0, 4, false)
            parsableByteArray.setPosition(0)
            val formType = parsableByteArray.readInt()
            // A mismatching form type is logged with its integer value before returning false.
            if (formType != 1463899717) {
                androidx.media3.common.util.Log.w("WavHeaderReader", "Unsupported form type: $formType")
                return false
            }
            return true
        }

        fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
            // OR-ing the two values sets the sign bit if either is negative, so one test covers
            // both. Writing size - offset < byteCount avoids the overflow that offset + byteCount > size could hit. Example:
            // size 10, offset 4, count 7 gives 10 - 4 = 6, which is less than 7, so it throws.
            if ((offset or byteCount) < 0 || offset > size || size - offset < byteCount) {
                // This is reached only for a bad range. A range that ends exactly at size passes:
                // for size 10, offset 4 and count 6, 6 is not less than 6.
                throw ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount)
            }
        }

        /**
         * Returns one of three results. GRANTED means the permission and its app op both allow
         * access. DENIED means the runtime permission is missing or the uid has no package.
         * PERMISSION_DENIED_APP_OP means the permission is held but its app op is not
         * MODE_ALLOWED, which lets callers tell the two denials apart.
         */
        fun checkOpPermission(context: Context, permission: String): Int {
            val pid = Process.myPid()
            val uid = Process.myUid()
            var packageName = context.packageName
            // The app-op check runs only after the ordinary permission check passes for this
            // process's pid and uid.
            if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_GRANTED) {
                val opString = AppOpsManager.permissionToOp(permission)
                    ?: // Permission has no app op, so it is granted.
                    return PackageManager.PERMISSION_GRANTED
                // When the context reports no package name, the first package registered for the
                // uid is used. A missing or empty list ends in DENIED.
                if (packageName == null) {
                    val packages = context.packageManager.getPackagesForUid(uid)
                    if (packages == null || packages.size <= 0) {
                        return PackageManager.PERMISSION_DENIED
                    }
                    packageName = packages[0]
                }
                val mode = if (Process.myUid() != uid || context.packageName != packageName) {
                    (context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager).noteProxyOpNoThrow(
                        opString,
                        packageName
                    )
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On Q and later the op is checked twice: first for Binder.getCallingUid with
                    // the package name, then for this uid with opPackageName. Both checks must
                    // return MODE_ALLOWED.
                    val appOpsManager = Context::class.java.let {
                        context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                    }
                    var mode = appOpsManager.unsafeCheckOpNoThrow(
                        opString, Binder.getCallingUid(), packageName
                    )
                    if (mode == AppOpsManager.MODE_ALLOWED) {
                        mode = appOpsManager.unsafeCheckOpNoThrow(
                            opString, uid, context.opPackageName
                        )
                    }
                    mode
                } else {
                    (context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager).noteProxyOpNoThrow(
                        opString, packageName
                    )
                }
                // Any mode other than MODE_ALLOWED, including MODE_IGNORED and MODE_DEFAULT, maps
                // to PERMISSION_DENIED_APP_OP.
                return if (mode == AppOpsManager.MODE_ALLOWED) PackageManager.PERMISSION_GRANTED else androidx.core.content.PermissionChecker.PERMISSION_DENIED_APP_OP
            }
            return PackageManager.PERMISSION_DENIED
        }

        fun parseCharsetFromMediaType(contentType: MediaType?): Pair<Charset, MediaType?> {
            // Returns the media type's own charset, or UTF-8 when it declares none. For example,
            // "application/json" gives UTF-8 together with a re-parsed "application/json;
            // charset=utf-8". A null input gives UTF-8 and null.
            var charset = Charsets.UTF_8
            var mediaType = contentType
            if (mediaType != null) {
                val resolved = mediaType.charset(null)
                if (resolved == null) {
                    // If the augmented string fails to parse, the returned media type is null and
                    // the charset stays UTF-8.
                    mediaType = try {
                        MediaTypes.parse("$mediaType; charset=utf-8")
                    } catch (e: IllegalArgumentException) {
                        null
                    }
                } else {
                    charset = resolved
                }
            }
            return charset to mediaType
        }

        /**
         * Joins the buffers in deque order into one array of totalSize bytes, removing each buffer
         * it uses from the deque. For example, totalSize 300 with buffers of 128 and 512 bytes
         * copies all 128 bytes of the first buffer, then 172 bytes of the second at offset 128;
         * the rest of the second buffer is ignored.
         */
        fun concatBuffers(totalSize: Int, buffers: ArrayDeque<ByteArray>): ByteArray {
            if (buffers.isEmpty()) {
                return byteArrayOf()
            }
            val firstBuffer = buffers.remove()
            // A single buffer of exactly totalSize is returned as is, without a copy.
            if (firstBuffer.size == totalSize) {
                return firstBuffer
            }
            var remainingBytes = totalSize - firstBuffer.size
            // copyOf pads with zeros up to totalSize. If the first buffer is longer than totalSize
            // it is truncated, remainingBytes goes negative and the loop is skipped.
            val combinedBuffer = Arrays.copyOf(firstBuffer, totalSize)
            while (remainingBytes > 0) {
                // If the deque runs out before remainingBytes reaches zero, remove throws
                // NoSuchElementException, so totalSize must not exceed the bytes the buffers hold.
                val buffer = buffers.remove()
                val toCopy = minOf(remainingBytes, buffer.size)
                System.arraycopy(buffer, 0, combinedBuffer, totalSize - remainingBytes, toCopy)
                remainingBytes -= toCopy
            }
            return combinedBuffer
        }

        fun downloadFile(
            context: Context,
            baseurl: String,
            url: String,
            quality: String,
            file: VideoApiData,
            autoDownload: Boolean,
            callBack: (id: String, path: String) -> Unit
        ) {
            // APPEND, combined with fullPath as the unique work name, chains this work after any
            // unfinished work already queued under the same path.
            val existingWorkPolicy = ExistingWorkPolicy.APPEND
            FileDownloader.setup(context.applicationContext)
            val downloadsPath: String = FileUtils.downloadsPath
            val dir = File(downloadsPath)
            if (!dir.exists()) {
                try {
                    // mkdir serves as a fallback only when mkdirs throws.
                    dir.mkdirs()
                } catch (e: Exception) {
                    dir.mkdir()
                }
            }
            var modifiedTitle =
                if (file.title.isEmpty()) {
                    file.extractor + "_VID"
                } else {
                    // Titles longer than 50 characters are cut to their first 49. Every character
                    // that is not a word character or whitespace becomes "_"; for example, "Hi!
                    // there" with quality "720p" becomes "Hi_ there_720p".
                    val sanitizedTitle = if (file.title.length > 50) {
                        val truncated = file.title.substring(0, 49)
                        if (file.isFirst) {
                            Regex("[^\\w\\s]").replace(truncated, "_")
                        } else {
                            Regex("[^\\w\\s]").replace(truncated, "_")
                        }
                    } else {
                        if (file.isFirst) {
                            Regex("[^\\w\\s]").replace(file.title, "_")
                        } else {
                            Regex("[^\\w\\s]").replace(file.title, "_")
                        }
                    }
                    sanitizedTitle + "_" + quality
                }
            Log.d("oqwoequeqepp", "downloadFile: ".plus(quality))

            // The extension is chosen in this order. A url containing ".jpg" or "-jpg" gives .jpg.
            // Otherwise, ".mp3" in the url or "audio" in quality gives .mp3. Anything else gives
            // .mp4. The millisecond timestamp in front of the extension separates downloads of the
            // same item made at different times.
            modifiedTitle = when {
                url.contains(".jpg", ignoreCase = true) || url.contains(
                    "-jpg",
                    ignoreCase = true
                ) -> {
                    modifiedTitle + "_" + System.currentTimeMillis() + ".jpg"
                }

                url.contains(".mp3", ignoreCase = true) || quality.contains(
                    "audio",
                    ignoreCase = true
                ) -> {
                    modifiedTitle + "_" + System.currentTimeMillis() + ".mp3"
                }

                else -> {
                    modifiedTitle + "_" + System.currentTimeMillis() + ".mp4"
                }
            }
            // The "_avc1/" sequence contains a slash, which would act as a directory separator in
            // fullPath, so it is replaced by "__".
            modifiedTitle = if (modifiedTitle.contains("_avc1/")) {
                modifiedTitle.replace("_avc1/", "__")
            } else {
                modifiedTitle
            }
            // No separator is inserted here, so downloadsPath must end with one for the file to
            // land inside that directory.
            val fullPath = downloadsPath + modifiedTitle
            // isVideo is true whenever ".mp4" appears anywhere in the path, not only as the
            // extension.
            val isVideo = fullPath.contains(".mp4")
            // Both branches build the same request; the only difference is that the cookie is
            // added when file.cookie is non-empty. The id returned by start is stored as a string
            // in both the work data and the database row.
            val downloadId = if (file.cookie != "") {
                val request = DownloadRequest(url)
                request.addCookie(file.cookie)
                request.setFilePath(fullPath)
                request.start()
            } else {
                val request = DownloadRequest(url)
                request.setFilePath(fullPath)
                request.start()
            }
            val params = arrayOf<Pair<String, Any?>>(
                "downloadId" to downloadId.toString(),
                "path" to fullPath,
                "url" to file.video_image_url,
                "platform" to file.extractor,
                "filename" to modifiedTitle,
                "tag" to modifiedTitle,
                "quality" to quality,
                "isVideo" to isVideo,
                "profile_id" to file.profileId,
                "profile_name" to file.profileName,
                "post_id" to file.postId,
                "post_url" to file.postUrl,
                "profile_pic" to file.profilePic,
                "post_caption" to file.caption,
                "thumbnail" to file.thumbnail,
                "in_coming_from_service" to autoDownload
            )
            // Each pair becomes one entry of the worker's input Data, keyed by its first
            // component.
            val data: Data = run {
                val builder = Data.Builder()
                // The bound must match the 16 entries in params. Adding a parameter without
                // raising it drops that parameter, and removing one throws.
                for (i in 0..15) {
                    val key = params[i].first
                    val value = params[i].second
                    builder.put(key, value)
                }
                builder.build()
            }
            val requestBuilder = androidx.work.OneTimeWorkRequest.Builder(NotificationWorkerClass::class.java)
            requestBuilder.setInputData(data)
            // The full path serves as both the tag and the unique work name, so this download's
            // work can be looked up or replaced by its path.
            requestBuilder.addTag(fullPath)
            val request: OneTimeWorkRequest = requestBuilder.build()
            try {
                Log.d("NotificationWorkerClass", "downloadFile: enqueue")
                // The workManager on the application object may not be initialized yet, in which
                // case reading it throws UninitializedPropertyAccessException. The catch then
                // fetches an instance, stores it back and repeats the same enqueue.
                AppMyApplication.workManager.enqueueUniqueWork(fullPath, existingWorkPolicy, request)
            } catch (e: UninitializedPropertyAccessException) {
                e.printStackTrace()
                Log.d("NotificationWorkerClass", "downloadFile: enqueue with new instance")
                AppMyApplication.workManager =
                    WorkManagerImpl.getInstance(context.applicationContext)
                AppMyApplication.workManager.enqueueUniqueWork(fullPath, existingWorkPolicy, request)
            }
            // The row stores downloadId and fullPath so it can be matched to the running request
            // and to the work item; modifiedTitle fills two of its fields.
            val downloadingFile = DownloadingFile(
                0,
                modifiedTitle,
                url,
                baseurl,
                file.video_image_url,
                modifiedTitle,
                quality,
                file.cookie,
                downloadId.toString(),
                fullPath,
                "mp4",
                0L,
                0L,
                "0",
                false
            )
            // The insert runs on an IO coroutine that is not awaited, so callBack may run before
            // the row is written. Code reacting to the callback cannot rely on the row existing
            // yet.
            CoroutineScope(Dispatchers.IO).launch { InitDatabaseInsertTask(context, downloadingFile).run() }
            callBack.invoke(downloadId.toString(), fullPath)
        }

        /**
         * A suspend call, so it must run inside a coroutine. It forwards q to the service together
         * with a fixed browser-style user-agent string and three fixed host strings, and returns
         * whatever extractInstagramUrlsBackupTwo returns.
         */
        suspend fun fetchInstagramUrlsBackup(
            retrofitServiceForInstagramApi: RetrofitServiceForInstagramApi,
            q: String
        ) = retrofitServiceForInstagramApi.extractInstagramUrlsBackupTwo(
            q,
            "Mozilla/5.0 (Linux; Android 6.0.1; SM-G935T Build/MMB29M; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/51.0.2704.81 Mobile Safari/537.36 Instagram 37.0.0.21.97 Android (23/6.0.1; 560dpi; 1440x2560; samsung; SM-G935T; hero2qltetmo; qcom; en_US Android (19/4.4.2; 240dpi; 480x782; LGE/lge; LG-D331; luv80ss; mt6582; es_VE; 98288237)",
            "https://www.instagram.com",
            "https://www.instagram.com/",
            "i.instagram.com/"
        )

        /**
         * type is the tag written by writeValue. Any tag above 14 throws
         * IllegalStateException. A negative length read from the stream makes arrayOfNulls throw.
         */
        fun readValue(dataInputStream: DataInputStream, type: Byte): Serializable? {
            // Returns boxed scalars, or arrays of nullable boxes such as Array<Int?>, never
            // primitive arrays. The caller reads the tag beforehand and the key afterwards.
            if (type.toInt() == 0) {
                return null
            }
            if (type.toInt() == 1) {
                return java.lang.Boolean.valueOf(dataInputStream.readBoolean())
            }
            if (type.toInt() == 2) {
                return java.lang.Byte.valueOf(dataInputStream.readByte())
            }
            if (type.toInt() == 3) {
                return Integer.valueOf(dataInputStream.readInt())
            }
            if (type.toInt() == 4) {
                return java.lang.Long.valueOf(dataInputStream.readLong())
            }
            if (type.toInt() == 5) {
                return java.lang.Float.valueOf(dataInputStream.readFloat())
            }
            if (type.toInt() == 6) {
                return java.lang.Double.valueOf(dataInputStream.readDouble())
            }
            if (type.toInt() == 7) {
                return dataInputStream.readUTF()
            }
            // One counter i serves whichever array branch runs, since each call takes at most one
            // of them.
            var i = 0
            if (type.toInt() == 8) {
                val size = dataInputStream.readInt()
                val booleans = arrayOfNulls<Boolean>(size)
                while (i < size) {
                    booleans[i] = dataInputStream.readBoolean()
                    i++
                }
                return booleans
            }
            if (type.toInt() == 9) {
                val size = dataInputStream.readInt()
                val bytes = arrayOfNulls<Byte>(size)
                while (i < size) {
                    bytes[i] = dataInputStream.readByte()
                    i++
                }
                return bytes
            }
            if (type.toInt() == 10) {
                val size = dataInputStream.readInt()
                val ints = arrayOfNulls<Int>(size)
                while (i < size) {
                    ints[i] = dataInputStream.readInt()
                    i++
                }
                return ints
            }
            if (type.toInt() == 11) {
                val size = dataInputStream.readInt()
                val longs = arrayOfNulls<Long>(size)
                while (i < size) {
                    longs[i] = dataInputStream.readLong()
                    i++
                }
                return longs
            }
            if (type.toInt() == 12) {
                val size = dataInputStream.readInt()
                val floats = arrayOfNulls<Float>(size)
                while (i < size) {
                    floats[i] = dataInputStream.readFloat()
                    i++
                }
                return floats
            }
            if (type.toInt() == 13) {
                val size = dataInputStream.readInt()
                val doubles = arrayOfNulls<Double>(size)
                while (i < size) {
                    doubles[i] = dataInputStream.readDouble()
                    i++
                }
                return doubles
            }
            // Tag 14 is the only case left. String arrays turn the NULL_VALUE sentinel back into
            // null, so any stored string equal to the sentinel also comes back as null.
            if (type.toInt() != 14) {
                throw IllegalStateException(
                    "Unsupported type ".plus(
                        type
                    )
                )
            }
            val size = dataInputStream.readInt()
            val strings = arrayOfNulls<String>(size)
            while (i < size) {
                val value = dataInputStream.readUTF()
                strings[i] = if (value == NULL_VALUE) null else value
                i++
            }
            return strings
        }

        fun toWorkSpecId(workSpec: WorkSpec): WorkGenerationalId {
            // Pairs the spec's id with its generation.
            return WorkGenerationalId(workSpec.id, workSpec.generation)
        }

        fun hashLong(longValue: Long): Int {
            // Folds the high 32 bits into the low 32 with xor, the same result as Long.hashCode.
            // For example, with 0x1_0000_0001 the shifted value is 1, the xor gives 0x1_0000_0000,
            // and toInt keeps only the low 32 bits, giving 0.
            return (longValue xor (longValue ushr 32)).toInt()
        }

        /**
         * A single shared slot for the loading dialog. showAdLoadingDialog replaces it and
         * dismissAdDialog dismisses it; neither sets it back to null.
         */
        var loadingDialog: android.app.AlertDialog? = null

        fun dismissAdDialog() {
            // The safe call makes this a no-op when no dialog was ever shown. An exception thrown
            // by dismiss is logged, not rethrown.
            try {
                loadingDialog?.dismiss()
            } catch (ex: IllegalArgumentException) {
                Log.e("AdLoadingDialog", "Message: " + ex.message + " Cause: " + ex.cause)
            } catch (ex: Exception) {
                Log.e("AdLoadingDialog", "Message: " + ex.message + " Cause: " + ex.cause)
            }
        }

        /**
         * Runs the lambda on a fresh OptionsBuilder, then copies singleTop, restoreState,
         * popUpToId and saveState into the builder's spec. It forces inclusive to false and builds
         * Options with the spec's four animation values left unchanged.
         */
        fun buildClientOptions(optionsBuilder: OptionsBuilder.() -> Unit): Options {
            val builder = OptionsBuilder()
            optionsBuilder.invoke(builder)
            val singleTop = builder.singleTop
            val spec = builder.spec
            spec.singleTop = singleTop
            spec.restoreState = builder.restoreState
            val popUpToId = builder.popUpToId
            val saveState = builder.saveState
            spec.popUpToId = popUpToId
            spec.inclusive = false
            spec.saveState = saveState
            return Options(
                spec.singleTop,
                spec.restoreState,
                spec.popUpToId,
                spec.inclusive,
                spec.saveState,
                spec.enterAnim,
                spec.exitAnim,
                spec.popEnterAnim,
                spec.popExitAnim
            )
        }


        fun nextIntInRange(range: IntRange, random: Random.Default): Int {
            // An empty range, such as 5..4, throws before any random number is drawn.
            if (range.isEmpty()) {
                throw IllegalArgumentException("Cannot get random in empty range: $range")
            } else {
                val start = range.first
                val end = range.last
                // nextInt's upper bound is exclusive, so end + 1 is passed; for example, 1..6
                // calls nextInt(1, 7). When end is Int.MAX_VALUE that addition would overflow, so
                // the next case shifts down by one and adds 1 back: 5..Int.MAX_VALUE draws
                // nextInt(4, Int.MAX_VALUE) + 1. Only the full Int range reaches plain nextInt().
                if (end < Int.MAX_VALUE) return random.nextInt(start, end + 1)
                if (start > Int.MIN_VALUE) return random.nextInt(start - 1, end) + 1
                return random.nextInt()
            }

        }

        /**
         * Accepts three prefixes, each with its own code position. For "HTTP/1.1 200 OK", index 7
         * holds '1', index 8 a space, the code "200" sits at 9 to 11, index 12 is a space and the
         * message is "OK". "ICY 200 OK" starts the code at 4, and "SOURCETABLE 200 OK" starts it
         * at 12.
         */
        fun parseStatusLine(statusLine: String): StatusLine {
            val httpVersion: Protocol
            val codeStartIndex: Int

            when {
                statusLine.startsWith("HTTP/1.") -> {
                    // Index 8 must be the space after the minor version. The digit at index 7, 0
                    // or 1, selects HTTP_1_0 or HTTP_1_1, and any other digit throws.
                    if (statusLine.length < 9 || statusLine[8] != ' ') {
                        throw ProtocolException("Unexpected status line: $statusLine")
                    }
                    httpVersion = when (statusLine[7] - '0') {
                        0 -> Protocol.HTTP_1_0
                        1 -> Protocol.HTTP_1_1
                        else -> throw ProtocolException("Unexpected status line: $statusLine")
                    }
                    codeStartIndex = 9
                }

                statusLine.startsWith("ICY ") -> {
                    httpVersion = Protocol.HTTP_1_0
                    codeStartIndex = 4
                }

                statusLine.startsWith("SOURCETABLE ") -> {
                    httpVersion = Protocol.HTTP_1_1
                    codeStartIndex = 12
                }

                else -> throw ProtocolException("Unexpected status line: $statusLine")
            }


            // At least three characters must remain from codeStartIndex for the status code.
            if (statusLine.length < codeStartIndex + 3) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            val codeString = statusLine.substring(codeStartIndex, codeStartIndex + 3)
            // toIntOrNull rejects a non-numeric code such as "2x0", which then raises
            // ProtocolException.
            val code = codeString.toIntOrNull() ?: throw ProtocolException("Unexpected status line: $statusLine")
            val newExplanationStartIndex = codeStartIndex + 3

            // With exactly three digits and nothing after, the message is empty ("HTTP/1.1 200").
            // Otherwise the next character must be a space and the message is everything after it,
            // so "HTTP/1.1 2000" throws.
            return when {
                statusLine.length <= newExplanationStartIndex -> {
                    StatusLine(httpVersion, code, "")
                }
                statusLine[newExplanationStartIndex] == ' ' -> {
                    StatusLine(httpVersion, code, statusLine.substring(codeStartIndex + 4))
                }
                else -> {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
            }
        }

        fun swapEndian(value: Int): Int {
            // For example, 0x11223344 yields byte0 0x44 moved to the top, byte1 0x3300 shifted
            // left to 0x330000, byte2 0x220000 shifted right to 0x2200, and byte3 shifted right to
            // 0x11, giving 0x44332211. ushr keeps sign bits out of the low byte when the top bit
            // is set.
            val byte0 = value and 0xff
            val byte1 = value and 0xff00
            val byte2 = value and 0xff0000
            val byte3 = value and -0x1000000 // 0xff000000

            return (byte0 shl 24) or (byte1 shl 8) or (byte2 ushr 8) or (byte3 ushr 24)
        }

        // Changes the text color of the first occurrence of a word in the TextView

        fun highlightWord(textView: TextView, wordToHighlight: String, color: Int) {
            val spannable = SpannableString(textView.text)

            // indexOf is case-sensitive. A missing word returns -1, which makes setSpan throw
            // IndexOutOfBoundsException; the catch leaves the text unchanged. An empty word gives
            // a span of 0..0.
            val startIndex = textView.text.indexOf(wordToHighlight)
            val endIndex = startIndex + wordToHighlight.length

            try {
                spannable.setSpan(
                    ForegroundColorSpan(color),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                textView.text = spannable
            } catch (e: IndexOutOfBoundsException) {
                println("'$wordToHighlight' was not not found in TextView text")
            }
        }

        fun setStatusBarAppearance(
            activity: FragmentActivity,
            isDarkContent: Boolean
        ) {
            // If true, dark content, if false, light content.
            val window: Window = activity.window
            val decorView = activity.window.decorView
            val statusBarWrapper = ObjectWrapper(decorView)
            // The decor view wrapper and the window go to one of three controllers by SDK level. R
            // and above use the platform insets controller, with the window assigned after
            // construction. O through Q use the API 26 controller, and older levels use the legacy
            // one.
            val insetsController: InsetsController = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Api30InsetsController(window.insetsController, statusBarWrapper).apply {
                    this.window = window
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Api26InsetsController(window, statusBarWrapper)
            } else {
                LegacyInsetsController(window, statusBarWrapper)
            }
            // The flag is passed straight through as the light-status-bars setting, in which light
            // status bars carry dark icons.
            insetsController.setLightStatusBars(isDarkContent)

        }

        fun showAdLoadingDialog(activity: Activity) {

            try {
                // Inflating with a null parent drops the layout root's own layout params; the
                // window size comes from the params set below.
                val dialogView = LayoutInflater.from(activity).inflate(R.layout.loading_ad_dialog, null)

                // Any dialog still held is dismissed first, so repeated calls leave only the
                // newest dialog showing and referenced.
                loadingDialog?.dismiss()
                loadingDialog = AlertDialog.Builder(activity).create()
                loadingDialog?.setView(dialogView)
                // Back presses and outside touches do not close this dialog; dismissAdDialog
                // dismisses it.
                loadingDialog?.setCancelable(false)
                loadingDialog?.setCanceledOnTouchOutside(false)

                // Make the dialog fill the screen
                val params = android.view.WindowManager.LayoutParams()
                // The window attributes are copied, widened to MATCH_PARENT in both directions and
                // applied before show.
                params.copyFrom(loadingDialog?.window?.attributes)
                params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT
                params.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT

                // Set the background color to empty
                loadingDialog?.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
                loadingDialog?.window?.attributes = params

                loadingDialog?.show()

            } catch (ex: IllegalArgumentException) {
                Log.e("AdLoadingDialog", "Message: " + ex.message + " Cause: " + ex.cause)

            } catch (ex: Exception) {
                Log.e("AdLoadingDialog", "Message: " + ex.message + " Cause: " + ex.cause)
            }
        }

        var historyDialogBinding: HistoryDialogBinding? = null



        @Throws(ParserException::class)
        fun findWavChunk(chunkId: Int, input: ExtractorInput, scratch: ParsableByteArray): ChunkHeader {
            // Walks chunk headers until one has the requested id, logging and skipping each one
            // that does not, and returns the header of the first match.
            var chunkHeader: ChunkHeader = ChunkHeader.peek(input, scratch)
            while (chunkHeader.id != chunkId) {
                val unknownChunkId: Int = chunkHeader.id
                LogHelper.logWithValue(unknownChunkId, "Ignoring unknown WAV chunk: ", "WavHeaderReader")
                // The skip covers the 8-byte header plus the body. A chunk of size 13 skips 8 + 13
                // + 1 = 22 bytes, and a chunk of size 14 also skips 22.
                var bytesToSkip = 8L + chunkHeader.size
                // Chunks are padded to an even number of bytes.
                if (chunkHeader.size % 2L != 0L) {
                    bytesToSkip++
                }
                // skipFully takes an Int, so a total above Integer.MAX_VALUE raises a
                // malformed-container ParserException instead of being truncated.
                if (bytesToSkip > Integer.MAX_VALUE) {
                    throw ParserException.createForMalformedContainer("Chunk is too large (~2GB+) to skip; id: $unknownChunkId", null)
                }
                input.skipFully(bytesToSkip.toInt())
                chunkHeader = ChunkHeader.peek(input, scratch)
            }
            return chunkHeader
        }

        @Throws(IOException::class)
        fun readAllBytes(inputStream: InputStream): ByteArray {
            val bufs = ArrayDeque<ByteArray>(20)
            // Caps the total number of bytes read, a little under Int.MAX_VALUE.
            val maxArrayLength = 2147483639
            // highestOneBit(0) is 0, so this evaluates to 128 and the first buffer holds 128
            // bytes.
            var capacity = minOf(8192, maxOf(128, Integer.highestOneBit(0) * 2))
            var totalRead = 0

            while (totalRead < maxArrayLength) {
                val bytesToRead = minOf(capacity, maxArrayLength - totalRead)
                val buf = ByteArray(bytesToRead)
                bufs.add(buf)
                var bytesRead = 0

                // Each buffer is filled completely before the next is allocated. A 300-byte stream
                // fills 128 bytes, then reads 172 into a 512-byte buffer, hits -1 and returns
                // concatBuffers(300, ...). A stream of exactly 128 bytes allocates the second
                // buffer, gets -1 at once, and concatBuffers returns the first buffer itself.
                while (bytesRead < bytesToRead) {
                    val result = inputStream.read(buf, bytesRead, bytesToRead - bytesRead)
                    if (result == -1) {
                        return concatBuffers(totalRead, bufs)
                    }
                    bytesRead += result
                    totalRead += result
                }

                // Grow the next buffer, saturating at the Int range
                val grownCapacity = capacity.toLong() * (if (capacity < 4096) 4 else 2)
                // Buffer sizes grow 128, 512, 2048, 8192 and then double each time. The minOf when
                // each buffer is sized keeps the last one within maxArrayLength.
                capacity = grownCapacity.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt()
            }

            // Once maxArrayLength bytes have been read, one extra byte decides the result: more
            // data throws OutOfMemoryError, and end of stream returns everything read.
            if (inputStream.read() != -1) {
                throw OutOfMemoryError("input is too large to fit in a byte array")
            }

            return concatBuffers(maxArrayLength, bufs)
        }


        /**
         * Written in place of null String array elements and mapped back to null by readValue.
         */
        private const val NULL_VALUE = "androidx.work.Data-95ed6082-b8e9-46e8-a73f-ff56f00f5d9d"

        /**
         * Serializes [data] into a byte array.
         *
         * @return A byte array, or an empty one if writing fails.
         */
        fun serializeData(data: Data): ByteArray {
            try {
                val output = ByteArrayOutputStream()
                DataOutputStream(output).use { dataOutputStream ->
                    dataOutputStream.writeShort(-21521)
                    dataOutputStream.writeShort(1)
                    dataOutputStream.writeInt(data.keyValueMap.size)
                    for (entry in data.keyValueMap.entries) {
                        writeValue(dataOutputStream, entry.key, entry.value)
                    }
                    dataOutputStream.flush()
                    // The size is checked only after all entries are written. Exceeding 10240
                    // bytes throws IllegalStateException, which is not caught here and reaches the
                    // caller, while an IOException returns the empty array below.
                    if (dataOutputStream.size() > 10240) {
                        throw IllegalStateException("Data cannot occupy more than 10240 bytes when serialized")
                    }
                    return output.toByteArray()
                }

            } catch (e: IOException) {
                Logger.get().error(DataTag.TAG, "Error in Data#toByteArray: ", e)
            }
            return ByteArray(0)
        }


    }

}
