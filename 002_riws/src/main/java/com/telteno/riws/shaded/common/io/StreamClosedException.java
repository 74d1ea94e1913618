package com.telteno.riws.shaded.common.io;

import java.io.IOException;

/**
 * An exception that is thrown when an operation is attempted on a closed stream. 
 */
public class StreamClosedException extends IOException
  {
  }
