/*
 * Keeps the arity in a public field and shows it in toString, for example "Foo(arity=2)".
 */
package functions

/** Base of the Java-written grouped function classes: carries the function's arity, as kotlin's Lambda does. */
abstract class FunctionWithArity(@JvmField val arity: Int) : java.io.Serializable {
    override fun toString(): String = javaClass.simpleName + "(arity=" + arity + ")"
}
