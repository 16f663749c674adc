package com.solrinia.instagramdownloader.ui.fragments.recentalyvisited

import core.HiltFragmentBase

/** Hilt's generated base of EvveTorFragment (@AndroidEntryPoint), hand-written: see core.HiltFragmentBase. */
abstract class Hilt_EvveTorFragment : HiltFragmentBase()
