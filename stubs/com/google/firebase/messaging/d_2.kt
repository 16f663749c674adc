// Stands for Firebase Messaging's bounded input stream (shrunk name d_2); any InputStream fills its place.
package com.google.firebase.messaging

typealias d_2 = java.io.InputStream
