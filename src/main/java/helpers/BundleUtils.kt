package helpers

/** Same helper as util.BundleUtils. */
typealias BundleUtils = util.BundleUtils
