/*
 * Defines a named list type holding StoryResponseItem entries, usable anywhere an ArrayList is
 * expected.
 */
package com.solrinia.instagramdownloader.model.storydata

import androidx.annotation.Keep

@Keep
class StoryResponse : ArrayList<StoryResponseItem>() {
    /**
     * Every override here just delegates to ArrayList. Matching in contains, indexOf, lastIndexOf
     * and remove uses data-class equality, so an entry matches only when all four fields are
     * equal.
     */
    override fun contains(element: StoryResponseItem): Boolean {
        return super.contains(element)
    }

    override val size: Int get() = super.size

    override fun indexOf(element: StoryResponseItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: StoryResponseItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: StoryResponseItem): Boolean {
        return super.remove(element)
    }
}
