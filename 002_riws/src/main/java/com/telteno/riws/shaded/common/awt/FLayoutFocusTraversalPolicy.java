package com.telteno.riws.shaded.common.awt;

import javax.swing.LayoutFocusTraversalPolicy;

/**
 * The default focus traversal policy of the application's windows.
 */
public class FLayoutFocusTraversalPolicy extends LayoutFocusTraversalPolicy {
}
