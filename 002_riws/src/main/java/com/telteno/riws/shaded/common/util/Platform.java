package com.telteno.riws.shaded.common.util;

import com.telteno.riws.shaded.common.lang.FNumberFormatException;
import com.telteno.riws.shaded.common.lang.IntegerUtils;
import com.telteno.riws.shaded.common.lang.StringUtils;

/**
 * An enum of well-known platform types.
 */
public enum Platform {
  /**
   * Unknown platform.
   */
  UNKNOWN_PLATFORM,
  /**
   * Windows with NT heritage (NT, 2000, XP, Vista, Windows7, Server edition)
   */
  WINDOWS_NT,
  /**
   * Windows 9x heritage (95, 98, ME)
   */
  WINDOWS_9X,
  /**
   * Solaris/SunOS
   */
  SOLARIS,
  /**
   * Linux
   */
  LINUX;

  /**
   * Returns what platform we currently run on.
   *
   * @return Currently running platform.
   */
  public static Platform currentPlatform() {

    // Lazily computed on first call and cached in a static field. There is no synchronization, so
    // concurrent first calls may each compute it; they derive it from the same system properties.
    if (currentPlatform == null) {
      String osName = System.getProperty("os.name");
      if (osName != null){
        osName = StringUtils.toLowerCase(osName);
        if (osName.contains("windows")) {
          // Windows
          String osVersion = System.getProperty("os.version");
          if (osVersion != null){
            osVersion = osVersion.trim();
            // With no dot the whole string is the major version, so "10" parses as 10 and "6.1"
            // parses as 6.
            int dotIndex = osVersion.indexOf('.');
            if(dotIndex == -1) {
              dotIndex = osVersion.length();
            }
            try {
              int majorOsVersion = IntegerUtils.parseInt(osVersion, 0, dotIndex);
              // Major version 5 or higher is treated as the NT line.
              if (majorOsVersion >= 5) {
                // Windows 2000 and later
                currentPlatform = WINDOWS_NT;
              } else {
                // Below 5, only a version starting with "4.0" on an OS name that also contains
                // "nt" counts as NT. Every other pre-5 Windows falls through to 9X.
                if (!osVersion.startsWith("4.0") || !osName.contains("nt")) {
                  currentPlatform = WINDOWS_9X;
                } else {
                  // Windows NT 4.0
                  currentPlatform = WINDOWS_NT;
                }
              }
            } catch (FNumberFormatException e) {
              /*
               * Junk in place of version number, but we know it's Windows.
               * Default to NT heritage.
               */
              currentPlatform = WINDOWS_NT;
            }
          } else {
            // No os.version property, but we know, it's Windows, return Windows NT.
            currentPlatform = WINDOWS_NT;
          }
        } else if(osName.contains("solaris") || osName.contains("sunos")) {
          // Solaris/SunOS
          currentPlatform = SOLARIS;
        } else if(osName.contains("linux") ) {
          // Linux
          currentPlatform = LINUX;
        } else {
          // Any non-Windows OS that is neither Solaris/SunOS nor Linux, such as macOS, lands here.
          currentPlatform = UNKNOWN_PLATFORM;
        }
      } else {
        // Without an os.name property the platform cannot be identified.
        currentPlatform = UNKNOWN_PLATFORM;
      }
    }

    return currentPlatform;
  }

  /**
   * Returns if this platform is of the Windows family.
   *
   * @return <code>true</code> if this platform is any edition of Windows
   * <code>false</code> otherwise.
   */
  public boolean isWindows() {
    // UNKNOWN_PLATFORM is never counted as Windows.
    return this == WINDOWS_9X || this == WINDOWS_NT;
  }


  /**
   * Null means not yet computed. It is set once and then returned unchanged for the life of the
   * JVM.
   */
  private static Platform currentPlatform = null;
}
