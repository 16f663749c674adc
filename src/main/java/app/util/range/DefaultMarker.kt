/*
 * Has no members and a private constructor, so nothing outside can instantiate it.
 */
package app.util.range

class DefaultMarker private constructor()
