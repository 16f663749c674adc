package app.viewmodel

/** Stands for androidx.lifecycle.viewmodel.CreationExtras. */
typealias ModelExtras = androidx.lifecycle.viewmodel.CreationExtras
