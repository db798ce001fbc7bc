package bitstream

import org.junit.Assert.assertEquals
import org.junit.Test

class BitWriterTest {
    private fun bytes(w: BitWriter): List<Int> =
        (0 until w.cache.length.toInt()).map { w.cache.getBlock(it / 8192L)!![it % 8192].toInt() and 0xFF }

    @Test
    fun bitFieldsPackIntoBytesMostSignificantFirst() {
        val w = BitWriter()
        w.writeBits(3, 0b101)
        w.writeBits(2, 0b11)
        w.writeBits(11, 0b10000000001)
        // 101 11 100 | 00000001
        assertEquals(listOf(0b10111100, 0b00000001), bytes(w))
        assertEquals(0, w.pendingBits)
    }

    @Test
    fun byteAfterBitsStartsOnTheNextByte() {
        val w = BitWriter()
        w.writeBits(4, 0xA)
        w.writeByte(0x5C)
        assertEquals(listOf(0xA0, 0x5C), bytes(w))
    }

    @Test
    fun wholeBytesAndGrowthPastOneBlock() {
        val w = BitWriter()
        w.writeBits(16, 0xBEEF)
        w.seek(20000)
        w.writeByte(7)
        assertEquals(0xBE, w.cache.getBlock(0)!![0].toInt() and 0xFF)
        assertEquals(0xEF, w.cache.getBlock(0)!![1].toInt() and 0xFF)
        assertEquals(7, w.cache.getBlock(2)!![20000 - 16384].toInt())
        assertEquals(20001L, w.cache.length)
    }
}
