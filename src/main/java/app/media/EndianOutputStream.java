/*
 * Writes multi-byte integers to a wrapped stream in the order held by byteOrder, which is public
 * and can change between writes. Array writes go straight to the wrapped stream rather than
 * through FilterOutputStream's per-byte path.
 */
package app.media;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteOrder;

public final class EndianOutputStream extends FilterOutputStream {
    public ByteOrder byteOrder;
    public final OutputStream out;

    public EndianOutputStream(OutputStream out, ByteOrder order) {
        super(out);
        this.out = out;
        this.byteOrder = order;
    }

    /**
     * Splits value into four bytes by shifting and masking. 0x01020304 is written as 04 03 02 01
     * little-endian and as 01 02 03 04 big-endian. A null byteOrder writes nothing.
     */
    public final void writeInt(int value) throws IOException {
        ByteOrder byteOrder = this.byteOrder;
        ByteOrder littleEndian = ByteOrder.LITTLE_ENDIAN;
        OutputStream out = this.out;
        if (byteOrder == littleEndian) {
            out.write(value & 255);
            out.write((value >>> 8) & 255);
            out.write((value >>> 16) & 255);
            out.write((value >>> 24) & 255);
        } else if (byteOrder == ByteOrder.BIG_ENDIAN) {
            out.write((value >>> 24) & 255);
            out.write((value >>> 16) & 255);
            out.write((value >>> 8) & 255);
            out.write(value & 255);
        }
    }

    /**
     * The short is sign-extended to int, but the masks keep only its low 16 bits, so (short) -2 is
     * written as FE FF in little-endian order.
     */
    public final void writeShort(short value) throws IOException {
        ByteOrder byteOrder = this.byteOrder;
        ByteOrder littleEndian = ByteOrder.LITTLE_ENDIAN;
        OutputStream out = this.out;
        if (byteOrder == littleEndian) {
            out.write(value & 255);
            out.write((value >>> 8) & 255);
        } else if (byteOrder == ByteOrder.BIG_ENDIAN) {
            out.write((value >>> 8) & 255);
            out.write(value & 255);
        }
    }

    @Override
    public final void write(byte[] bytes) throws IOException {
        this.out.write(bytes);
    }

    @Override
    public final void write(byte[] bytes, int offset, int length) throws IOException {
        this.out.write(bytes, offset, length);
    }
}
