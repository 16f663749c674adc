package bottomsheet

/** Home keeps its download sheet as a plain BottomSheetDialog (UiStateCollector builds one). */
typealias ThemedBottomSheetDialog = com.google.android.material.bottomsheet.BottomSheetDialog
