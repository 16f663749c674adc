/*
 * Polls a FileDownloader task and shows its progress in the home fragment's dialog binding. Each
 * run first checks the active network. With no network, the dialog shows failure. With a network,
 * the run rebinds the download service when needed and reads the task status. It then either shows
 * a percentage and posts itself again after 500 ms on the fragment's main handler, or shows
 * failure or success. Only the progress branch posts the runnable again, so the other branches end
 * polling, and so does a null binding.
 */
package app.progress

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment
import app.util.AppUtils
import app.fetch.DownloadServiceBinder
import com.liulishuo.filedownloader.FileDownloader

/**
 * The downloadId string is parsed with toInt, so it must hold an integer.
 */
class ProgressPollingRunnable(private val activity: Activity, private val downloadId: String, val filePath: String, private val updateContainer: HomeFragment) : Runnable {
    override fun run() {
        val connectivityManager = this.activity.getSystemService("connectivity") as ConnectivityManager
        val network = connectivityManager.activeNetwork
        // Connected means an active network exists whose capabilities include Wi-Fi, cellular or
        // Ethernet transport; null capabilities count as not connected.
        val isConnected = network != null && (connectivityManager.getNetworkCapabilities(network)
            ?.let { it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || it.hasTransport(
                NetworkCapabilities.TRANSPORT_ETHERNET) } ?: false)
        if(isConnected){
            DownloadServiceBinder.instance.bindIfDisconnected()
            // downloadId.toInt() throws NumberFormatException for a non-integer id; the status is
            // looked up by id together with the file path.
            val status = FileDownloader.getImpl().getStatus(downloadId.toInt(), filePath)
            Log.i("shdkhasd", "status: $status")

           // Any status other than these four counts as still running; -1 and -2 take the failure
           // branch below, and -3 and 4 fall through to the success branch.
           if(status.toInt() != -3 && status.toInt() != 4 && status.toInt() != -1 && status.toInt() != -2){
                val currentProgress = FileDownloader.getImpl().getSoFar(downloadId.toInt())
                val totalProgress = FileDownloader.getImpl().getTotal(downloadId.toInt())
                val binding = updateContainer.dialogBinding

                if(binding!=null) {
                    // The next poll is posted before the counts are checked, so polling goes on
                    // while either count is still zero, and also in the over-100 case below that
                    // shows success.
                    this.updateContainer.mainHandler?.postDelayed(this, 500)

                    // A zero total or zero bytes so far skips the update this round, which also
                    // avoids dividing by zero.
                    if (totalProgress != 0L && currentProgress != 0L) {
                        // For 2,500,000 of 10,000,000 bytes this gives 25.0, shown as 25; for 999
                        // of 1000 it gives 99.9, which toInt truncates to 99.
                        val percentage = currentProgress.toDouble() / totalProgress * 100
                        Log.i("parse_dialog", "percentage is $percentage")

                        val preogressDownload = percentage.toInt()
                        Log.i("parse_dialog", "preogressDownload is $preogressDownload")


                        // A value over 100 means more bytes than the reported total, and that case
                        // is shown as success.
                        if (preogressDownload <= 100) {

                            val downloadingTextString =
                                activity.getString(R.string.downloading_in_progress)
                            binding.tvDownloadStatus.text = downloadingTextString

                            val percentageTextString = activity.getString(
                                R.string.percentage_value,
                                preogressDownload
                            )
                            binding.tvIdentifyLink.text = percentageTextString
                            // The download button stays hidden while progress shows, and the
                            // number followed by % is coloured inside the label.
                            AppUtils.hideView(binding.downloadBtnConstraint)
                            AppUtils.highlightWord(
                                binding.tvIdentifyLink,
                                preogressDownload.toString() + "%",
                                activity.getColor(R.color.edittext_stroke)
                            )
                        } else {
                            updateContainer.run { this@ProgressPollingRunnable.showDownloadSuccess(this@ProgressPollingRunnable.activity, binding) }

                        }
                    }
                }
            }
            else if (status.toInt() == -1||status.toInt() == -2){
                val  binding = updateContainer.dialogBinding
                if(binding !=null) {
                    updateContainer.run { this@ProgressPollingRunnable.showDownloadFailed(this@ProgressPollingRunnable.activity, binding) }

                }
            }
            else{
                // The remaining statuses, -3 and 4, are shown as success, and no further poll is
                // posted.
                val  binding = updateContainer.dialogBinding
                if(binding !=null) {
                    this.updateContainer.run { this@ProgressPollingRunnable.showDownloadSuccess(this@ProgressPollingRunnable.activity, binding) }
                }
            }
        }
        else{
            // Without a usable network, the dialog reports failure and no further poll is
            // scheduled.
            val  binding = updateContainer.dialogBinding
            if(binding !=null) {
                updateContainer.run { this@ProgressPollingRunnable.showDownloadFailed(this@ProgressPollingRunnable.activity, binding) }
            }

        }

        }
    }
