package com.telteno.riws.shaded.common.lang;

import com.telteno.riws.shaded.common.util.CallTracker;

/**
 * Contains utility methods that provide additional Class manipulation support.
 */
public abstract class ClassUtils
  {
    /**
     * Gets the caller Class object.
     * 
     * @return The caller Class object.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> thisClass()
      {
        // The returned class is not checked against T, so a mismatched T fails only where the
        // result is used.
        return CallTracker.getCallerClass();
      }
  }
