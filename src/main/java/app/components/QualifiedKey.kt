/*
 * A key pairing a type with an optional qualifier; as a data class, its equality and hash cover
 * both fields.
 */
package app.components

/** Stands for Firebase's Qualified<T>: a component type, optionally under a qualifier annotation. */
data class QualifiedKey<T>(val qualifier: Class<out Annotation>?, val type: Class<T>) {
    /**
     * Unqualified keys print only the type name, e.g. java.lang.String.
     */
    override fun toString(): String =
        if (qualifier == null) type.name else "@${qualifier.name} ${type.name}"

    companion object {
        /** Qualified.unqualified(type). */
        @JvmStatic
        fun <T> of(type: Class<T>): QualifiedKey<T> = QualifiedKey(null, type)
    }
}
