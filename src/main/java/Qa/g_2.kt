package Qa

/**
 * Stands for OkHttp's route finder (ExchangeFinder) as ObjectWrapper implements it:
 * a() = find() (the connection), c() = its route planner.
 */
interface g_2 {
    fun a(): Any?
    fun c(): Any?
}
