package app.http

// Stands for okhttp3.internal.http.StatusLine (protocol, code, message).
typealias HttpStatusLine = okhttp3.internal.http.StatusLine
