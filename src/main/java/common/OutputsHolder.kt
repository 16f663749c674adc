/*
 * Lets a reader expose its track outputs as an array whose element type is not fixed.
 */
package common

/** A reader holding its track outputs (media3 SeiReader/UserDataReader `outputs`). */
interface OutputsHolder {
    val outputs: Array<*>
}
