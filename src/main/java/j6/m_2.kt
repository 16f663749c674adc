package j6

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/** Stands for com.google.gson.GsonBuilder: i = lenient, a() = create(). */
class m_2 {
    @JvmField
    var i: Boolean = false

    fun a(): Gson {
        val builder = GsonBuilder()
        if (i) {
            builder.setLenient()
        }
        return builder.create()
    }
}
