/*
 * Each case renders itself as compact JSON text. Arrays and objects join their children's text
 * with commas and no spaces.
 */
package app.json

import app.jsontext.JsonStrings

// Stands for kotlinx.serialization.json.JsonElement; toString gives its JSON text.
sealed class JsonValue {
    class Primitive(@JvmField val content: String, @JvmField val isString: Boolean) : JsonValue() {
        /**
         * String primitives are quoted and escaped through JsonStrings; others, such as 12 or
         * true, print their content as it is.
         */
        override fun toString(): String =
            if (isString) StringBuilder().also { JsonStrings.appendQuoted(it, content) }.toString() else content
    }

    object Null : JsonValue() {
        override fun toString(): String = "null"
    }

    class Array(@JvmField val items: List<JsonValue>) : JsonValue() {
        override fun toString(): String = items.joinToString(",", "[", "]")
    }

    class Object(@JvmField val entries: Map<String, JsonValue>) : JsonValue() {
        /**
         * Keys are always quoted, and entries print in the map's iteration order, for example
         * {"a":1,"b":null}.
         */
        override fun toString(): String = entries.entries.joinToString(",", "{", "}") { (key, value) ->
            StringBuilder().also { JsonStrings.appendQuoted(it, key) }.append(':').append(value).toString()
        }
    }
}
