/*
 * A mutable holder filled field by field. build copies the source list, so adding to sourceMetrics
 * afterwards does not change a ClientMetrics already built.
 */
package helpers

import metrics.ClientMetrics

// Stands for datatransport ClientMetrics.Builder.
class MetricsBuilder {
    @JvmField var window: ClientMetrics.TimeWindow? = null
    @JvmField var sourceMetrics: MutableList<ClientMetrics.LogSourceMetrics> = ArrayList()
    @JvmField var globalMetrics: ClientMetrics.GlobalMetrics? = null
    @JvmField var appNamespace: String = ""

    fun build(): ClientMetrics = ClientMetrics(window, ArrayList(sourceMetrics), globalMetrics, appNamespace)
}
