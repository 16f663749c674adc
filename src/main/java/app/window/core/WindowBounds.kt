package app.window.core

import android.graphics.Rect

/**
 * Rectangular bounds copied from a [Rect].
 * @property left X coordinate of the left edge.
 * @property top Y coordinate of the top edge.
 * @property right X coordinate of the right edge.
 * @property bottom Y coordinate of the bottom edge.
 */
class WindowBounds(
    rect: Rect
) {
    /**
     * Edges are copied once here, so later changes to the source Rect are not seen.
     */
    @get:Suppress("GetterOnBuilder")
    val left = rect.left

    @get:Suppress("GetterOnBuilder")
    val top = rect.top

    @get:Suppress("GetterOnBuilder")
    val right = rect.right

    @get:Suppress("GetterOnBuilder")
    val bottom = rect.bottom

    /**
     * Creates an instance representing the android equivalent [Rect] object.
     *
     * @return android equivalent [Rect] object.
     */
    fun toRect(): Rect {
        // Builds a new Rect on every call, so callers may change it freely.
        return Rect(
            left,
            top,
            right,
            bottom
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match, so a subclass instance never equals this one.
        if (other?.javaClass != javaClass) return false

        other as WindowBounds

        if (left != other.left) return false
        if (top != other.top) return false
        if (right != other.right) return false
        if (bottom != other.bottom) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same four edges that equals compares.
        var result = left
        result = 31 * result + top
        result = 31 * result + right
        result = 31 * result + bottom
        return result
    }

    override fun toString(): String {
        return WindowBounds::class.java.simpleName + " { " +
                "[$left,$top,$right,$bottom] }"
    }

}
