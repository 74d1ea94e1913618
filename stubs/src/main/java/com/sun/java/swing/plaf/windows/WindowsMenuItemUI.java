/*
 * Stand-in for the Windows-only JDK class of the same name: the Basic look-and-feel menu item UI.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicMenuItemUI;

public class WindowsMenuItemUI extends BasicMenuItemUI {
}
