package supplier

// Stands for com.google.common.base.Supplier.
typealias Supplier = com.google.common.base.Supplier<Any?>
