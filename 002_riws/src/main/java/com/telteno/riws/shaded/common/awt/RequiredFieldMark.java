/*
 * A label whose icon and tooltip show whether a required input is enabled and filled. A
 * RequiredField source reports that state and notifies change listeners. The mark reads icon and
 * tooltip from the source once when it is built and again on every change event the source fires.
 * Text components are wrapped in JTextComponentField, which fires on document edits and on changes
 * of the component's "enabled" property.
 */
package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.awt.icon.EmptyIcon;
import com.telteno.riws.shaded.common.util.ResourceUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.text.JTextComponent;

/**
 *
 * A component used to show that field is required and whether it is filled.
 *
 */
public class RequiredFieldMark extends FLabel {
    private static final Icon REQUIRED_FIELD_EMPTY_IMAGE_ICON =
            ResourceUtils.getResourceIcon("required-field-empty.gif");
    private static final Icon REQUIRED_FIELD_FILLED_IMAGE_ICON =
            ResourceUtils.getResourceIcon("required-field-filled.gif");

    /**
     * Both image icons are wrapped in EmptyIcon instances built from the larger of the two heights
     * and the larger of the two widths, and the filled and disabled icons reuse those dimensions,
     * so all three are given the same size.
     */
    private static final Icon REQUIRED_FIELD_EMPTY_ICON = new EmptyIcon(
            Math.max(REQUIRED_FIELD_EMPTY_IMAGE_ICON.getIconHeight(), REQUIRED_FIELD_FILLED_IMAGE_ICON.getIconHeight()),
            Math.max(REQUIRED_FIELD_EMPTY_IMAGE_ICON.getIconWidth(), REQUIRED_FIELD_FILLED_IMAGE_ICON.getIconWidth()),
            REQUIRED_FIELD_EMPTY_IMAGE_ICON);

    private static final Icon REQUIRED_FIELD_FILLED_ICON = new EmptyIcon(REQUIRED_FIELD_EMPTY_ICON.getIconHeight(),
            REQUIRED_FIELD_EMPTY_ICON.getIconWidth(), REQUIRED_FIELD_FILLED_IMAGE_ICON);

    private static final Icon DISABLED_ICON = new EmptyIcon(
            REQUIRED_FIELD_EMPTY_ICON.getIconHeight(),
            REQUIRED_FIELD_EMPTY_ICON.getIconWidth()
    );

    /**
     * The enabled check comes first, so a disabled field shows DISABLED_ICON even when it holds
     * text.
     */
    private static Icon getIcon(RequiredField field) {
        if (!field.isEnabled()) {
            return DISABLED_ICON;
        }
        return field.isFilled() ? REQUIRED_FIELD_FILLED_ICON : REQUIRED_FIELD_EMPTY_ICON;
    }

    /**
     * Tooltip text comes from the "toolTip.filled" or "toolTip.empty" resource key; a disabled
     * field yields null, which removes the tooltip in Swing.
     */
    private static String getToolTip(RequiredField field) {
        if (field.isEnabled()) {
            return ResourceUtils.getResourceString(
                    field.isFilled() ? "toolTip.filled" : "toolTip.empty"
            );
        }
        return null;
    }

    private RequiredField field;


    /**
     * Creates required field mark based on swing text component.
     * @param textComponent component which will contain the information if required field is filled.
     */
    public RequiredFieldMark(JTextComponent textComponent) {
        this(textComponent, null);
    }

    /**
     * Creates required field mark based on swing text component.
     * @param textComponent component which will contain the information if required field is filled.
     * @param name name for the mark
     */
    public RequiredFieldMark(JTextComponent textComponent, String name) {
        this(new JTextComponentField(textComponent), name);
    }

    /**
     * Creates required field mark based on required field.
     * @param field required field object
     * @param name name for the mark
     */
    public RequiredFieldMark(RequiredField field, String name) {
        // Icon and tooltip are taken from the field's current state before the listener exists, so
        // the mark is correct even if the field never fires a change.
        super(getIcon(field));
        setName(name);
        setToolTipText(getToolTip(field));
        // The field is stored before the listener is registered, because the listener reads it
        // through RequiredFieldMark.this.field.
        this.field = field;
        field.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                setIcon(getIcon(RequiredFieldMark.this.field));
                setToolTipText(getToolTip(RequiredFieldMark.this.field));
            }
        });
    }

    /**
     * A source reports isFilled and isEnabled, and calls its listeners whenever either value may
     * have changed.
     */
    public static interface RequiredField {
        boolean isFilled();

        boolean isEnabled();

        void addChangeListener(ChangeListener l);
    }


    public static abstract class AbstractRequiredField implements RequiredField {
        /**
         * CopyOnWriteArrayList lets fireChangeEvent iterate while a listener is added during
         * notification, without a ConcurrentModificationException.
         */
        private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();

        public boolean isEnabled() {
            return true;
        }

        public void addChangeListener(ChangeListener l) {
            listeners.add(l);
        }

        /**
         * One event object, with this field as its source, is passed to every listener in the
         * order they were added.
         */
        public void fireChangeEvent() {
            final ChangeEvent event = new ChangeEvent(this);
            for (ChangeListener listener : listeners) {
                listener.stateChanged(event);
            }
        }
    }

    public static abstract class AbstractRequiredJComponentField<C extends JComponent> extends AbstractRequiredField {
        protected final C component;

        protected AbstractRequiredJComponentField(C component) {
            this.component = component;
            // Only the "enabled" property is watched, so enabling or disabling the component
            // refreshes the mark.
            component.addPropertyChangeListener("enabled", new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent event) {
                    fireChangeEvent();
                }
            });
        }

        @Override
        public boolean isEnabled() {
            return component.isEnabled();
        }
    }

    public static class JTextComponentField extends AbstractRequiredJComponentField<JTextComponent> {
        public JTextComponentField(JTextComponent component) {
            super(component);
            // Each document change reported through documentChanged fires a change event, so the
            // mark follows typing and deletion.
            component.getDocument().addDocumentListener(new DocumentAdapter() {
                @Override
                protected void documentChanged(DocumentEvent e) {
                    fireChangeEvent();
                }
            });
        }

        /**
         * A field counts as filled with at least one character; text made only of spaces still
         * counts as filled.
         */
        public boolean isFilled() {
            return component.getDocument().getLength() > 0;
        }
    }

}
