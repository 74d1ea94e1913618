package com.telteno.riws.shaded.common.awt;

import java.awt.Color;
import java.awt.Font;
import java.net.URI;

import javax.swing.Icon;
import javax.swing.JTable;

/**
 * Renders values with no per-cell styling; background, foreground, link and font default to null
 * so the standard look applies.
 */
public class DefaultObjectRenderingCustomizer
  implements TableObjectRenderingCustomizer, TreeObjectRenderingCustomizer
{
    /**
     * Shared stateless instance; the protected constructor still allows subclasses.
     */
    private static final DefaultObjectRenderingCustomizer INSTANCE =
      new DefaultObjectRenderingCustomizer();

    public static DefaultObjectRenderingCustomizer defaultObjectRenderingCustomizer()
    {
        return INSTANCE;
    }

    protected DefaultObjectRenderingCustomizer()
    {
    }

    public String getObjectVisualRepresentation(/*@nullable*/ JTable table, Object value, int row, int column)
    {
        return getDefaultObjectVisualRepresentation(value);
    }

    /**
     * An IconObject counts as text-bearing and falls through to toString(); null gives an empty
     * string.
     */
    protected /*@nullable*/ String getDefaultObjectVisualRepresentation(/*@nullable*/ Object value)
    {
        // Don't show anything if value is an icon without associated text.

        if ((value instanceof Icon) && !(value instanceof IconObject))
        {
            return null;
        }

        return (value == null) ? "" : value.toString();
    }

    public int getObjectIconCount(/*@nullable*/ Object obj)
    {
        if (obj instanceof IconObject)
        {
            return ((IconObject) obj).getObjectIconCount();
        }

        // A plain Icon counts as one icon; any other object, including null, has none.
        return (obj instanceof Icon) ? 1 : 0;
    }

    public /*@nullable*/ Icon getObjectIcon(/*@nullable*/ Object obj, int i, boolean expanded)
    {
        if (obj instanceof IconObject)
        {
            return ((IconObject) obj).getObjectIcon(i, expanded);
        }

        // A plain Icon is returned for any index and expansion state.
        return (obj instanceof Icon) ? (Icon) obj : null;
    }

    public /*@nullable*/ URI getObjectUri(/*@nullable*/ Object obj, int row, int column)
    {
        return null;
    }

    public /*@nullable*/ Color getObjectBackground(/*@nullable*/ Object obj, int row, int column)
    {
        // The standard background color will be used.
        return null;
    }

    public /*@nullable*/ Color getObjectForeground(
      /*@nullable*/ Object obj,
      int row,
      int column,
      boolean selected,
      boolean hasFocus)
    {
        // The standard foreground color will be used.
        return null;
    }

    public /*@nullable*/ Font getObjectFont(/*@nullable*/ Object obj)
    {
        // Unless the object provides its own font, the standard font will be used.
        return (obj instanceof IconObject) ? ((IconObject) obj).getObjectFont() : null;
    }

    public /*@nullable*/ String getObjectToolTipText(/*@nullable*/ Object obj)
    {
        return (obj instanceof IconObject) ? ((IconObject) obj).getObjectToolTipText() : null;
    }
}
