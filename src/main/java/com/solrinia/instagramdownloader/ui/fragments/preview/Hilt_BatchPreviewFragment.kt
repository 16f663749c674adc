package com.solrinia.instagramdownloader.ui.fragments.preview

import core.HiltFragmentBase

/** Hilt's generated base of BatchPreviewFragment (@AndroidEntryPoint), hand-written: see core.HiltFragmentBase. */
abstract class Hilt_BatchPreviewFragment : HiltFragmentBase()
