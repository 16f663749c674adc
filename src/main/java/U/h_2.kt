package U

/**
 * Stands for androidx.core DifferentialMotionFlingTarget: d = startDifferentialMotionFling(velocity),
 * e = getScaledScrollFactor(), f = stopDifferentialMotionFling().
 */
interface h_2 {
    fun d(velocity: Float): Boolean
    fun e(): Float
    fun f()
}
