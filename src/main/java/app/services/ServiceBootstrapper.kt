/*
 * Calls bootstrap on every Bootstrappable service on the caller's thread. scheduleStart calls
 * start on every Startable service from a new background thread.
 */
package app.services

import app.services.ServiceRegistry

class ServiceBootstrapper(private val services: ServiceRegistry) {
    fun bootstrap() {
        services.getAllServices(Bootstrappable::class.java).forEach { it.bootstrap() }
    }

    fun scheduleStart() {
        Thread { runScheduleStart(this) }.start()
    }

    private fun runScheduleStart(c: ServiceBootstrapper) {
        c.services.getAllServices(Startable::class.java).forEach { it.start() }
    }
}
