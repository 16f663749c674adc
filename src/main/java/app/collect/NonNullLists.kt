package app.collect

import androidx.arch.core.util.Function
import com.google.common.collect.Lists

/** List helper of the track-group code. */
object NonNullLists {
    /**
     * A view of [fromList] with [function] applied to each element (Guava's Lists.transform). The
     * results must not be null, as ImmutableList.copyOf of the result requires.
     */
    @JvmStatic
    fun <F, T : Any> transform(fromList: List<F>, function: Function<in F, out T?>): List<T> =
        Lists.transform(fromList) { requireNotNull(function.apply(it)) { "transform gave null for $it" } }
}
