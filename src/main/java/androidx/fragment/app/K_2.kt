package androidx.fragment.app

/** Stands for androidx.fragment.app.FragmentActivity (Java files must name FragmentActivity itself). */
typealias K_2 = FragmentActivity
