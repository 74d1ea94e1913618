package com.telteno.riws.shaded.common.awt;

/**
 * TreeObjectRenderingCustomizer is a tree specific extension of
 * ObjectRenderingCustomizer.
 */
public interface TreeObjectRenderingCustomizer extends ObjectRenderingCustomizer {
}
