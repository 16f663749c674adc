package app.fetch

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadList

/** Stands for FileDownloadList.getImpl(): the tasks running in this process, by id. */
class DownloadTaskList private constructor() {

    /** The running task with this id, or null when this process does not hold it. */
    fun get(id: Int): RunningTask? = FileDownloadList.getImpl().get(id)?.let { RunningTask(TaskModel(it.origin)) }

    class RunningTask(val model: TaskModel)

    class TaskModel(private val task: BaseDownloadTask) {
        val status: Byte get() = task.status
        val downloadedBytes: Long get() = task.largeFileSoFarBytes
        val totalBytes: Long get() = task.largeFileTotalBytes
    }

    companion object {
        @JvmStatic
        val instance = DownloadTaskList()
    }
}
