/*
 * Groups seven distinct powers of two, from 2 up to 128, as Long masks. @JvmStatic lets Java call
 * each getter as GuideFlags.getBitN() without going through INSTANCE, and GuideSequencer accepts
 * any positive value as a bit mark.
 */
package im.yixin.qiye.module.main.guide

// Single-bit flag values; BIT_n is 1 shl n.
object GuideFlags {
    private val BIT_1 = 2L
    private val BIT_2 = 4L
    private val BIT_3 = 8L
    private val BIT_4 = 16L
    private val BIT_5 = 32L
    private val BIT_6 = 64L
    private val BIT_7 = 128L

    @JvmStatic
    val bit1: Long
        get() = BIT_1


    @JvmStatic
    val bit5: Long
        get() = BIT_5

    @JvmStatic
    val bit2: Long
        get() = BIT_2

    @JvmStatic
    val bit6: Long
        get() = BIT_6

    @JvmStatic
    val bit7: Long
        get() = BIT_7

    @JvmStatic
    val bit3: Long
        get() = BIT_3

    @JvmStatic
    val bit4: Long
        get() = BIT_4
}
