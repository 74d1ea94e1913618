package com.telteno.riws.shaded.common.util;

import com.telteno.riws.shaded.common.lang.AssertUtils;
import com.telteno.riws.shaded.common.lang.FException;
import com.telteno.riws.shaded.common.lang.FNumberFormatException;
import com.telteno.riws.shaded.common.lang.IntegerUtils;
import com.telteno.riws.shaded.common.text.MessageFormatUtils;
import com.telteno.riws.shaded.commons.java.io.ClosingUtils;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Utility class for portable access to resources, giving classes access to
 * localizable resources providing a way to load them.
 * A missing resource is logged; strings then come back empty and images
 * as an empty image.
 * All methods except getDefaultResourceString() use the resource locale,
 * see {@link #getResourceLocale()}.
 *
 * Naming convention of resource should be:
 * <PKG_DIR>/string<_locale>.properties (read as UTF-8)
 * <PKG_DIR>/<IMG_NAME>
 *
 * Example usage:
 * getResourceString("label")
 * returns value of property "<CLASSNAME>.label"
 *
 * getResourceString("iwOpGroup.label")
 * returns value of property "<CLASSNAME>.iwOpGroup.label"
 */
public abstract class ResourceUtils {

  //----------------------------------------------------------------------------
  // Configurable Locale.

  /**
   * Sets the locale used to retrieve resource strings.
   * Note: it doesn't affect getDefaultResourceString methods.
   * @param locale Locale to use, or null to use the default locale.
   */
  public static void setResourceLocale(final Locale locale) {
    // Volatile, so a locale set here is seen by other threads. Passing null falls back to the
    // resolver's default on each call.
    resourceLocale = locale;
  }

  /**
   * Get current resourceLocale.
   * Note: if the resourceLocale is not set the default locale given by the
   * default locale resolver is used.
   * @return current resourceLocale.
   * @see #setResourceLocale(java.util.Locale) 
   */
  public static Locale getResourceLocale() {
    // Reads the volatile field once into a local, so a concurrent reset to null cannot slip in
    // between the null check and the return.
    Locale result = resourceLocale;
    if (result == null) {
      result = getDefaultLocale();
    }
    return result;
  }

  /**
   * Volatile so that a resolver swapped in from another thread is seen by readers. The initial
   * resolver is named JvmDefaultLocaleResolver.
   */
  private volatile static DefaultLocaleResolver
      defaultLocaleResolver = new JvmDefaultLocaleResolver();

  private static Locale getDefaultLocale() {
    return defaultLocaleResolver.resolveDefaultLocale();
  }

  //----------------------------------------------------------------------------
  // Retrieving strings.

  /**
   * A method to obtain the string for the path indicated by the parameter.
   *
   * @param path Key under which to find the value.
   */
  public static String getResourceString(String path) {
    // Resources belong to the outermost class enclosing the caller, so nested classes share their
    // top-level class's entries.
    return getResourceString(getCallerResourceOwner(), path);
  }

  /**
   * A method to obtain the string for the path indicated by the parameter.
   * @param path Key under which to find the value.
   * @param messageFormatArguments a list of arguments to be used with
   * MessageFormat markup.
   */
  public static String getResourceString(String path,
                                         Object... messageFormatArguments)
  {
    return getResourceString(getCallerResourceOwner(), path,
                             messageFormatArguments);
  }

  /**
   * A method to obtain the string for the package indicated by the parameter and
   * key.
   *
   * @param clazz Class whose package holds the resources.
   * @param key Key under which to find the value.
   */
  public static String getResourceString(Class clazz, String key) {
    return getResourceString(clazz, key, true, getResourceLocale());  // Sensible default.
  }

  private static String getResourceString(Class clazz, String key,
                                          boolean absenceOfResourceIsAnError,
                                          Locale resourceLocale)
  {
    // Everything from the first '$' onward is dropped. "a.b.Outer$Inner" and generated subclasses
    // such as "a.b.Outer$$Enhancer..." therefore look up keys as "Outer.key".
    String className = clazz.getName();
    // Remove "$"-part from "com.mycompany.SomeClass$$EnhancerByGuice$$79ce8f22" and "com.mycompany.SomeClass$"
    int buckIndex = className.indexOf(SPECIAL_BUCK_CHAR);
    if (buckIndex != -1) {
      className = className.substring(0, buckIndex);
    }
    String shortClassName;
    String packageName;
    {
      int pointIndex = className.lastIndexOf('.');
      if (pointIndex == -1) {     // A class without package
        shortClassName = className;
        // A class without a package looks for the bundle "$default$.string".
        packageName = "$default$";
      } else {
        shortClassName = className.substring(pointIndex + 1);
        packageName = className.substring(0, pointIndex);
      }
    }
    // Example: class a.b.Foo with key "label" reads property "Foo.label" from bundle "a.b.string".
    String fullResourceKey = shortClassName + '.' + key;

    try {
      // Try to find resource bundle...
      ResourceBundle resources
          = ResourceBundle.getBundle(packageName + '.' + BASE_RESOURCE_NAME, resourceLocale, clazz.getClassLoader(), CONTROL);
      return resources.getString(fullResourceKey);
    } catch (MissingResourceException e) {
      /*
       * Not found, so report error... well, at least if it's a problem for the caller
       */
      if (absenceOfResourceIsAnError) {
        ErrorLog.log(e);
      }
      // A missing bundle or key yields "", never null and never an exception. Whether it is logged
      // depends only on the flag.
      return "";
    }
  }

  /**
   * A method to obtain a formatted string for the package indicated by the parameter and
   * key.
   *
   * @param clazz Class whose package holds the resources.
   * @param key Key under which to find the value.
   * @param formatArguments Arguments to use in formatting.
   */
  public static String getResourceString(Class clazz, String key,
                                         Object... formatArguments) {
    return getParametrizedResourceString(clazz, key, true, formatArguments);
  }

  private static String getParametrizedResourceString(Class clazz, String key,
                                         boolean absenceOfResourceIsAnError,
                                         Object[] formatArguments)
  {
    return getParametrizedResourceString(clazz, key, absenceOfResourceIsAnError,
        formatArguments, ResourceUtils.getResourceLocale(),
        ResourceUtils.getDefaultLocale(), true);
  }

  private static String getParametrizedResourceString(Class clazz, String key,
                                         boolean absenceOfResourceIsAnError,
                                         Object[] formatArguments,
                                         Locale stringLocale,
                                         Locale formattingLocale,
                                         boolean localized)
  {
    String format
        = getResourceString(clazz, key, absenceOfResourceIsAnError, stringLocale);

    // When the message starts with "{n}", argument n is the sentence's subject. That argument
    // keeps its message as is, while every other Throwable is reshaped into a mid-sentence cause.
    int notCauseParameterIndex = getNotCauseParameterIndex(format);

    // The caller's argument array is overwritten in place. Nulls become "" and Throwables become
    // message strings.
    for (int i = formatArguments.length; --i >= 0;) {
      formatArguments[i]
          = convertParameter(formatArguments[i], localized, i != notCauseParameterIndex);
    }

    // Formatting uses its own locale, which may differ from the string's locale. Callers pass the
    // default locale here, not the resource locale.
    return MessageFormatUtils.formatPreservingQuotes(format, formattingLocale, formatArguments);
  }

  /**
   * Returns -1 when the message does not begin with a placeholder. Example: " {2} failed" returns
   * 2.
   */
  private static int getNotCauseParameterIndex(String msg) {
    try {
      Matcher matcher = MESSAGE_BEGINNING_WITH_PARAMETER_PATTERN.matcher(msg);
      return matcher.lookingAt() ? IntegerUtils.parseInt(matcher.group(1)) : -1;
    } catch (FNumberFormatException ex) {
      // A digit run too long to parse as an int counts as no leading parameter.
      return -1;
    }
  }

  private static Object convertParameter(Object obj, boolean localized, boolean convertAsCause) {
    if (obj == null) {
      obj = "";
    } else if (obj instanceof Throwable) {
      Throwable ex = (Throwable) obj;
      final String message = FException.getExceptionMessage(ex, localized);
      // Localized is false for the ROOT-locale variants, so their exception messages stay
      // unlocalized.
      obj = convertAsCause ? toCauseString(message) : message;
    }
    return obj;
  }

  /**
   * Makes a message usable as a cause: lower-cases the first letter unless
   * the second one is upper-case, and removes an ending period.
   * @param str String to inspect.
   * @return A new version if <code>str</code>. Make either shorter or
   * lower-case starting letter, or preserve the string unchanged.
   */
  public static String toCauseString(String str) {
    if (str != null && str.length() > 0) {
      final int strLength = str.length();
      StringBuilder causeString = null;

      final char firstChar = str.charAt(0);
      // Lower-casing is skipped when the second character is upper-case, as in an acronym.
      // Example: "File missing." gives "file missing", while "URL bad" stays unchanged. A
      // single-letter string is always lower-cased.
      if (str.length() < 2
          || Character.isLowerCase(str.charAt(1))
          || Character.isSpaceChar(str.charAt(1)))
      {
        final char firstCharLowerCase = Character.toLowerCase(firstChar);
        if (firstCharLowerCase != firstChar) {
          causeString = new StringBuilder(str);
          causeString.setCharAt(0, firstCharLowerCase);
        }
      }
      // Only one trailing period is removed, so "Done..." becomes "Done..". Null and empty input
      // are returned unchanged.
      if (str.charAt(strLength - 1) == '.') {
        if (causeString == null) {
          causeString = new StringBuilder(str);
        }
        causeString.setLength(strLength - 1);
      }

      if (causeString != null) {
        str = causeString.toString();
      }
    }
    return str;
  }

  //----------------------------------------------------------------------------
  // Retrieving strings with {@link java.util.Locale#ROOT}, not affected by
  // {@link #setResourceLocale(java.util.Locale)}.

  /**
   * A method to obtain the string for the path indicated by the parameter using
   * {@link java.util.Locale#ROOT} locale.
   * @param path Key under which to find the value.
   */
  public static String getDefaultResourceString(String path) {
    return getDefaultResourceString(getCallerResourceOwner(), path);
  }

  /**
   * A method to obtain the string for the path indicated by the parameter using
   * {@link java.util.Locale#ROOT} locale.
   * @param path Key under which to find the value.
   */
  public static String getDefaultResourceString(String path, Object... messageFormatArguments) {
    return getDefaultResourceString(getCallerResourceOwner(), path,
        messageFormatArguments);
  }

  /**
   * A method to obtain the string for the package indicated by the parameter and
   * key using {@link java.util.Locale#ROOT} locale.
   *
   * @param clazz Class whose package holds the resources.
   * @param key Key under which to find the value.
   */
  public static String getDefaultResourceString(Class clazz, String key) {
    // Locale.ROOT ignores setResourceLocale, so this returns the base string.properties text.
    return getResourceString(clazz, key, true, Locale.ROOT);
  }

  public static String getDefaultResourceString(Class clazz, String key,
                                          Object... formatArguments) {
    return getParametrizedDefaultResourceString(clazz, key, true, formatArguments);
  }

  private static String getParametrizedDefaultResourceString(Class clazz, String key,
                                          boolean absenceOfResourceIsAnError,
                                          Object[] formatArguments)
  {
    // ROOT is used for both lookup and formatting, and exception messages are left unlocalized.
    return getParametrizedResourceString(clazz, key, absenceOfResourceIsAnError, formatArguments, 
        Locale.ROOT, Locale.ROOT, false);
  }

  //----------------------------------------------------------------------------
  // Retrieving mnemonics.

  /**
   * Get String for key from the resources of the calling class and
   * return first char from it.
   *
   * @param resourceName Name of resource unit in resources to search for.
   * @return First char of the string, or 0 if it is empty.
   */
  public static char getMnemonicFromResources(String resourceName) {
    return getMnemonicFromResources(getCallerResourceOwner(), resourceName);
  }

  /**
   * Get String for given clazz from resources and return first char from it.
   *
   * @param clazz Class instance to find resources for.
   * @param resourceName Name of resource unit in resources to search for.
   * @return First char of the string, or 0 if it is empty.
   */
  public static char getMnemonicFromResources(Class clazz, String resourceName) {
    String str = getResourceString(clazz, resourceName);

    if (str.length() > 0) {
      return str.charAt(0);
    } else {
      // The char 0 means "no mnemonic". It is also what a missing resource yields, since the
      // lookup then returns "".
      return 0;
    }
  }

  //----------------------------------------------------------------------------
  // Retrieving images.

  /**
   * This function looks for a file from resources, finds the image data from it
   * and creates an Image object.
   *
   * @param clazz Class that's resources are used.
   * @param resourceName Name of file to look for.
   * @param complainIfNotFound
   *        true  - report error if resource not found
   *        false - stay quiet
   */
  public static Image getResourceImage(Class clazz, String resourceName, boolean complainIfNotFound) {
    URL url = clazz.getResource(resourceName);

    if (url == null) {
      return handleMissingImageResource(clazz, resourceName, complainIfNotFound);
    } else {
      // Toolkit images load asynchronously, so their size may not be known right away. The
      // BufferedImage variants below avoid this.
      return Toolkit.getDefaultToolkit().createImage(url);
    }
  }

  /**
   * In addition to {@link #getResourceImage(Class, String, boolean)} allows a
   * BufferedImage to be retrieved. This has the advantage that the
   * final image dimensions can be reliably determined.
   *
   * @param resourceName Name of file to look for. The file must reside in the
   * same package with the caller class.
   * @return An image
   */
  public static BufferedImage getResourceBufferedImage(String resourceName) {
    return getResourceBufferedImage(getCallerResourceOwner(), resourceName);
  }

  /**
   * In addition to {@link #getResourceImage(Class, String, boolean)} allows a
   * BufferedImage to be retrieved. This has the advantage that the
   * final image dimensions can be reliably determined.
   *
   * @param clazz Class that's resources are used.
   * @param resourceName Name of file to look for.
   * @return An image
   */
  public static BufferedImage getResourceBufferedImage(Class clazz, String resourceName) {
    return getResourceBufferedImage(clazz, resourceName, true);
  }


  /**
   * In addition to {@link #getResourceImage(Class, String, boolean)} allows a
   * BufferedImage to be retrieved. This has the advantage that the
   * final image dimensions can be reliably determined.
   *
   * @param clazz Class that's resources are used.
   * @param resourceName Name of file to look for.
   * @param complainIfNotFound
   *        true  - report error if resource not found
   *        false - stay quiet
   */
  public static BufferedImage getResourceBufferedImage(Class clazz, String resourceName, boolean complainIfNotFound) {
    URL url = clazz.getResource(resourceName);

    if (url == null) {
      return handleMissingImageResource(clazz, resourceName, complainIfNotFound);
    } else {
      BufferedImage img;

      try {
        // Besides IOException, ImageIO.read returns null when no reader handles the format, so
        // null can also come back from here.
        img = ImageIO.read(url);
      } catch(IOException e) {
        // A read failure is logged and replaced by the shared 1x1 transparent
        // image.
        ErrorLog.log(e);
        img = EMPTY_IMAGE;
      }

      return img;
    }
  }

  /**
   * The result is an empty image when complaining, so callers can keep drawing, and null when the
   * caller asked for silence.
   */
  private static BufferedImage handleMissingImageResource(Class clazz, String resourceName, boolean complainIfNotFound) {
      if (complainIfNotFound) {
      final String className = clazz.getName();
      MissingResourceException e = new MissingResourceException("Cannot load image \"" + resourceName + "\" for class " + className,
                                                   className,
                                                   resourceName);
      ErrorLog.log(e);
      // We do not want to crash just because of a missing
      // resource. Hence we use an empty image.
      return EMPTY_IMAGE;
    }

    return null;
  }


  /**
   * Creates an ImageIcon for given resource name.
   */
  public static ImageIcon getResourceIcon(String resourceName) {
    return getResourceIcon(getCallerResourceOwner(), resourceName);
  }

  /**
   * Creates an ImageIcon for given class and resource name.
   */
  public static ImageIcon getResourceIcon(Class clazz, String resourceName) {
    return getResourceIcon(clazz, resourceName, true);
  }

  /**
   * Creates an ImageIcon for given class and resource name.
   * @return Image icon, or null if the image is missing and not complained about
   */
  public static ImageIcon getResourceIcon(Class clazz, String resourceName, boolean complainIfNotFound) {
    final Image image = getResourceImage(clazz, resourceName, complainIfNotFound);
    if (image != null) {
      return new ImageIcon(image);
    } else {
      return null;
    }
  }
  
  //----------------------------------------------------------------------------

  public static Class getCallerResourceOwner() {
    // Depth 1 skips this method's own frame so that the class calling ResourceUtils is found. The
    // depth must change if another wrapper frame is added.
    return getTopOuterClass(CallTracker.getCallerClass(1));
  }

  private static Class getTopOuterClass(Class clazz) {
    while (clazz.getDeclaringClass() != null) {
      clazz = clazz.getDeclaringClass();
    }
    return clazz;
  }

  private final static char SPECIAL_BUCK_CHAR = '$';
  private final static String BASE_RESOURCE_NAME = "string";
  private final static Pattern MESSAGE_BEGINNING_WITH_PARAMETER_PATTERN
                                   = Pattern.compile("\\s*\\{([0-9]+)\\}");
  /**
   * One instance is shared by every caller. Anything drawn onto it shows up wherever it is
   * returned.
   */
  private final static BufferedImage EMPTY_IMAGE
      = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);

  private volatile static Locale resourceLocale = null;
  
  private static final ResourceBundle.Control CONTROL = new ResourceBundleControl();

  private static final class ResourceBundleControl extends ResourceBundle.Control {

    /**
     * This private format name makes getBundle route every lookup to newBundle below. Class-based
     * bundles and the default ISO-8859-1 properties loading are never used.
     */
    private static final List<String> UTF8_PROPERTIES_FORMAT = Collections.singletonList("utf8.properties");

    @Override
    public List<String> getFormats(String baseName) {
      AssertUtils.checkParamIsNotNull(baseName);
      return UTF8_PROPERTIES_FORMAT;
    }

    @Override
    public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload) throws IOException {
      AssertUtils.checkParam(format.equals("utf8.properties"), "Unknown format: " + format);

      String bundleName = toBundleName(baseName, locale);
      String resourceName = toResourceName(bundleName, "properties");
      // The file itself still ends in ".properties", as in "a/b/string_fi.properties". A null
      // stream lets getBundle fall back to the parent locale.
      InputStream stream = loader.getResourceAsStream(resourceName);
      if (stream != null) {
        Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        try {
          ResourceBundle bundle = new PropertyResourceBundle(reader);
          // Closed explicitly so that a close error propagates after a successful load. The
          // finally block closes quietly on the failure path.
          reader.close();
          return bundle;
        } finally {
          ClosingUtils.closeQuietly(reader);
        }
      }

      return null;
    }

  }

}
