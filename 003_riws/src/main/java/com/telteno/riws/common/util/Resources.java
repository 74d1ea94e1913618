package com.telteno.riws.common.util;

import com.telteno.common.jtrace.Debug;
import com.telteno.common.jtrace.JTrace;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * The simplified resources.
 * Looks up strings in per-package resource bundles and loads
 * class resources such as streams, properties and images.
 */
public final class Resources
	implements Debug
{
	static final JTrace T = JTrace.CREATE_TRACE();

	/**
	 * The empty locale makes getBundle use the base bundle, unless the default locale has a
	 * matching bundle that getBundle falls back to first.
	 */
	private static Locale nonLocalizedLocale = new Locale( "", "" );

	/**
	 * The locale that get looks strings up in; the JVM default until it is set.
	 */
	private static Locale supportedLocale = Locale.getDefault();

	/**
	 * Sets the locale that get looks strings up in.
	 */
	public static void setSupportedLocale( Locale locale )
	{
		supportedLocale = locale;
	}

	/**
	 * No instances.
	 */
	private Resources()
	{
	}

	//---------------------------------------------------------------
	/**
	 * Gets the application resource bundle for the given
	 * class and property key.
	 *
	 * @param  owner The class whose resources are being obtained
	 * @param  key The name of the property in the resource bundle
	 * @return The value of the property as a String
	 */
	public static String get(
			Class owner, String key )
	{
		// ---------------------------------------------------------------------
		// First, split the incoming class into two parts: the class name
		// (without the package) and the package name (fully qualified).	 Strip
		// out the part after the first $ in case we have an inner class so
		// that it uses the resources of its outer class.
		//
		String callerClassName = owner.getName();
		// Cutting at the first '$' makes nested and anonymous classes use their outer class's
		// keys, e.g. "a.b.Outer$1" uses key prefix "Outer.".
		int buckIndex = callerClassName.indexOf( '$' );
		if( buckIndex != -1 )
			callerClassName = callerClassName.substring( 0, buckIndex );

		ClassLoader	classLoader = owner.getClassLoader();
		final String shortCallerClassName;
		final String callerPackageName;

		// ---------------------------------------------------------------------
		// The bundle is named after the package with dots replaced by
		// underscores, and its keys are prefixed with the short class name.
		//
		int pointIndex = callerClassName.lastIndexOf('.');

		if( pointIndex != -1 )
		{
			shortCallerClassName = callerClassName.substring( pointIndex + 1 );
			callerPackageName = callerClassName.substring( 0, pointIndex );
		}
		else
		{
			shortCallerClassName = callerClassName;

			// This is now appropriate for a top-level class name.
			callerPackageName = "$default$";
		}

		try
		{
			// For a class "a.b.Dialog" and key "title" this looks up bundle "a_b" and key
			// "Dialog.title"; classes in the default package use bundle "$default$".
			ResourceBundle resources = ResourceBundle.getBundle(
					callerPackageName.replace( '.', '_' ), supportedLocale, classLoader );

			// A missing bundle or key yields an empty string.
			return resources.getString( shortCallerClassName + '.' + key );
		}
		catch( MissingResourceException e )
		{
			// A missing bundle or key gives "" instead of throwing, so callers cannot tell a
			// missing key from an empty one.
			return "";
		}
	}
	//---------------------------------------------------------------
	/**
	 * Gets the application resource bundle for the given
	 * class and property key.	Will use the parameters
	 * as substitution parameters.
	 *
	 * @param  owner The class whose resources are being obtained
	 * @param  key The name of the property in the resource bundle
	 * @param  param1 Parameter 1 for the message
	 * @return The value of the property as a String
	 */
	public static String get(
			Class owner, String key, Object param1 )
	{
		// The new array is changed in place by the array overload, which is harmless here because
		// nothing else holds it.
		return get( owner, key, new Object[] { param1 } );
	}
	//---------------------------------------------------------------
	/**
	 * Gets the application resource bundle for the given
	 * class and property key.	Will use the parameters
	 * as substitution parameters.
	 *
	 * @param  owner The class whose resources are being obtained
	 * @param  key The name of the property in the resource bundle
	 * @param  param1 Parameter 1 for the message
	 * @param  param2 Parameter 2 for the message
	 * @return The value of the property as a String
	 */
	public static String get(
			Class owner, String key, Object param1, Object param2 )
	{
		return get( owner, key, new Object[] { param1, param2 } );
	}
	//---------------------------------------------------------------
	/**
	 * Gets the application resource bundle for the given
	 * class and property key.	Will use the parameters
	 * as substitution parameters.
	 *
	 * @param  owner The class whose resources are being obtained
	 * @param  key The name of the property in the resource bundle
	 * @param  param1 Parameter 1 for the message
	 * @param  param2 Parameter 2 for the message
	 * @param  param3 Parameter 3 for the message
	 * @return The value of the property as a String
	 */
	public static String get(
			Class owner, String key, Object param1, Object param2, Object param3 )
	{
		return get( owner, key, new Object[] {param1, param2, param3} );
	}
	//---------------------------------------------------------------
	/**
	 * Like {@link #get(Class, String)} with a parameters array
	 * used as substitution parameters.
	 */
	public static String get(
			Class owner, String key, Object[] params )
	{
		String msg = get( owner, key );

		// if any the parameters is Throwable
		for( int i = params.length; --i >= 0; )
			params[i] = convertParameter( params[i], true );

		// The message is a MessageFormat pattern, so a literal apostrophe or brace in the text
		// needs quoting; with an empty pattern the result is "".
		return MessageFormat.format( msg, params );
	}
	/**
	 * @param  localized Whether to use localized or
	 *			default message in the case of <code>Throwable</code>
	 */
	private static Object convertParameter( Object obj, boolean localized )
	{
		if( obj == null )
			obj = "";
		else if( obj instanceof Throwable ) {
			final Throwable th = (Throwable)obj;
			String msg;
			if( localized )
				msg = th.getLocalizedMessage();
			else
				msg = th.getMessage();
			if( msg == null || msg.trim().length() == 0 )
				msg = th.toString();
			obj = msg;
		}
		return obj;
	}
	//---------------------------------------------------------------
	/**
	 * Returns the accelator mnemonic for the given specified resource.
	 * Note that this may be a number or some other non-character
	 * accelerator.  We just grab the first character of the string
	 * representation no matter if it is a letter or not.
	 *
	 * @param  owner The class that is trying to get the resources
	 * @param  key The property key to look up
	 * @return The first character of the resource, if found
	 */
	public static char getMnemonic(
			Class owner,
			String key)
	{
		String str = get( owner, key );

		// A missing key gives '\0', meaning no mnemonic.
		if( str.length() > 0 )
			return str.charAt( 0 );
		else
			return '\0';
	}
	//---------------------------------------------------------------
	/**
	 * Gets a URL for the given resource.
	 *
	 * @param  owner The class asking for the resources
	 * @param  loc The string resource
	 * @return The URL the resource identifier resolves to
	 */
	public static URL getURL(
			Class owner,
			String loc)
	{
		return owner.getResource( loc );
	}
	//---------------------------------------------------------------
	/**
	 * Loads the given file as a stream.
	 *
	 * @param  owner The class asking for the resource
	 * @param  loc The string resource
	 * @return The InputStream or null on missing resource
	 */
	public static InputStream getStream(
			Class owner,
			String loc )
	{
		return owner.getResourceAsStream( loc );
	}
	//---------------------------------------------------------------
	/**
	 * Loads the given file as a string.
	 *
	 * @param  owner The class asking for the resource
	 * @param  resourceName The string resource
	 * @return The contents of the file as a string
	 */
	public static String getResourceAsString(
			Class owner, String resourceName )
	{

		final int BLOCK_SIZE = 1024;
		StringBuffer strBuffer = new StringBuffer();
		InputStream is = null;
		try
		{
			is = Resources.getStream( owner, resourceName );
			if( is == null )
				return null;
			byte[] bBuffer = new byte[BLOCK_SIZE];
			char[] cBuffer = new char[BLOCK_SIZE];
			int read;
			// Each byte becomes one char with high byte 0 (ISO-8859-1 style), so UTF-8 text in the
			// resource is not decoded.
			while( ( read = is.read( bBuffer, 0, BLOCK_SIZE ) ) != -1 )
			{
				for( int i = read; --i >= 0; )
					cBuffer[i] = (char)( bBuffer[i] & 0xff );
				strBuffer.append( cBuffer, 0, read );
			}
			return strBuffer.toString();
		}
		catch( IOException ex )
		{
			return null;
		}
		finally
		{
			try
			{
				// cleanup
				if( is != null )
					is.close();
			}
			catch( IOException ex ) {}
		}
	}
	//---------------------------------------------------------------
	/**
	 * Loads the given file as a properties object.
	 *
	 * @param  owner The class asking for the resource
	 * @param  resourceName The string resource
	 * @return The loaded properties
	 */
	public static Properties getResourceAsProperties(
			Class owner, String resourceName )
	{
		Properties props = new Properties();
		InputStream in = null;
		try
		{
			// Properties.load reads ISO-8859-1 with escapes; the stream is closed on either
			// path.
			in = Resources.getStream( owner, resourceName );
			if( in == null )
				return null;
			props.load( in );
			return props;
		}
		catch( IOException ex )
		{
			return null;
		}
		finally
		{
			try
			{
				// cleanup
				if( in != null )
					in.close();
			}
			catch( IOException ex ) {}
		}
	}
	//---------------------------------------------------------------
	/**
	 * Creates an image for the named file.
	 *
	 * @param  owner The class asking for the resources
	 * @param  loc The string resource
	 * @return A bound image or null if the image can't be found
	 */
	public static Image createImage(
			Class owner,
			String loc )
	{
		URL url = owner.getResource( loc );

		if( url == null )
			return null;

		// Toolkit loads the image lazily, so a URL that is found but holds bad data still returns
		// a non-null Image.
		return Toolkit.getDefaultToolkit().createImage( url );
	}
	//---------------------------------------------------------------
	/**
	 * Creates an icon for the named file.
	 *
	 * @param  owner The class asking for the resources
	 * @param  loc The string resource
	 * @return A bound icon or an empty icon if not found
	 */
	public static ImageIcon createIcon(
			Class owner,
			String loc )
	{
		Image image = createImage( owner, loc );

		// A missing image gives an empty icon with no size, not null, so callers never need a null
		// check.
		if( image == null )
			return new ImageIcon();

		return new ImageIcon( image );
	}

	//---------------------------------------------------------------
	/**
	 * Gets the application resource bundle, with the non-localized locale,
	 * for the given class and property key.
	 *
	 * @param  owner The class whose resources are being obtained
	 * @param  key The name of the property in the resource bundle
	 * @return The value of the property as a String
	 */
	public static String getDefaultString(
			Class owner, String key )
	{
		// ---------------------------------------------------------------------
		// First, split the incoming class into two parts: the class name
		// (without the package) and the package name (fully qualified).	 Strip
		// out the part after the first $ in case we have an inner class so
		// that it uses the resources of its outer class.
		//
		String callerClassName = owner.getName();
		int buckIndex = callerClassName.indexOf( '$' );
		if( buckIndex != -1 )
			callerClassName = callerClassName.substring( 0, buckIndex );

		ClassLoader	classLoader = owner.getClassLoader();
		final String shortCallerClassName;
		final String callerPackageName;

		// ---------------------------------------------------------------------
		// The bundle is named after the package with dots replaced by
		// underscores, and its keys are prefixed with the short class name.
		//
		int pointIndex = callerClassName.lastIndexOf('.');

		if( pointIndex != -1 )
		{
			shortCallerClassName = callerClassName.substring( pointIndex + 1 );
			callerPackageName = callerClassName.substring( 0, pointIndex );
		}
		else
		{
			shortCallerClassName = callerClassName;

			// This is now appropriate for a top-level class name.
			callerPackageName = "$default$";
		}

		try
		{
			// Same lookup as get(Class, String) but with nonLocalizedLocale in place of the
			// default locale.
			ResourceBundle resources = ResourceBundle.getBundle(
				callerPackageName.replace( '.', '_' ),
				nonLocalizedLocale,
				classLoader );

			// A missing bundle or key yields an empty string.
			final String str = resources.getString( shortCallerClassName + '.' + key );

			return str;
		}
		catch( MissingResourceException e )
		{
			return "";
		}
	}
	//---------------------------------------------------------------
	/**
	 * Gets the application resource bundle for the given
	 * class and property key.	Will use the parameters
	 * as substitution parameters.
	 *
	 * @param  owner The class whose resources are being obtained
	 * @param  key The name of the property in the resource bundle
	 * @param  param1 Parameter 1 for the message
	 * @return The value of the property as a String
	 */
	public static String getDefaultString(
			Class owner, String key, Object param1)
	{
		return getDefaultString( owner, key, new Object[] { param1 } );
	}
	//---------------------------------------------------------------
	/**
	 * Gets the application resource bundle for the given
	 * class and property key.	Will use the parameters
	 * as substitution parameters.
	 *
	 * @param  owner The class whose resources are being obtained
	 * @param  key The name of the property in the resource bundle
	 * @param  param1 Parameter 1 for the message
	 * @param  param2 Parameter 2 for the message
	 * @return The value of the property as a String
	 */
	public static String getDefaultString(
			Class owner, String key, Object param1, Object param2)
	{
		return getDefaultString( owner, key, new Object[] { param1, param2 } );
	}
	//---------------------------------------------------------------
	/**
	 * Gets the application resource bundle for the given
	 * class and property key.	Will use the parameters
	 * as substitution parameters.
	 *
	 * @param  owner The class whose resources are being obtained
	 * @param  key The name of the property in the resource bundle
	 * @param  param1 Parameter 1 for the message
	 * @param  param2 Parameter 2 for the message
	 * @param  param3 Parameter 3 for the message
	 * @return The value of the property as a String
	 */
	public static String getDefaultString(
			Class owner, String key, Object param1, Object param2, Object param3)
	{
		return getDefaultString(
				owner, key, new Object[] { param1, param2, param3 } );
	}
	//---------------------------------------------------------------
	/**
	 * Like {@link #getDefaultString(Class, String)} with a parameters
	 * array used as substitution parameters.
	 */
	public static String getDefaultString(
			Class owner, String key, Object[] params )
	{
		String msg = getDefaultString( owner, key );

		// if any the parameters is Throwable
		for( int i = params.length; --i >= 0; )
			params[i] = convertParameter( params[i], false );

		return MessageFormat.format( msg, params );
	}
	//---------------------------------------------------------------
	/**
	 * Accessing and modification is not synchronized.
	 */
	public static void setNonLocalizedLocale( Locale locale )
	{
		// Affects every later getDefaultString call in all threads; the field is not volatile.
		nonLocalizedLocale = locale;
	}
}
