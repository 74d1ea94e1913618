/*
 * Stand-in for the console's trace library: the marker of classes that trace.
 */
package com.telteno.common.jtrace;

public interface Debug {
}
