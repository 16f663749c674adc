package widget

// Stands for android.view.View (the view that receives committed content).
typealias ReceivingView = android.view.View
