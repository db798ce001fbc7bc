/*
 * Writes bits, most significant first, into an in-memory byte cache split into 8192-byte blocks.
 * position is the byte being written, and pendingBits counts how many of its high bits are already
 * used. writeBits fills that partial byte first, then whole bytes, and leaves any remainder as a
 * new partial byte at the same position. writeByte finishes a partial byte before writing and
 * grows the cache as needed.
 */
package bitstream;

import java.io.IOException;
import java.util.ArrayList;

public final class BitWriter {
    public ByteCache cache = new ByteCache();
    public long flushedPosition;
    public int pendingBits;
    public long position;

    /**
     * Throws IndexOutOfBoundsException for positions before flushedPosition; the next write starts
     * at bit 0 of the target byte.
     */
    public final void seek(long position) {
        if (position < flushedPosition) {
            throw new IndexOutOfBoundsException("pos < flushedPos!");
        }
        this.position = position;
        this.pendingBits = 0;
    }

    public final void writeByte(int byteVal) throws IOException {
        int bitOffset = pendingBits;
        if (bitOffset != 0) {
            // Keep the bits already written into the partial byte at the current position.
            int partialByte = 0;
            pendingBits = 0;
            ByteCache cache = this.cache;
            long pos = position;
            int existingByte;
            byte[] block;
            if (pos < cache.length && (block = cache.getBlock(pos / 8192)) != null) {
                existingByte = block[(int) (pos % 8192)] & 255;
            } else {
                existingByte = -1;
            }
            // When the partial byte exists, position is advanced and seek steps back onto it,
            // which clears pendingBits, and only its top bitOffset bits are kept. Example:
            // bitOffset 3 and a stored 0xA7 give 0xA7 & 0xE0 = 0xA0, written back before the new
            // byte goes to the next position.
            if (existingByte != -1) {
                position++;
            }
            if (existingByte < 0) {
                pendingBits = 0;
            } else {
                seek(this.position - 1);
                partialByte = existingByte & (-1 << (8 - bitOffset));
            }
            writeByte(partialByte);
        }
        long pos = this.position;
        long added = 0;
        ByteCache cache = this.cache;
        if (pos < 0) {
            throw new ArrayIndexOutOfBoundsException("pos < 0");
        }
        if (pos >= cache.length) {
            // Grow the cache by enough blocks to hold the current position.
            ArrayList blocks = (ArrayList) cache.blocks;
            long lastIndex = blocks.size() - 1L;
            // lastIndex is -1 for an empty block list, so position 0 adds one block; position 8192
            // with one block adds one more.
            long missing = pos / 8192 - lastIndex;
            while (added < missing) {
                try {
                    blocks.add(new byte[8192]);
                    added++;
                } catch (OutOfMemoryError e) {
                    throw new IOException("No memory left for cache!");
                }
            }
            // length becomes one past the highest byte written, and the read paths use it to tell
            // stored bytes from unwritten ones.
            cache.length = pos + 1;
        }
        cache.getBlock(pos / 8192)[(int) (pos % 8192)] = (byte) byteVal;
        position++;
    }

    public final void writeBits(int numBits, long outData) throws IOException {
        if (numBits < 0 || numBits > 64) {
            throw new IllegalArgumentException("Bad value for numBits!");
        } else if (numBits != 0) {
            long pos = position;
            // With pendingBits 0 but position past 0, this path still runs with bitOffset 0, so a
            // byte already stored at position is read back and merged.
            if (pos > 0 || pendingBits > 0) {
                int bitOffset = pendingBits;
                int data = 0;
                pendingBits = 0;
                ByteCache cache = this.cache;
                int existingByte;
                byte[] block;
                if (pos < cache.length && (block = cache.getBlock(pos / 8192)) != null) {
                    existingByte = block[(int) (pos % 8192)] & 255;
                } else {
                    existingByte = -1;
                }
                if (existingByte != -1) {
                    position++;
                }
                if (existingByte != -1) {
                    seek(this.position - 1);
                    data = existingByte;
                }
                // Example: 3 pending bits holding 0xA0 and writeBits(7, 0x7F) give bitsUsed 10.
                // The top 5 value bits fill the byte to 0xBF, and the last 2 are left for the tail
                // step below.
                int bitsUsed = numBits + bitOffset;
                if (bitsUsed < 8) {
                    int shiftBy = 8 - bitsUsed;
                    int bitMask = -1 >>> (32 - numBits);
                    writeByte((int) (((outData & bitMask) << shiftBy) | (~(bitMask << shiftBy) & data)));
                    // Fewer than 8 bits in total leave the byte partial, so position steps back
                    // onto it and pendingBits records the new fill.
                    seek(this.position - 1);
                    pendingBits = bitsUsed;
                    return;
                } else {
                    int spaceLeftToWrite = 8 - bitOffset;
                    int bitMaskForRemaining = -1 >>> (32 - spaceLeftToWrite);
                    writeByte((int) (((outData >> (numBits - spaceLeftToWrite)) & bitMaskForRemaining) | (~bitMaskForRemaining & data)));
                    numBits -= spaceLeftToWrite;
                }
            }
            // Whole bytes next, most significant first.
            if (numBits > 7) {
                int extra = numBits % 8;
                for (int numBytes = numBits / 8; numBytes > 0; numBytes--) {
                    // shift skips the low extra bits, which the tail step writes; for 12 bits,
                    // extra is 4 and the single byte takes bits 11 to 4.
                    int shift = (numBytes - 1) * 8 + extra;
                    writeByte((int) ((outData >> shift) & 0xFF));
                }
                numBits = extra;
            }
            // The last bits go into the top of the next byte, keeping its other bits if it exists.
            if (numBits != 0) {
                ByteCache cache = this.cache;
                long at = position;
                byte[] block;
                int data = 0;
                if (at < cache.length && (block = cache.getBlock(at / 8192)) != null) {
                    data = block[(int) (at % 8192)] & 255;
                }
                int shiftBy = 8 - numBits;
                int bitMask = -1 >>> (32 - numBits);
                writeByte((int) (((outData & bitMask) << shiftBy) | (~(bitMask << shiftBy) & data)));
                seek(this.position - 1);
                pendingBits = numBits;
            }
        }
    }
}
