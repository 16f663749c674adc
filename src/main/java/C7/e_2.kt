package C7

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadList

/** Stands for FileDownloadList: `a.c(id)` is the running task with that id (null if none). */
class e_2 private constructor() {

    fun c(id: Int): Entry? = FileDownloadList.getImpl().get(id)?.let { Entry(Task(it.origin)) }

    /** A running task; `a` is its origin. */
    class Entry(@JvmField val a: Task)

    /** Origin task; `d` is its status byte. */
    class Task(private val task: BaseDownloadTask) {
        val d: Byte get() = task.status
    }

    companion object {
        @JvmField
        val a = e_2()
    }
}
