package s2

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.work.Operation
import androidx.work.WorkInfo
import androidx.work.WorkManager

/**
 * Stands for androidx.work.WorkManager: d(context) = getInstance, c(tag) = cancelAllWorkByTag,
 * e(tag) = getWorkInfosByTagLiveData.
 */
class q_2(val workManager: WorkManager) {

    fun c(tag: String): Operation = workManager.cancelAllWorkByTag(tag)

    fun e(tag: String): LiveData<List<WorkInfo>> = workManager.getWorkInfosByTagLiveData(tag)

    companion object {
        @JvmStatic
        fun d(context: Context): q_2 = q_2(WorkManager.getInstance(context))
    }
}
