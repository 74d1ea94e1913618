package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.lang.ClassUtils;

import java.awt.Point;
import java.net.URI;
import java.util.EventListener;

public interface HyperlinkActivationListener extends EventListener
{
	/**
	 * Class token for registering and looking up this listener type, for example in an
	 * EventListenerList.
	 */
	public static final Class<HyperlinkActivationListener> CLASS = ClassUtils.thisClass();

	/**
	 * 
	 * @param uri - Hyperlink URI
	 * @param point point on screen where user triggered the activation
	 */
	public void hyperlinkActivated(URI uri, Point point);
}
