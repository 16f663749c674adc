package com.solrinia.instagramdownloader.ui.fragments.batchdownloads

import core.HiltFragmentBase

/** Hilt's generated base of BatchDownloadsFragment (@AndroidEntryPoint), hand-written: see core.HiltFragmentBase. */
abstract class Hilt_BatchDownloadsFragment : HiltFragmentBase()
