package bitstream;

import java.util.ArrayList;

/**
 * In-memory byte store for BitWriter: blocks of 8192 bytes, with length the number of bytes in
 * use.
 */
public final class ByteCache {
    public final ArrayList<byte[]> blocks = new ArrayList<>();
    public long length;

    /**
     * Returns the block with the given index, or null when it has not been allocated.
     */
    public byte[] getBlock(long blockIndex) {
        return blockIndex < blocks.size() ? blocks.get((int) blockIndex) : null;
    }
}
