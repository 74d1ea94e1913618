package com.telteno.riws.common.util;

import com.telteno.common.jtrace.Debug;
import com.telteno.common.jtrace.JTrace;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UTFDataFormatException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A simple INI-file reader/writer.
 * No native methods used.
 */
public final class IniFile
	implements Debug
{
	static final JTrace T = JTrace.CREATE_TRACE();

	/**
	 * A readable new line character(s).
	 * It is not uniform characters on different platforms,
	 * but used in the INI-file format.
	 */
	public static final String newLine = "\r\n";

	/**
	 * INI-file sections table approximate initial capacity.
	 */
	private static final int ApproxSectionCount = 11;
	/**
	 * INI-file section entries table approximate initial capacity.
	 * Used when a section entry is created.
	 */
	private static final int ApproxEntryCount = 29;
	/**
	 * INI-file line length approximate initial capacity.
	 */
	private static final int ApproxLineLength = 128;

	/**
	 * INI-file name.
	 */
	private String fileName = null;
	/**
	 * Sections contents.
	 * Note that all elements of this <code>Map</code> must be stored and retrieved synchronized.
	 */
	private final Map contents = new HashMap(ApproxSectionCount);
	/**
	 * Whether to sorting sections contents on write.
	 * Default implicit value is <code>false</code> - no sorting is performed.
	 */
	private boolean sortOnWrite = false;
	/**
	 * Whether the <code>IniFile</code> instance
	 * will reuse some of internal resources.
	 * Default implicit value is <code>false</code> - no reuse is performed.
	 */
	private boolean reuseResources = false;
	/**
	 * The line buffer kept from the last load when resources are reused.
	 */
	private byte[] lineBuffer = null;

	/**
	 * Creates an empty <code>IniFile</code>.
	 */
	public IniFile()
	{
	}

	/**
	 * Creates an empty <code>IniFile</code>.
	 *
	 * @param sortOnWrite Whether to sorting sections contents on write
	 */
	public IniFile( boolean sortOnWrite )
	{
		this.sortOnWrite = sortOnWrite;
	}

	/**
	 * Creates an <code>IniFile</code> read from file.
	 * If the file does not exist, the <code>IniFile</code> is created empty.
	 *
	 * @param fileName INI-file file name to open
	 * @throws IOException on read error
	 */
	public IniFile( String fileName )
		throws IOException
	{
		// A missing file leaves the instance empty and, through load(File), still remembers its
		// path for write().
		try {
			load( new File( fileName ) );
		}
		catch (FileNotFoundException ex) {}
	}

	/**
	 * Creates an <code>IniFile</code> read from file.
	 * If the file does not exist, the <code>IniFile</code> is created empty.
	 *
	 * @param fileName INI-file file name to open
	 * @param sortOnWrite Whether to sorting sections contents on write
	 * @throws IOException on read error
	 */
	public IniFile( String fileName, boolean sortOnWrite )
		throws IOException
	{
		// Sorting is set after loading; sortOnWrite affects only writing, so the order does not
		// matter.
		this( fileName );
		this.sortOnWrite = sortOnWrite;
	}

	/**
	 * Creates an <code>IniFile</code> read from file.
	 * If the file does not exist, the <code>IniFile</code> is created empty.
	 *
	 * @param file INI-file file to open
	 * @throws IOException on read error
	 */
	public IniFile( File file )
		throws IOException
	{
		try {
			load( file );
		}
		catch (FileNotFoundException ex) {}
	}

	/**
	 * Creates an <code>IniFile</code> read from file.
	 * If the file does not exist, the <code>IniFile</code> is created empty.
	 *
	 * @param file INI-file file to open
	 * @param sortOnWrite Whether to sorting sections contents on write
	 * @throws IOException on read error
	 */
	public IniFile( File file, boolean sortOnWrite )
		throws IOException
	{
		this( file );
		this.sortOnWrite = sortOnWrite;
	}

	/**
	 * Creates an <code>IniFile</code> read from <code>InputStream</code>.
	 *
	 * @param in source to read
	 * @throws IOException on read error
	 */
	public IniFile( InputStream in )
		throws IOException
	{
		load( in );
	}

	/**
	 * Creates an <code>IniFile</code> read from <code>InputStream</code>.
	 *
	 * @param in source to read
	 * @param closeStream Whether to close <code>in</code> on successful read
	 * @throws IOException on read error
	 */
	public IniFile( InputStream in, boolean closeStream )
		throws IOException
	{
		load( in, closeStream );
	}

	/**
	 * Creates an <code>IniFile</code> read from <code>InputStream</code>.
	 *
	 * @param in source to read
	 * @param closeStream Whether to close <code>in</code> on successful read
	 * @param sortOnWrite Whether to sorting sections contents on write
	 * @throws IOException on read error
	 */
	public IniFile( InputStream in, boolean closeStream, boolean sortOnWrite )
		throws IOException
	{
		this( in, closeStream );
		this.sortOnWrite = sortOnWrite;
	}

	/**
	 * Loads INI file contents.
	 * File loaded explicitly is rewritten by
	 * {@link #write()} whether or not it was modified.
	 *
	 * @param fileName INI-file file name to open
	 * @throws IOException on read error
	 */
	public final void load( String fileName )
		throws FileNotFoundException, IOException
	{
		load( new File( fileName ) );
	}

	/**
	 * Returns buffer length to use for reading a file.
	 */
	private static int getBufferLength( final File file)
	{
		final long len = file.length();

		// Sizes the read buffer to the file, capped at 64 KiB; an empty file or one whose length
		// is unknown (0) gets 512 bytes.
		return len > 0L
				? (len < (64L * 1024L) ? (int) len : 64 * 1024)
				: 512;
	}

	/**
	 * Loads INI file contents.
	 * File loaded explicitly is rewritten by
	 * {@link #write()} whether or not it was modified.
	 *
	 * @param file INI-file file to open
	 * @throws IOException on read error
	 */
	public final void load( File file )
		throws FileNotFoundException, IOException
	{
		// Records the path before opening, so a later write() targets this file even if the open
		// fails with FileNotFoundException.
		this.fileName = file.getAbsolutePath();
		final InputStream in =
			new BufferedInputStream( new FileInputStream( file ), getBufferLength( file ) );
		load( in, true );
	}

	/**
	 * Loads INI file contents.
	 * Contents loaded explicitly is not rewritten by
	 * {@link #write()} if {@link #fileName} was not initialized.
	 *
	 * @param in source to read
	 * @throws IOException on read error
	 */
	public final void load( InputStream in )
		throws IOException
	{
		load( in, true );
	}

	/**
	 * Loads INI file contents.
	 * Contents loaded explicitly is not rewritten by
	 * {@link #write()} if {@link #fileName} was not initialized.
	 *
	 * @param in source to read
	 * @param closeStream Whether to close <code>in</code> on successful read
	 * @throws IOException on read error
	 */
	public final void load( InputStream in, boolean closeStream )
		throws IOException
	{
		load( in, closeStream, null );
	}

	/**
	 * Loads INI file contents.
	 * Contents loaded explicitly is not rewritten by
	 * {@link #write()} if {@link #fileName} was not initialized.
	 *
	 * @param in source to read
	 * @param closeStream Whether to close <code>in</code> on successful read
	 * @param caseSensitiveSections Sections whose keys are case sensitive.
	 *		If <code>caseSensitiveSections</code> is <code>null</code>
	 *		all entries are case insensitive.
	 * @throws IOException on read error
	 */
	public final synchronized void load(
			InputStream in, boolean closeStream, Set caseSensitiveSections )
		throws IOException
	{
		// Reuses the buffer kept from an earlier load only when reuseResources was set then;
		// otherwise starts at 128 bytes and doubles as lines grow, e.g. a 300-byte line grows it
		// 128 to 256 to 512.
		byte[] lineBuffer = this.lineBuffer;
		if( lineBuffer == null )
			lineBuffer = new byte[ApproxLineLength];
		// One buffer serves section names, entry names and values in turn, so every path that
		// finishes or abandons a token must reset this position to zero.
		int lineBufferPos = 0;
		// Holds the most recent section header; entries seen before any header are parsed but
		// dropped, because section stays null until the first "[...]".
		ByteString sectionKey = null;
		Map section = null;

		try {
			// The parser reads one byte at a time and maps each byte to one char, so the file is
			// treated as single-byte text and multi-byte UTF-8 stays as raw bytes.
			int curCharVal = in.read();
			while( true ) {
				switch( curCharVal ) {

					// comment to end of line
					case ';':
						do {
							curCharVal = in.read();
						} while( curCharVal != -1 &&
								 curCharVal != '\r' && curCharVal != '\n' );
						break;

					// skip white spaces
					case ' ':
					case '\f':
					case '\t':
						curCharVal = in.read();
						break;

					// end of line
					case '\r':
					case '\n':
						curCharVal = in.read();
						break;

					// end of read
					case -1:
						// End of input is the only normal exit; the finally block closes the
						// stream again, which a second close on a closed stream tolerates.
						if( closeStream )
							in.close();
						return;

					// directive: section name
					default:
						// A line starting with '[' is a header only if ']' arrives before the end
						// of line; a header without ']' leaves the current section unchanged.
						if( curCharVal == '[' ) {
							// read section name
							curCharVal = in.read();
							while( curCharVal != -1 &&
								   curCharVal != '\r' && curCharVal != '\n' &&
								   curCharVal != ']' ) {
								// Doubling from a nonzero length always makes room, since the
								// buffer starts at 128 or at a kept buffer that grew from 128.
								if( lineBufferPos == lineBuffer.length ) {
									final byte[] newLineBuffer =
										new byte[lineBufferPos << 1];
									System.arraycopy( lineBuffer, 0, newLineBuffer, 0, lineBufferPos );
									lineBuffer = newLineBuffer;
								}
								lineBuffer[lineBufferPos++] = (byte) curCharVal;
								curCharVal = in.read();
							}

							// ini file section name processed
							if( curCharVal == ']' ) {
								// Section keys are always case insensitive, because this
								// constructor lowercases A to Z in the given array in place.
								final byte[] shorts = new byte[lineBufferPos];
								System.arraycopy( lineBuffer, 0, shorts, 0, lineBufferPos );
								sectionKey = new ByteString( shorts );
								section = new HashMap( ApproxEntryCount );
								contents.put( sectionKey, section );
							}

							// skip the rest
							lineBufferPos = 0;
							// Anything after ']' on the same line is ignored.
							while( curCharVal != -1 &&
								   curCharVal != '\r' && curCharVal != '\n' ) {
								curCharVal = in.read();
							}
							break;
						}
						// directive: entry name
						else {
							// read entry name
							while( curCharVal != -1 &&
								   curCharVal != '\r' && curCharVal != '\n' &&
								   curCharVal != '=' ) {
								if( lineBufferPos == lineBuffer.length ) {
									final byte[] newLineBuffer =
										new byte[lineBufferPos << 1];
									System.arraycopy( lineBuffer, 0, newLineBuffer, 0, lineBufferPos );
									lineBuffer = newLineBuffer;
								}
								lineBuffer[lineBufferPos++] = (byte) curCharVal;
								curCharVal = in.read();
							}

							// ini file entry name processed
							if( curCharVal == '=' ) {
								// strip entry name trailing spaces
								while( lineBufferPos > 0 ) {
									final byte bufByte = lineBuffer[lineBufferPos-1];
									if( bufByte != ' ' && bufByte != '\t' && bufByte != '\f' )
										break;
									--lineBufferPos;
								}

								if( lineBufferPos > 0 ) {
									final byte[] shorts = new byte[lineBufferPos];
									System.arraycopy( lineBuffer, 0, shorts, 0, lineBufferPos );
									// Entry names are lowercased unless the current section key is
									// in caseSensitiveSections; the lookup uses the already
									// lowercased section key, so the set must hold lowercase
									// ByteStrings.
									final boolean caseInsensitive =
										caseSensitiveSections == null ||
											!caseSensitiveSections.contains( sectionKey );
									final ByteString entryNameBS =
										new ByteString( shorts, caseInsensitive );
									lineBufferPos = 0;

									// skip initial entry value white spaces
									do {
										curCharVal = in.read();
									} while( curCharVal == ' ' ||
											 curCharVal == '\t' ||
											 curCharVal == '\f' );

									// read to end of line
									while( curCharVal != -1 &&
										   curCharVal != '\r' && curCharVal != '\n' ) {
										if( lineBufferPos == lineBuffer.length ) {
											final byte[] newLineBuffer =
												new byte[lineBufferPos << 1];
											System.arraycopy( lineBuffer, 0, newLineBuffer, 0, lineBufferPos );
											lineBuffer = newLineBuffer;
										}
										lineBuffer[lineBufferPos++] = (byte) curCharVal;
										curCharVal = in.read();
									}

									// This deprecated String constructor uses 0 as the high byte
									// of every char, so each stored value holds one char per file
									// byte and can be decoded later by getUTF8String.
									final String entryValue = new String(
											lineBuffer, 0, 0, lineBufferPos ).trim();
									lineBufferPos = 0;

									// store name-value
									if( section != null )
										section.put( entryNameBS, entryValue );
									break;
								}
								else
									lineBufferPos = 0;
							}
							else
								lineBufferPos = 0;

							// current line parsing failed: skip the rest of it
							while( curCharVal != -1 &&
								   curCharVal != '\r' && curCharVal != '\n' ) {
								curCharVal = in.read();
							}
						}
				}
			}
		}	// end of try
		finally {
			// Closes the stream even when parsing throws, but only if the caller allowed it.
			if( closeStream && in != null )
				try {
					in.close();
				}
				catch( IOException ex ) {}
			// The grown buffer is kept only while reuseResources is set, and stays held after
			// loading.
			if( reuseResources ) {
				this.lineBuffer = lineBuffer;
			}
		}
	}

	/**
	 * Returns the file name the content was loaded from, if any.
	 *
	 * @return The file name
	 */
	public final String getFileName()
	{
		return fileName;
	}

	/**
	 * Returns the section keys as a <code>Set</code> view.
	 * The iterator may not be synchronized.
	 *
	 * @return The set of section names
	 */
	public final synchronized Set getSectionSet()
	{
		// The returned view is live and backed by contents, so iterating it while another thread
		// changes the file can fail.
		return contents.keySet();
	}

	/**
	 * Returns the entry keys of a particular section as a <code>Set</code> view.
	 * Use it to get a list of items read from a section.
	 * The iterator may not be synchronized.
	 *
	 * @param sectionName Section key name
	 * @return The set of a section items names
	 * @throws NullPointerException
	 */
	public final synchronized Set getEntrySet( final String sectionName )
		throws NullPointerException
	{
		// Throws NullPointerException if the section does not exist; section names are always
		// looked up lowercased.
		return ((Map) contents.get( new ByteString( sectionName ) )).keySet();
	}

	/**
	 * Returns a value of a particular key in a particular section.
	 * Use it to get a value of a specific key from a section.
	 *
	 * @param sectionName Section key name
	 * @param entryName Item key name
	 * @return The item value
	 * @throws NullPointerException
	 */
	public final String getString( final String sectionName, final String entryName )
		throws NullPointerException
	{
		// Both names are lowercased here, so entries loaded from a case-sensitive section cannot
		// be found through this String overload if they contain capitals.
		return getString(
			new ByteString( sectionName ), new ByteString( entryName ) );
	}

	/**
	 * Returns a value of a particular key in a particular section.
	 * Use it to get a value of a specific key from a section.
	 *
	 * @param sectionKey Section key name
	 * @param entryKey Item key name
	 * @return The item value
	 * @throws NullPointerException
	 */
	public final synchronized String getString(
			final ByteString sectionKey, final ByteString entryKey )
		throws NullPointerException
	{
		final Map sectionTable = (Map) contents.get( sectionKey );
		return sectionTable != null
				? (String) sectionTable.get( entryKey )
				: null;
	}

	/**
	 * Returns a section as <code>Map</code>.
	 * Use it to get a content of a particular section.
	 * The iterator of the map may not be synchronized.
	 *
	 * @param sectionName Section key name
	 * @return The section
	 * @throws NullPointerException
	 */
	public final Map getSection( final String sectionName )
		throws NullPointerException
	{
		return getSection( new ByteString( sectionName ) );
	}

	/**
	 * Returns a section as <code>Map</code>.
	 * Use it to get a content of a particular section.
	 * The iterator of the map may not be synchronized.
	 *
	 * @param sectionKey Section key name
	 * @return The section
	 * @throws NullPointerException
	 */
	public final synchronized Map getSection( final ByteString sectionKey )
		throws NullPointerException
	{
		return (Map) contents.get( sectionKey );
	}

	/**
	 * Returns a value of a particular key in a particular section.
	 * Use it to get a value of a specific key from a section.
	 *
	 * @param sectionName The section name
	 * @param entryName Item key name
	 * @return The item value
	 * @throws NumberFormatException On non-numeric item format
	 * @throws NullPointerException
	 */
	public final int getInt( final String sectionName, final String entryName )
		throws NumberFormatException, NullPointerException
	{
		return getInt(
			new ByteString( sectionName ), new ByteString( entryName ) );
	}

	/**
	 * Returns a value of a particular key in a particular section.
	 * Use it to get a value of a specific key from a section.
	 *
	 * @param sectionKey The section name
	 * @param entryKey Item key name
	 * @return The item value
	 * @throws NumberFormatException On non-numeric item format
	 * @throws NullPointerException
	 */
	public final int getInt( final ByteString sectionKey, final ByteString entryKey )
		throws NumberFormatException, NullPointerException
	{
		// A missing entry gives null, which Integer.parseInt rejects with NumberFormatException.
		return Integer.parseInt( getString( sectionKey, entryKey ) );
	}

	/**
	 * Returns a value of a particular key in a particular section.
	 * Use it to get a value of a specific key from a section.
	 * If value is not set or not valid then default value
	 * returns.
	 *
	 * @param sectionName The section name
	 * @param entryName Item key name
	 * @param defaultValue The default value
	 * @return The item value
	 * @throws NullPointerException
	 */
	public final int getInt(
			final String sectionName, final String entryName, int defaultValue )
		throws NullPointerException
	{
		return getInt(
			new ByteString( sectionName ), new ByteString( entryName ), defaultValue );
	}

	/**
	 * Returns a value of a particular key in a particular section.
	 * Use it to get a value of a specific key from a section.
	 * If value is not set or not valid then default value
	 * returns.
	 *
	 * @param sectionKey The section name
	 * @param entryKey Item key name
	 * @param defaultValue The default value
	 * @return The item value
	 * @throws NullPointerException
	 */
	public final int getInt(
			final ByteString sectionKey, final ByteString entryKey, int defaultValue )
		throws NullPointerException
	{
		// Both a missing entry and a non-numeric value fall back to defaultValue; a missing
		// section does too, since getString then returns null.
		try {
			String value = getString( sectionKey, entryKey );
			if( value == null ) {
				return defaultValue;
			}
			return Integer.parseInt( value );
		}
		catch( NumberFormatException ex ) {
			return defaultValue;
		}
	}

	/**
	 * Sets a value of a particular key in a particular section.
	 * Use it to set a value of a specific key from a section.
	 * The iterator of the map may not be synchronized.
	 *
	 * @param section Section key name
	 * @param key Item key name
	 * @param value The item value to set
	 */
	public final void setString(
			final String section, final String key, final String value )
	{
		setString(
			new ByteString( section ), new ByteString( key ), value );
	}

	/**
	 * Sets a value of a particular key in a particular section.
	 * Use it to set a value of a specific key from a section.
	 *
	 * @param sectionKey Section key name
	 * @param entryKey Item key name
	 * @param value The item value to set
	 */
	public final synchronized void setString(
			final ByteString sectionKey, final ByteString entryKey, final String value )
	{
		// Setting a value creates its section on demand; a null value instead removes the entry,
		// and the section with it once it is empty.
		Map sectionTable = (Map) contents.get( sectionKey );
		if( sectionTable == null ) {
			sectionTable = new HashMap( ApproxEntryCount );
			contents.put( sectionKey, sectionTable );
		}

		if( value != null )
			sectionTable.put( entryKey, value );
		else {
			sectionTable.remove( entryKey );
			if( sectionTable.size() == 0 )
				contents.remove( sectionKey );
		}
	}

	/**
	 * Sets a value of a particular key in a particular section.
	 * Use it to set a value of a specific key from a section.
	 * The iterator of the map may not be synchronized.
	 *
	 * @param section Section key name
	 * @param key Item key name
	 * @param value The item value to set
	 */
	public final void setUTF8String(
			final String section, final String key, final String value )
	{
		setUTF8String(
			new ByteString( section ), new ByteString( key ), value );
	}

	/**
	 * Sets a value of a particular key in a particular section.
	 * Use it to set a value of a specific key from a section.
	 *
	 * @param sectionKey Section key name
	 * @param entryKey Item key name
	 * @param value The item value to set
	 */
	public final synchronized void setUTF8String(
			final ByteString sectionKey, final ByteString entryKey, final String value )
	{
		Map sectionTable = (Map) contents.get( sectionKey );
		if( sectionTable == null ) {
			sectionTable = new HashMap( ApproxEntryCount );
			contents.put( sectionKey, sectionTable );
		}

		if( value != null ) {
			try {
				// writeUTF writes modified UTF-8 (a two-byte length, with NUL as two bytes) and
				// throws for a string whose encoding is over 65535 bytes; that exception is
				// swallowed and the old value stays.
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				(new DataOutputStream( bos )).writeUTF( value );
				byte[] b = bos.toByteArray();
				// skip the two-byte length prefix written by writeUTF
				sectionTable.put( entryKey, new String(b, 0, 2, b.length-2) );
			}
			catch( IOException ioe ) {
			}
		}
		else {
			sectionTable.remove( entryKey );
			if( sectionTable.size() == 0 )
				contents.remove( sectionKey );
		}
	}

	/**
	 * Sets a section.
	 *
	 * @param sectionKey Section key name
	 * @param value The section to store
	 * @throws NullPointerException
	 */
	public final void setSection( final String sectionKey, final Map value )
		throws NullPointerException
	{
		setSection( new ByteString( sectionKey ), value );
	}

	/**
	 * Sets a section.
	 *
	 * @param sectionKey Section key name
	 * @param value The section to store
	 * @throws NullPointerException
	 */
	public final synchronized void setSection(
			ByteString sectionKey, Map value )
		throws NullPointerException
	{
		// The map is stored as given, not copied; its keys must be ByteStrings and its values must
		// allow toString for writeTo.
		contents.put( sectionKey, value );
	}

	/**
	 * Sets a value of a particular key in a particular section.
	 * Use it to set a value of a specific key from a section.
	 * The iterator of the map may not be synchronized.
	 *
	 * @param section Section key name
	 * @param key Item key name
	 * @param value The item value to set
	 */
	public final void setInt(
			final String section, final String key, final int value )
	{
		setInt(
			new ByteString( section ), new ByteString( key ), value );
	}

	/**
	 * Sets a value of a particular key in a particular section.
	 * Use it to set a value of a specific key from a section.
	 *
	 * @param sectionKey Section key name
	 * @param entryKey Item key name
	 * @param value The item value to set
	 */
	public final void setInt(
			final ByteString sectionKey, final ByteString entryKey, final int value )
	{
		setString( sectionKey, entryKey, Integer.toString( value ) );
	}

	/**
	 * Removes a value of a specific key from a section.
	 *
	 * @param sectionName A section to lookup for item
	 * @param entryName The item key name to remove
	 */
	public final void removeString( final String sectionName, final String entryName )
	{
		removeString(
			new ByteString( sectionName ), new ByteString( entryName ) );
	}

	/**
	 * Removes a value of a specific key from a section.
	 *
	 * @param sectionKey A section to lookup for item
	 * @param entryKey The item key name to remove
	 */
	public final synchronized void removeString(
			final ByteString sectionKey, final ByteString entryKey )
	{
		final Map sectionTable = (Map) contents.get( sectionKey );
		if( sectionTable != null ) {
			sectionTable.remove( entryKey );
			if( sectionTable.size() == 0 )
				contents.remove( sectionKey );
		}
	}

	/**
	 * Removes a section.
	 *
	 * @param sectionName Section key name
	 */
	public final void removeSection( final String sectionName )
	{
		removeSection( new ByteString( sectionName ) );
	}

	/**
	 * Removes a section.
	 *
	 * @param sectionKey Section key name
	 */
	public final synchronized void removeSection( final ByteString sectionKey )
	{
		contents.remove( sectionKey );
	}

	/**
	 * Removes all contents.
	 */
	public final synchronized void removeAll()
	{
		contents.clear();
	}

	/**
	 * Returns a value of a particular key in a particular section
	 * converted from UTF-8.
	 * Use it to get a value of a specific key from a section.
	 *
	 * @param sectionName Section key name
	 * @param entryName Item key name
	 * @return The item value
	 * @throws UTFDataFormatException
	 * @throws NullPointerException
	 */
	public final String getUTF8String( final String sectionName, final String entryName )
		throws UTFDataFormatException, NullPointerException
	{
		return getUTF8String(
				new ByteString( sectionName ), new ByteString( entryName ) );
	}

	/**
	 * Returns a value of a particular key in a particular section
	 * converted from UTF-8.
	 * Use it to get a value of a specific key from a section.
	 *
	 * @param sectionKey Section key name
	 * @param entryKey Item key name
	 * @return The item value
	 * @throws UTFDataFormatException
	 * @throws NullPointerException
	 */
	public final synchronized String getUTF8String(
			final ByteString sectionKey, final ByteString entryKey )
		throws UTFDataFormatException, NullPointerException
	{
		Map section = (Map) contents.get( sectionKey );
		if( section != null )
			return getUTF8String( section, entryKey );
		else
			return null;
	}

	/**
	 * Returns a value of a section entry converted from UTF-8.
	 *
	 * @throws UTFDataFormatException
	 */
	public static String getUTF8String( Map section, ByteString entryKey )
		throws UTFDataFormatException
	{
		// Splits the stored value back into one byte per char by taking the low byte of each, the
		// reverse of how load and setUTF8String stored it.
		String utf8 = (String) section.get( entryKey );
		if( utf8 != null ) {
			final int length = utf8.length();
			final byte[] shorts = new byte[length];
			utf8.getBytes( 0, length, shorts, 0 );
			return Unicoder.utf2Unicode( shorts );
		}
		return null;
	}

	/**
	 * Returns whether sorting sections contents on write.
	 *
	 * @return what is done in {@link #writeTo(DataOutputStream)}.
	 */
	public final boolean getSortOnWrite()
	{
		return sortOnWrite;
	}

	/**
	 * Sets whether sorting sections contents on write.
	 *
	 * @param sortOnWrite what {@link #writeTo(DataOutputStream)} must do
	 */
	public final void setSortOnWrite( boolean sortOnWrite )
	{
		this.sortOnWrite = sortOnWrite;
	}

	/**
	 * Returns whether to reuse some internal resources.
	 *
	 * @return what {@link #load(InputStream, boolean, Set)} is doing.
	 */
	public final boolean getReuseResources()
	{
		return reuseResources;
	}

	/**
	 * Sets whether to reuse some internal resources.
	 * When set, the line buffer used by loading is kept
	 * for the next load, so memory is held between calls.
	 *
	 * @param reuseResources what {@link #load(InputStream, boolean, Set)} is to do
	 */
	public final void setReuseResources( boolean reuseResources )
	{
		this.reuseResources = reuseResources;
	}

	/**
	 * Writes INI-file contents to <code>fileName</code>.
	 * File previous version, if present, will overwrite.
	 *
	 * @throws IOException
	 * @throws IllegalStateException On missing <code>fileName</code>
	 *						associated with this <code>IniFile</code>
	 */
	public final void write()
		throws IOException, IllegalStateException
	{
		if( fileName != null )
			writeTo( fileName );
		else
			throw new IllegalStateException( "fileName is unknown" );
	}

	/**
	 * Writes INI-file contents to <code>fileName</code> specified.
	 * File previous version, if present, will overwrite.
	 *
	 * @throws IOException
	 */
	public final void writeTo( String fileName )
		throws IOException
	{
		OutputStream out = null;
		try
		{
			// The stream is closed once normally so a flush or close failure is reported; the
			// finally close only covers an earlier exception.
			out = new BufferedOutputStream( new FileOutputStream( fileName ) );
			writeTo( out );
			out.close();
		}
		finally
		{
			if( out != null )
			{
				try
				{
					out.close();
				}
				catch( IOException iox ) {}
			}
		}
	}

	/**
	 * Writes INI-file contents to <code>OutputStream</code>.
	 *
	 * @throws IOException
	 */
	public final void writeTo( OutputStream out )
		throws IOException
	{
		writeTo( new DataOutputStream( out ) );
	}

	/**
	 * Writes INI-file contents to <code>DataOutputStream</code>.
	 * Without sorting, the order of sections and entries written is unspecified.
	 *
	 * @throws IOException
	 * @throws NullPointerException
	 */
	public final synchronized void writeTo( DataOutputStream out )
		throws IOException, NullPointerException
	{
		if( sortOnWrite ) {
			// Sorting uses ByteString.compareTo, which compares signed bytes, so names with bytes
			// of 0x80 or above sort before plain ASCII.
			final List sections = new ArrayList( contents.keySet() );
			Collections.sort( sections );
			final int sectionsSize = sections.size();
			for( int i = 0; i < sectionsSize; i++ ) {
				final Object sectionKey = sections.get( i );
				final String sectionName = sectionKey.toString();
				out.writeByte( '[' );
				// writeBytes keeps only the low byte of each char, which restores exactly the
				// bytes that were loaded.
				out.writeBytes( sectionName );
				out.writeByte( ']' );
				out.writeBytes( newLine );
				final Map section = (Map) contents.get( sectionKey );
				final List keys = new ArrayList( section.keySet() );
				Collections.sort( keys );
				final int keysSize = keys.size();
				for( int j = 0; j < keysSize; j++ ) {
					final Object key = keys.get( j );
					final String keyName = key.toString();
					out.writeBytes( keyName );
					out.writeByte( '=' );
					out.writeBytes( section.get( key ).toString() );
					out.writeBytes( newLine );
				}
				// A blank line follows each section; load skips blank lines, so a written file
				// reads back to the same contents.
				out.writeBytes( newLine );
			}
		} else {
			final Iterator sections = contents.entrySet().iterator();
			// Counts down by size instead of asking hasNext; this relies on holding the lock while
			// the maps stay the same size.
			for( int i = contents.size(); --i >= 0; ) {
				Map.Entry sectionsEntry = (Map.Entry) sections.next();
				String sectionName = sectionsEntry.getKey().toString();
				out.writeByte( '[' );
				out.writeBytes( sectionName );
				out.writeByte( ']' );
				out.writeBytes( newLine );
				Map section = (Map) sectionsEntry.getValue();
				Iterator entries = section.entrySet().iterator();
				for( int j = section.size(); --j >= 0; ) {
					Map.Entry entriesEntry = (Map.Entry) entries.next();
					String keyName = entriesEntry.getKey().toString();
					out.writeBytes( keyName );
					out.writeByte( '=' );
					out.writeBytes( entriesEntry.getValue().toString() );
					out.writeBytes( newLine );
				}
				out.writeBytes( newLine );
			}
		}
	}	  // end of writeTo( DataOutputStream )

	/**
	 * Byte sequence, optionally lowercased, mapped to and from <code>String</code>.
	 * Provides method <code>compareTo</code> to be comparable.<br>
	 */
	public static final class ByteString
		implements Comparable
	{
		/**
		 * The byte string itself.
		 */
		private final byte[] shorts;

		//	Constructors
		//---------------------------------

		/**
		 * Creates a case insensitive byte string from the low bytes
		 * of the string characters.
		 *
		 * @param text The string to encapsulate
		 */
		public ByteString( final String text )
		{
			this( text, true );
		}

		/**
		 * Creates a byte string from the low bytes of the string characters.
		 *
		 * @param text The string to encapsulate
		 * @param caseInsensitive if to be case insensitive
		 */
		public ByteString( final String text, final boolean caseInsensitive )
		{
			final int length = text.length();
			final byte[] shorts = new byte[length];
			text.getBytes( 0, length, shorts, 0 );
			this.shorts = shorts;

			int i = shorts.length;
			if( caseInsensitive )
				while( --i >= 0 ) {
					// Only ASCII A to Z are folded; bytes above 0x7F are negative as bytes and are
					// never changed.
					int curShort = shorts[i];
					if( curShort >= 'A' && curShort <= 'Z' )
						shorts[i] = (byte) (curShort + ('a' - 'A'));
				}
		}

		/**
		 * Creates a case insensitive byte string with no internal copies.
		 *
		 * @param shorts The byte string to encapsulate
		 */
		public ByteString( final byte[] shorts )
		{
			this( shorts, true );
		}

		/**
		 * Creates a byte string with no internal copies.
		 * When case insensitive, the given array is lowercased in place.
		 *
		 * @param shorts The byte string to encapsulate
		 * @param caseInsensitive if to be case insensitive
		 */
		public ByteString( final byte[] shorts, final boolean caseInsensitive )
		{
			// The array is not copied, and it is lowercased in place, so the caller must not
			// change or reuse it afterwards.
			this.shorts = shorts;

			int i = shorts.length;
			if( caseInsensitive )
				while( --i >= 0 ) {
					int curShort = shorts[i];
					if( curShort >= 'A' && curShort <= 'Z' )
						shorts[i] = (byte) (curShort + ('a' - 'A'));
				}
		}

		/**
		 * Returns an hashCode consistent with <code>equals</code>.
		 *
		 * @return The hashCode value
		 */
		public final int hashCode()
		{
			int hash = 0;
			final byte[] shorts = this.shorts;
			int i = shorts.length;

			// XOR of all bytes is order independent, so anagrams such as "ab" and "ba" collide;
			// equals still tells them apart.
			while( --i >= 0 )
				hash ^= shorts[i];
			return hash;
		}

		/**
		 * Checks for strict semanthical equality.
		 *
		 * @return <code>true</code> if lengths and all characters are identical
		 */
		public final boolean equals( Object obj )
		{
			final byte[] shorts_this = this.shorts;
			// Comparing with something that is not a ByteString throws ClassCastException, and
			// null throws NullPointerException, instead of returning false.
			final byte[] shorts_that = ((ByteString)obj).shorts;
			int i = shorts_that.length;
			if( shorts_this.length != i )
				return false;
			while( --i >= 0 )
				if( shorts_that[i] != shorts_this[i] )
					return false;
			return true;
		}

		public final String toString()
		{
			// Builds one char per byte with high byte 0, matching how keys were taken from the
			// file.
			return new String( shorts, 0 );
		}

		public final String utf2Unicode()
			throws UTFDataFormatException
		{
			return Unicoder.utf2Unicode( shorts );
		}

		public final int compareTo( final Object obj )
		{
			final byte[] shorts_this = this.shorts;
			final byte[] shorts_that = ((ByteString)obj).shorts;
			// Compares signed bytes, then length, so a prefix sorts first: "ab" comes before
			// "abc".
			final int minLength = Math.min( shorts_this.length, shorts_that.length );
			for( int i = 0; i < minLength; i++ )
				if( shorts_this[i] < shorts_that[i] )
					return -1;
				else if( shorts_this[i] > shorts_that[i] )
					return 1;
			if( shorts_this.length < shorts_that.length )
				return -1;
			if( shorts_this.length > shorts_that.length )
				return 1;
			return 0;
		}

	}	  // end of class ByteString

}	  // end of class IniFile
