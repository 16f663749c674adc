package app.actions

import androidx.work.Data

// Stands for androidx.work.Data.Builder (put takes the value first, then the key).
class OptionsHolder(@JvmField val kind: Int) {
    private val builder = Data.Builder()

    fun put(value: Any?, key: String): OptionsHolder {
        builder.put(key, value)
        return this
    }

    fun build(): Data = builder.build()
}
