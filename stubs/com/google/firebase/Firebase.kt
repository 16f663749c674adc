// Stands for com.google.firebase.Firebase (Firebase core KTX entry point).
package com.google.firebase

object Firebase
