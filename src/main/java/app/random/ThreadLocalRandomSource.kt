package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import na.a_2

class ThreadLocalRandomSource : a_2(0) {

    // The argument is ignored.
    constructor(i: Int) : this()

    override fun e(): Random = ThreadLocalRandom.current()

    /**
     * from is inclusive, until exclusive; from must be below until.
     */
    override fun d(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)
}
