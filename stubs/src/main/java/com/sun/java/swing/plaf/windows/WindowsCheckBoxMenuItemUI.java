/*
 * Stand-in for the Windows-only JDK class of the same name: the Basic look-and-feel check box
 * menu item UI.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicCheckBoxMenuItemUI;

public class WindowsCheckBoxMenuItemUI extends BasicCheckBoxMenuItemUI {
}
