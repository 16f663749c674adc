package com.google.android.material.materialswitch

// Stands for Material's MaterialSwitch (1.7+); Material 1.4.0 on the class path has its predecessor.
typealias MaterialSwitch = com.google.android.material.switchmaterial.SwitchMaterial
