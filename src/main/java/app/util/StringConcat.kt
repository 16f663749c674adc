package app.util

// Stands for the string concatenation helper R8 outlined (null prints as "null").
object StringConcat {
    @JvmStatic
    fun concat(first: String?, second: String?): String = first + second
}
