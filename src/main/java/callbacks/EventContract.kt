package callbacks

/** Marker base of the analytics event contracts (app.analytics.contracts.*Events). */
interface EventContract
