/*
 * Holds an INI document in memory as a two-level map from section key to a map of entry key to
 * string value. Keys are ByteStrings compared by their ASCII bytes and lowercased by default. load
 * runs IniFileParser with an anonymous IniFileBuilder that copies each section name and entry out
 * of the parser's buffer into contents. The getters and setters read and change that map, and
 * writeTo prints it back as "[section]" and "key=value" lines ending in CRLF, either sorted or in
 * hash order. Each String overload wraps its names in lowercasing ByteStrings and delegates to a
 * synchronized ByteString overload.
 */
package com.telteno.riws.shaded.common.util;

import com.telteno.riws.shaded.common.io.IOUtils;
import com.telteno.riws.shaded.common.lang.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UTFDataFormatException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class IniFile {

	/**
	 * Set by load(File) to the absolute path before the file is opened, so it is filled in even
	 * when that file turns out to be missing.
	 */
	private String fileName = null;
    // guarded by this
	private final Map<ByteString, Map<ByteString, String>> contents = new HashMap<ByteString, Map<ByteString, String>>(16);
	/**
	 * Only writeTo reads this flag; loading and lookups ignore it.
	 */
	private boolean sortOnWrite = false;
	/**
	 * Reused for every load, keeping its grown line buffer; the three-argument load is
	 * synchronized, so only one call at a time drives it.
	 */
	private final IniFileParser parser = new IniFileParser();

	/**
	 * Map key made of ASCII bytes; with case folding, the bytes 65 to 90 (A to Z) get 32 added, so
	 * "Name" and "NAME" become the same key, while all other bytes stay as they are.
	 */
	public static final class ByteString implements Serializable, Comparable {
		private final byte[] bytes;

		public ByteString(String s) {
            this(s, true);
		}

		public ByteString(String s, boolean caseInsensitive) {
			byte[] bytes = StringUtils.getAsciiBytes(s);
            this.bytes = bytes;

            if (caseInsensitive) {
                for (int i = bytes.length; --i >= 0; ) {
                    int b = bytes[i];
                    if (b >= 65 && b <= 90) {
                        bytes[i] = (byte) (b + 32);
                    }
                }
            }
		}

		public ByteString(byte[] bytes) {
            this(bytes, true);
		}

		/**
		 * Keeps the caller's array itself and lowercases it in place, so the caller's array is
		 * changed, and later writes to it would change this key.
		 */
		public ByteString(byte[] bytes, boolean caseInsensitive) {
			this.bytes = bytes;

            if (caseInsensitive) {
		        for (int i = bytes.length; --i >= 0; ) {
			        int b = bytes[i];
                    if (b >= 65 && b <= 90) {
                        bytes[i] = (byte) (b + 32);
                    }
		        }
            }
		}

		@Override
		public int hashCode() {
			int hash = 0;
			byte[] bytes = this.bytes;

			for (int i = bytes.length; --i >= 0; ) {
				hash ^= bytes[i];
			}
			return hash;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof ByteString) {
				byte[] bytes = this.bytes;
				byte[] objBytes = ((ByteString) obj).bytes;
				int i = objBytes.length;

				if (bytes.length != i) { return false; }

				for (; --i >= 0; ) {
					if (objBytes[i] != bytes[i]) { return false; }
				}
				return true;
			}
			return false;
		}

		@Override
		public String toString() {
			return StringUtils.getAsciiString(bytes);
		}

		/**
		 * Lexicographic over signed bytes, with a shorter prefix first: "ab" < "abc" < "b"; bytes
		 * above 127 are negative and sort before ASCII letters. A non-ByteString argument throws
		 * ClassCastException.
		 */
		public int compareTo(Object obj) {
			byte[] bytes = this.bytes;
			byte[] objBytes = ((ByteString) obj).bytes;

			for (int i = 0, minLen = Math.min(bytes.length, objBytes.length); i < minLen; i++) {
				if (bytes[i] < objBytes[i]) { return -1; }
				if (bytes[i] > objBytes[i]) { return 1; }
			}

			if (bytes.length < objBytes.length) { return -1; }
			if (bytes.length > objBytes.length) { return 1; }
			return 0;
		}
	}

	public IniFile() {
		super();
	}

	/**
	 * A missing file leaves an empty instance; any other IOException still propagates.
	 */
	public IniFile(File file) throws IOException {
		super();
		try {
			load(file);
        } catch (FileNotFoundException ignored) {
		}
	}

	/**
	 * sortOnWrite is set after loading because only writeTo uses it.
	 */
	public IniFile(File file, boolean sortOnWrite) throws IOException {
		this(file);
		this.sortOnWrite = sortOnWrite;
	}

	public IniFile(InputStream in) throws IOException {
		super();
		load(in);
	}

	public IniFile(InputStream in, boolean sortOnWrite) throws IOException {
		this(in);
		this.sortOnWrite = sortOnWrite;
	}

	public void load(File file) throws FileNotFoundException, IOException {
		this.fileName = file.getAbsolutePath();
		InputStream in = new BufferedInputStream(new FileInputStream(file), IOUtils.getBufferLength(file));

		try {
			load(in);
			in.close();
		} finally {
			org.apache.commons.io.IOUtils.closeQuietly(in);
		}
	}

	public void load(InputStream in) throws IOException {
		load(in, null);
	}

	/**
	 * Adds to the existing contents without clearing them first. caseSensitiveSections is queried
	 * with the lowercased section ByteString, so it must hold ByteStrings in that form; null means
	 * every entry key is lowercased.
	 */
	public synchronized void load(InputStream in, Set caseSensitiveSections) throws IOException {
        // The final copy is what the anonymous handler captures.
        final Set finalCaseSensitiveSections = caseSensitiveSections;
		IniFileBuilder handler = new IniFileBuilder() {
			private ByteString sectionKey = null, entryKey = null;
			private Map<ByteString, String> section = null;

			// Copies the name because the parser reuses its buffer; section names are always
			// case-folded, and put replaces any earlier section of that name, so "[a] x=1"
			// followed by "[A] y=2" keeps only y.
			public void section(byte[] buffer, int offset, int length) {
				byte[] key = new byte[length];
				System.arraycopy(buffer, offset, key, 0, length);

				sectionKey = new ByteString(key);
				section = new HashMap<ByteString, String>(32);
				contents.put(sectionKey, section);
			}

			// Entries seen before any header find section null and are dropped; a repeated key in
			// one section keeps the last value.
			public void entry(byte[] buffer, int keyOffset, int keyLength, int valueOffset, int valueLength) {
				byte[] key= new byte[keyLength];
				System.arraycopy(buffer, keyOffset, key, 0, keyLength);

                // Example: with the set holding ByteString("db"), "Host=x" under "[DB]" keeps the
                // key "Host"; under any other section it becomes "host".
                boolean caseInsensitive = finalCaseSensitiveSections == null || ! finalCaseSensitiveSections.contains(sectionKey);
				entryKey = new ByteString(key, caseInsensitive);
				String value = StringUtils.getAsciiString(buffer, valueOffset, valueLength);

                if (section != null) {
                    section.put(entryKey, value);
                }
			}
		};

		try {
			parser.load(in, handler);
		} catch (IniFileParsingCanceledException ex) {
			throw new RuntimeException("IniFile's IniFileContentHandler does not cancel parsing", ex);
		}
	}

    /**
     * Both names are lowercased, so a mixed-case key stored in a case-sensitive section is only
     * found by passing ByteString(name, false) to the ByteString overload.
     */
    public String getString(String sectionName, String entryName) {
        return getString(new ByteString(sectionName), new ByteString(entryName));
    }

    /**
	 * This method returns the non-UTF-8 value.
     * If the value has been set by setUtf8String() in UTF-8 format,
     * this method will return the UTF-8 encoded value.
     *
     * @param sectionKey name of the section
     * @param entryKey name of the entry
	 */
    public synchronized String getString(ByteString sectionKey, ByteString entryKey) {
		// Returns null when either the section or the entry is absent.
		Map<ByteString, String> sectionTable = contents.get(sectionKey);
        if (sectionTable != null) {
            return sectionTable.get(entryKey);
        } else {
            return null;
        }
	}

    public Map<ByteString, String> getSection(String sectionName) {
        return getSection(new ByteString(sectionName));
    }

    public synchronized Map<ByteString, String> getSection(ByteString sectionKey) {
        // Returns the internal map itself, so changes made to it alter this IniFile without taking
        // its lock; null if the section is absent.
        return contents.get(sectionKey);
	}

	public void setString(String section, String key, String value) {
		setString(new ByteString(section), new ByteString(key), value);
	}

	/**
	 * Creates the section on demand; a null value deletes the entry, and deleting the last entry
	 * also drops the section, so writeTo no longer prints its header.
	 */
	public synchronized void setString(ByteString sectionKey, ByteString entryKey, String value) {
		Map<ByteString, String> sectionTable = contents.get(sectionKey);

		if (sectionTable == null) {
			sectionTable = new HashMap<ByteString, String>(32);
			contents.put(sectionKey, sectionTable);
		}
		if (value != null) {
			sectionTable.put(entryKey, value);
		} else {
			sectionTable.remove(entryKey);
			if (sectionTable.size() == 0) {
				contents.remove(sectionKey);
			}
		}
	}

    /**
     * Set value in UTF-8 format
     */
    public void setUtf8String(String section, String key, String value) {
		setUtf8String(new ByteString(section), new ByteString(key), value);
	}

    /**
     * Set value in UTF-8 format
     */
    public synchronized void setUtf8String(ByteString sectionKey, ByteString entryKey, String value) {
		Map<ByteString, String> sectionTable = contents.get(sectionKey);

		if (sectionTable == null) {
			sectionTable = new HashMap<ByteString, String>(32);
			contents.put(sectionKey, sectionTable);
		}
		if (value != null) {
			sectionTable.put(entryKey, UnicodeUtils.encodeToUtf8(value));
		} else {
			sectionTable.remove(entryKey);
			if (sectionTable.size() == 0) {
				contents.remove(sectionKey);
			}
		}
	}

    public void removeString(String sectionName, String entryName) {
        removeString(new ByteString(sectionName), new ByteString(entryName));
    }
    
    /**
     * Does nothing when the section is absent; an emptied section is removed as in setString.
     */
    public synchronized void removeString(ByteString sectionKey, ByteString entryKey) {
        Map<ByteString, String> sectionTable = contents.get(sectionKey);

        if (sectionTable != null) {
            sectionTable.remove(entryKey);
            if (sectionTable.size() == 0) {
                contents.remove(sectionKey);
            }
        }
    }

    /**
     * Get value in UTF-8 format
     */
    public String getUtf8String(String sectionName, String entryName) throws UTFDataFormatException, NullPointerException {
        return getUtf8String(new ByteString(sectionName), new ByteString(entryName));
	}

    public synchronized String getUtf8String(ByteString sectionKey, ByteString entryKey) throws UTFDataFormatException, NullPointerException {
        Map<ByteString, String> section = contents.get(sectionKey);
		if (section != null) {
			return getUtf8String(section, entryKey);
		} else {
		    return null;
		}
	}

	/**
	 * Static so it also works on a map returned by getSection; null when the entry is absent, and
	 * decodeFromUtf8 may throw UTFDataFormatException.
	 */
	public static String getUtf8String(Map<ByteString, String> section, ByteString entryKey) throws UTFDataFormatException {
		String utf8 = section.get(entryKey);
		if (utf8 != null) {
			return UnicodeUtils.decodeFromUtf8(utf8);
		} else {
            return null;
        }
	}

	/**
	 * FileOutputStream creates or truncates the file; close flushes the buffered bytes, and
	 * closeQuietly covers the failure path.
	 */
	public void writeTo(File file) throws IOException {
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            writeTo(out);
            out.close();
        } finally {
            org.apache.commons.io.IOUtils.closeQuietly(out);
        }
    }

	public void writeTo(OutputStream out) throws IOException {
		writeTo(new DataOutputStream(out));
	}

	/**
	 * DataOutputStream.writeBytes keeps only the low 8 bits of each char, so names and values
	 * round-trip only when they are ASCII or already encoded by setUtf8String.
	 */
	public synchronized void writeTo(DataOutputStream out) throws IOException, NullPointerException {
        if (sortOnWrite) {
    		// Sections, and then the keys inside each one, are printed in ByteString.compareTo
    		// order.
    		List<ByteString> sections = new ArrayList<ByteString>(contents.keySet());

		    Collections.sort(sections);

			for (int i = 0, sectionsSize = sections.size(); i < sectionsSize; i++) {
				ByteString sectionKey = sections.get(i);
				String sectionName = sectionKey.toString();

				out.writeByte('[');
				out.writeBytes(sectionName);
				out.writeByte(']');
				out.writeBytes("\r\n");

				Map<ByteString, String> section = contents.get(sectionKey);

		        List<ByteString> keys = new ArrayList<ByteString>(section.keySet());

                Collections.sort(keys);

				for (int j = 0, keysSize = keys.size(); j < keysSize; j++) {
					ByteString key = keys.get(j);
					String keyName = key.toString();

					out.writeBytes(keyName);
					out.writeByte('=');
					out.writeBytes(section.get(key));
					out.writeBytes("\r\n");
				}
			}
        } else {
    		// HashMap iteration order; each loop counts down from size() so next() is called
    		// exactly once per element.
    		Iterator<Map.Entry<ByteString, Map<ByteString, String>>> sections = contents.entrySet().iterator();

	    	for (int i = contents.size(); --i >= 0; ) {
		    	Map.Entry<ByteString, Map<ByteString, String>> sectionsEntry = sections.next();

			    String sectionName = sectionsEntry.getKey().toString();

			    out.writeByte('[');
			    out.writeBytes(sectionName);
			    out.writeByte(']');
			    out.writeBytes("\r\n");

                Map<ByteString, String> section = sectionsEntry.getValue();
			    Iterator<Map.Entry<ByteString, String>> entries = section.entrySet().iterator();

			    for (int j = section.size(); --j >= 0; ) {
				    Map.Entry<ByteString, String> entriesEntry = entries.next();

            		String keyName = entriesEntry.getKey().toString();

            		out.writeBytes(keyName);
                	out.writeByte('=');
                	out.writeBytes(entriesEntry.getValue());
				    out.writeBytes("\r\n");
			    }
    		}
        }	    
	}

    public void setSection(String sectionName, Map<ByteString, String> sectionContents) {
        setSection(new ByteString(sectionName), sectionContents);
    }

    /**
     * Stores the given map by reference, replacing any existing section; its keys must be built
     * with the same case folding that lookups use.
     */
    public synchronized void setSection(ByteString sectionKey, Map<ByteString, String> sectionContents) {
        contents.put(sectionKey, sectionContents);
    }
}
