package spans

// The tree's gradient text span (LinearGradient shader), app/premium/GradientTextStyle.kt.
typealias GradientSpan = app.premium.GradientTextStyle
