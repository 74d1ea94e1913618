/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.telteno.riws.wizard.welcome;

class KeyCodeField$1 {}
