package app.download

/** The context listener ComponentBaseActivity registers (overlay.ContextListener, kind 1 = MainActivity). */
typealias MainActivityContextListener = overlay.ContextListener
