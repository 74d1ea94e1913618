package com.telteno.riws.shaded.common.io;

import com.telteno.riws.shaded.common.lang.AssertUtils;
import com.telteno.riws.shaded.common.lang.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Arrays;

/**
 * Represents a resizable byte array.
 */
public class ByteArray extends OutputStream implements Serializable
  {    
    /**
     * Holds the content in its first size bytes; the array can be longer, and bytes from size up
     * to array.length are not content.
     */
    private transient byte[] array;    
    private transient int size;
    
    /**
     * Writes the size followed by the first size bytes of content.
     */
    private void writeObject(ObjectOutputStream out) throws IOException
      {
        out.defaultWriteObject();
        out.writeInt(size);
        out.write(array, 0, size);
      }
    
    /**
     * Reads the size and content written by writeObject.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
      {
        in.defaultReadObject();
        size = in.readInt();
        array = new byte[size];
        in.readFully(array);
      }
    
    /** 
     * Constructs an empty byte array with the default initial capacity (32).
     */
    public ByteArray() 
      {
        this(32);
      }
    
    /**
     * Constructs an empty byte array with the specified initial capacity.
     * 
     * @param capacity initial byte array capacity
     */
    public ByteArray(int capacity)
      {
        if (capacity < 0)
          {
            throw new IllegalArgumentException("Negative capacity: " + capacity);
          }
        
        array = new byte[capacity];
        size = 0;
      }
    
    //No defensive copying is performed here to avoid unnecessary copying
    /**
     * Constructs a byte array with specified bytes
     * 
     * @param array A byte array to use as encapsulated array
     */
    public ByteArray(byte[] array)
      {
        // The size is the full length of the given array. Appends that fit in its capacity write
        // into the caller's array; once it has to grow, it is replaced by a larger copy.
        this(array, array.length);
      }
    
    /**
     * Constructs a byte array with specified bytes and size
     * 
     * @param array A byte array to use as encapsulated array
     * @param size array size
     */
    public ByteArray(byte[] array, int size)
      {
        AssertUtils.checkParamIsNotNull(array);
        this.array = array;
        this.size = size;
      }
    
	/**
     * Returns actual byte array representation.
     * 
     * @return A valid returned array must not be changed while there is any usage scenario for this object
     */
    public byte[] getBytes()
      {
        // This is the internal array, not a copy. It may be longer than size, and an array
        // returned before a growth no longer receives later appends.
        return array;
      }
    
    /**
     * Gets a copy of this byte array data.
     * 
     * @return A copy of current byte array data.
     */ 
    public byte[] getBytesCopy()
      {
        // Exactly size bytes, independent of the internal array.
        return Arrays.copyOf(array, size);
      }
    
    /**
     * Add one byte to this byte array.
     * 
     * @param byteValue byte to add
     */
    public void addByte(int byteValue)
      {
        final int newSize = size + 1;
        // Grow first so that array[size] is in bounds before the write.
        ensureCapacity(newSize);
        array[size] = (byte)byteValue;
        size = newSize;
      }
    
    /** 
     * Append specified number of bytes to this byte array starting at the offset.
     * 
     * @param byteValues An array to take the bytes from
     * @param offset a start offset to take the bytes at
     * @param length number of bytes to take
     * 
     * @throws NullPointerException if byteValues is null
     * @throws IndexOutOfBoundsException if offset < 0 or offset > byteValues.length or length < 0
     * @throws IndexOutOfBoundsException if offset + length > byteValues.length or offset + length < 0
     */
    public void addBytes(byte[] byteValues, int offset, int length)
      {        
        if (byteValues == null) 
          {
            throw new NullPointerException();
          }
        else if (offset < 0 || offset > byteValues.length 
               || length < 0 || (offset + length) > byteValues.length || (offset + length) < 0)
          {
            // The (offset + length) < 0 test catches int overflow, where a large offset plus
            // length wraps to a negative sum.
            throw new IndexOutOfBoundsException();
          }

        // A zero length returns before ensureCapacity, so the array never grows for an empty
        // append.
        if (length == 0)
          {
            return;
          }

        final int newSize = size + length;
        ensureCapacity(newSize);

        System.arraycopy(byteValues, offset, array, size, length);
        size = newSize;
      }
    
    /**
     * Increases the capacity of this byte array to ensure capacity specified.
     * 
     * @param capacity The preferred byte array capacity
     */
    private void ensureCapacity(int capacity)
      {
        if (capacity > array.length)
          {
            // Doubling keeps repeated appends cheap. The max covers an append larger than double
            // the capacity and a zero capacity, where doubling stays 0. For example, capacity 32
            // needing 33 becomes 64, and capacity 0 needing 1 becomes 1.
            final byte[] newArray = new byte[Math.max(array.length << 1, capacity)];
            // Only the first size bytes are content, so nothing past them is copied.
            System.arraycopy(array, 0, newArray, 0, size);
            array = newArray;
          }
      }
    
    /**
     * Converts this byte array to an ASCII encoded {@link String}.
     * 
     * @return An ASCII encoded string
     */
    public String toAsciiString() 
      {
        // Converts only the first size bytes, not the whole capacity.
        return StringUtils.getAsciiString(array, 0, size);
      }
    
    /**
     * Writes the specified byte to this byte array.
     * 
     * @param b The byte to be written
     */
    @Override
    public void write(int b) 
      {
        // Only the low 8 bits of b are stored, as OutputStream requires.
        addByte(b);
      }

    /**
     * Writes the specified number of bytes to this byte array starting at the offset.
     * 
     * @param b The bytes to be written
     * @param off The starting position in the data
     * @param len Bytes count
     */
    @Override
    public void write(byte[] b, int off, int len)
      {
        addBytes(b, off, len);
      }
    
    /**
     * Provides {@link InputStream} view to this byte array.
     * 
     * @return The {@link InputStream} to this byte array
     */
    public InputStream getInputStream()
      {
        return getInputStream(0, size);
      }
    
    /**
     * Provides {@link InputStream} view to region of this byte array.
     * The region starts at specified offset with maximal length specified.
     *
     * @param offset The region start position.
     * @param length The maximal region length
     * @return The {@link InputStream} to the region of this byte array
     */
    public InputStream getInputStream(final int offset, final int length)
      {
        // Each stream keeps its own position, mark and closed flag. Reads go through getBytes()
        // every time, so they see the current array even after it has grown.
        return new InputStream()
          {
            private int position = offset;
            // The end is fixed when the stream is created, so bytes appended later beyond it are
            // not read. Offset and length are used as given.
            private final int end = offset + length;
            private int mark = offset;
            public boolean closed = false;
            
            /**
             * Returns the next byte of data, or -1 if the end of the stream is
             * reached.
             * 
             * @return The next byte of data, or -1 if the end of the stream is reached.
             * @throws StreamClosedException if stream is closed
             */
            @Override
            public int read() throws StreamClosedException
              {
                checkOpened();
                // The & 0xFF maps the byte to 0..255, so -1 can only mean end of stream.
                return position < end ? getBytes()[position++] & 0xFF : -1;
              }
            
            /**
             * Reads some number of bytes from the input stream and stores them into
             * the buffer array <code>b</code>.
             * 
             * @param  b The buffer into which the data is read
             * @param  off The start offset in array
             * @param  len The maximum number of bytes to read 
             * @return The total number of bytes read into the buffer, 
             *         or <code>-1</code> if there is no more data because the end of the stream has been reached.
             * @throws StreamClosedException if stream is closed
             */
            @Override
            public int read(byte[] b, int off, int len) throws StreamClosedException
              {
                AssertUtils.checkParamIsNotNull(b);
                checkOpened();
                
                if (off < 0 || off > b.length || len < 0 || (off + len) > b.length || (off + len) < 0)
                  {
                    throw new IndexOutOfBoundsException();
                  }
                
                // At the end of the region this returns -1 even when len is 0.
                if (position >= end)
                  {
                    return -1;
                  }
                // Clamp the request to the bytes left in the region.
                if (position + len > end)
                  {
                      len = end - position;
                  }
                // A request for 0 bytes before the end returns 0 without copying.
                if (len <= 0)
                  {
                      return 0;
                  }
                
                System.arraycopy(getBytes(), position, b, off, len);
                position += len;
                  return len;
              }

            /**
             * Skips over and discards <code>n</code> bytes of data from this input
             * stream. The <code>skip</code> method may, for a variety of reasons, end
             * up skipping over some smaller number of bytes, possibly <code>0</code>.
             * This may result from any of a number of conditions; reaching end of file
             * before <code>n</code> bytes have been skipped is only one possibility.
             * The actual number of bytes skipped is returned. If <code>n</code> is negative, no bytes are skipped.
             * 
             * @param n The number of bytes to be skipped
             * @return The exact number of bytes skipped
             * @throws StreamClosedException if stream is closed
             */
            @Override
            public long skip(long n) throws StreamClosedException
              {
                checkOpened();
                // Clamp so that position never moves past end.
                if (position + n > end)
                  {
                    n = end - position;
                  }
                // A negative n skips nothing.
                if (n < 0)
                  {
                    return 0;
                  }
                position += n;
                return n;
              }

            /**
             * Returns the number of bytes that can be read from this input stream
             * without blocking.
             * 
             * @return the number of bytes that can be read from this input stream
             * without blocking.
             */
            @Override
            public int available()
              {
                // Answers without checking closed.
                return end - position;
              }

            /**
             * Tests if this <code>InputStream</code> supports mark/reset.
             * 
             * @return always true
             */
            @Override
            public boolean markSupported()
              {
                return true;
              }

            /**
             * Marks the current position in this input stream.
             */
            @Override
            public void mark(int readAheadLimit)
              {
                // readAheadLimit is ignored because the whole region stays in memory. The initial
                // mark is offset, so reset without mark returns to the region start.
                mark = position;
              }

            /**
             * Resets this stream to the last marked location.
             */
            @Override
            public void reset()
              {
                position = mark;
              }

            /**
             * Closes this input stream and releases any system resources associated with the stream.
             */
            @Override
            public void close()
              {
                // Only sets the flag; the byte array is untouched. Later reads and skips throw
                // StreamClosedException, while available, mark and reset still work.
                closed = true;
              }

            /**
             * @throws StreamClosedException if stream is closed
             */
            private void checkOpened() throws StreamClosedException
              {
                if (closed)
                  {
                    throw new StreamClosedException();
                  }
              }
          };
      }    

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object other) 
	  {
	    if (this == other) 
	      {
	        return true;
	      }
	    // getClass, not instanceof, so an instance of a subclass never equals a plain ByteArray.
	    if ((other == null) || (getClass() != other.getClass())) 
	      {
	        return false;
	      }

	    ByteArray that = (ByteArray)other;
	    // Only the first size bytes are compared; spare capacity does not affect equality.
	    if (this.size != that.size)
	      {
	        return false;
	      }

	    for (int i = 0; i < this.size; i++) 
	      {
	        if (this.array[i] != that.array[i]) 
	          {
	            return false;
	          }
	      }

	    return true;
	  }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() 
	  {
	    int result = 1;
	    for (int i = 0; i < this.size; i++) 
	      {
	        // This is the same formula as Arrays.hashCode over the first size bytes, so equal
	        // objects get equal hashes whatever their capacity.
	        result = 31 * result + this.array[i];
	      }
	    return result;
	  }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() 
	  {
	    StringBuilder builder = new StringBuilder(64);
	    builder.append("ByteArray [array=");
	    // Prints only the content bytes; capacity is reported separately.
	    builder.append(Arrays.toString(Arrays.copyOfRange(this.array, 0, this.size)));
	    builder.append(", size=");
	    builder.append(this.size);
	    builder.append(", capacity=");
	    builder.append(this.array.length);
	    builder.append(']');
	    return builder.toString();
	  }	
  }
