package com.telteno.riws.common.io;

import java.io.ByteArrayOutputStream;

/**
 * Byte array output stream that gives direct access to its buffer.
 *
 * @see     java.io.ByteArrayOutputStream
 */
public class FByteArrayOutputStream extends ByteArrayOutputStream {

  /**
   * Creates a new byte array output stream. The buffer capacity is
   * initially 32 bytes, though its size increases if necessary.
   */
  public FByteArrayOutputStream() {
    super();
  }

  /**
   * Creates a new byte array output stream, with a buffer capacity of
   * the specified size, in bytes.
   *
   * @param   size   the initial size.
   * @exception  IllegalArgumentException if size is negative.
   */
  public FByteArrayOutputStream(final int size) {
    super(size);
  }

  /**
   * Returns the array of bytes this stream contains. This does not
   * copy but returns the array used by this stream. Use it carefully.
   *
   * @return  the stream contents, as an array of bytes.
   */
  public final byte[] getBuffer() {
    // The array is usually longer than size(); only the first size() bytes are valid, and later
    // writes may replace the array or change its contents.
    return buf;
  }
}
