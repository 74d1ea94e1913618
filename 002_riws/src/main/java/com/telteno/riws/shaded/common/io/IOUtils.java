/*
 * Holds I/O helpers: a table of characters deemed unacceptable, a shared string-to-File converter,
 * and a buffer size picked from a file's length.
 */
package com.telteno.riws.shaded.common.io;

import com.telteno.riws.shaded.common.util.Converter;

import java.io.File;

/**
 * Provides basic I/O-related utilities.
 */
public abstract class IOUtils
  {
  
	private static final char[] UNACCEPTABLE_CHARS = 
		{ '\\', '/', ':', '*', '?', '"', '<', '>', '|' };
	
  public static final Converter<String, File> PATH_TO_FILE_CONVERTER = new PathToFileConverter();
  
  private static byte[] streamConsumptionBuffer = null;
  
  private static char[] readerConsumptionBuffer = null;

  public static int getBufferLength(File file)
    {
      long fileLength = file.length();
      // A length of zero or less gets the fixed 512 fallback.
      if (fileLength <= 0)
        {
          return 512;
        }

      // Caps at 8192, so a 3000-byte file gives 3000 and a 20000-byte file gives 8192.
      return fileLength < 8192 ? (int)fileLength : 8192;
    }

  private static final class PathToFileConverter implements Converter<String, File>
    {
    }
  }
