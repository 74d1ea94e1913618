package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.style.Style;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JRootPane;

/**
 * A dialog with a heading label above its main content, a panel for the
 * dialog buttons below the content, and the plain dialog background.
 */
public class PlainDialog extends FDialog {
    /** Panel containing all dialog buttons required */
    private FPanel dialogButtonPanel;
    /** Label containing heading for the dialog */
    private FLabel headingLabel;

    /**
     * Create a Plain dialog
     *
     * @param name the internal name for the dialog and root pane
     * @param parent the parent component
     * @param title The title of the dialog
     */
    public PlainDialog(String name, Component parent, String title) {
        super(name, parent, title);
    }

    /**
     * Create a PlainDialog
     * @param name the internal name for the dialog and root pane
     * @param parent the parent component
     * @param title The title of the Dialog
     * @param disposeOnClosing whether the dialog is disposed when it is closing
     */
    public PlainDialog(String name, Component parent, String title, boolean disposeOnClosing) {
        super(name, parent, title, disposeOnClosing);
    }

    /**
     * Create a PlainDialog
     * @param name the internal name for the dialog and root pane
     * @param parent the parent component
     * @param title The title of the Dialog
     * @param disposeOnClosing whether the dialog is disposed when it is closing
     * @param modalityType the modality type for the dialog
     * @see Dialog#setModalityType
     */
    public PlainDialog(String name, Component parent, String title, boolean disposeOnClosing,
                       Dialog.ModalityType modalityType) {
        super(name, parent, title, disposeOnClosing, modalityType);
    }

    /**
     * A specific initialization method of this class
     */
    @Override
    protected void dialogInit() {
        // Fields are set here, not in their declarations; if this runs from the superclass
        // constructor, a field initializer would run later and overwrite them.
        super.dialogInit();
        dialogButtonPanel = new FPanel(new FGridBagLayout());
        dialogButtonPanel.setOpaque(false);
        headingLabel = createHeadingLabel();
        setLayout(new FGridBagLayout());
        // Button panel sits in grid row 1 with zero vertical weight, so it only stretches
        // sideways; insertContentImpl puts the content in row 0 above it.
        add(dialogButtonPanel, FGridBagLayout.getSharedConstraints(0, 1, 1, 1, 1.0, 0.0,
                                                                   FGridBagConstraints.Anchor.GB_CENTER,
                                                                   FGridBagConstraints.Fill.GB_HORIZONTAL,
                                                                   8, 15, 8, 15));
    }

    /**
     * Creates a label to use for dialog's heading.
     * @return heading label for this dialog
     */
    protected FLabel createHeadingLabel() {
        // Created with no text; insertContent sets the real heading through setHeading. Subclasses
        // may override this to use a different label.
        return UiUtils.createHeading1Label(null);
    }

    /**
     * Creates a PlainDialog specific root pane for the dialog
     *
     * @return a new PlainDialog specific root pane for the dialog
     */
    @Override
    protected JRootPane createRootPane() {
        return new FRootPane() {
            @Override
            protected Container createContentPane() {
                FPanel contentPane = new ContentPane();
                // getName() here is the root pane's own name, not the dialog's; a root pane named
                // "login" gives "login.contentPane".
                contentPane.setName(getName() + ".contentPane");
                return contentPane;
            }
        };
    }


    /**
     * Returns the panel which contains ok/cancel etc buttons
     * @return the panel which contains ok/cancel etc buttons
     */
    public FPanel getDialogButtonPanel() {
        return dialogButtonPanel;
    }

    /**
     * Inserts the plain dialog content with default insets.
     * @param heading text of the heading of the content
     * @param content the content for this dialog
     */
    public void insertContent(String heading, JComponent content) {
        // Bottom inset 21 is larger than the other sides, which are 13.
        insertContent(heading, content, new Insets(13, 13, 21, 13));
    }

    /**
     * Inserts the plain dialog content.
     * @param heading text of the heading of the content
     * @param content the content for this dialog
     * @param insets content insets
     */
    public void insertContent(String heading, JComponent content, Insets insets) {
        // Gap of 18 pixels between the heading and the content.
        final FPanel contentAndHeading = new FPanel(new BorderLayout(0, 18));
        contentAndHeading.setOpaque(false);
        contentAndHeading.setBorder(new FTitledBorder(null, insets, FTitledBorder.Renderers.ROUND_CORNERED_RENDERER));
        // The same heading label instance is reused on every call, so adding it here takes it out
        // of any earlier panel.
        contentAndHeading.add(headingLabel, BorderLayout.NORTH);
        contentAndHeading.add(content, BorderLayout.CENTER);
        insertContentImpl(contentAndHeading);
        // Heading is applied after insertion so that a null heading hides the label.
        setHeading(heading);
    }

    /**
     * Sets heading text to the dialog. A null heading hides the heading label.
     * @param heading text of the heading of the content
     */
    public void setHeading(final String heading) {
        headingLabel.setText(heading);
        // Only null hides the label; an empty string keeps it visible with no text.
        headingLabel.setVisible(heading != null);
    }

    /**
     * Places given component as the main content of the dialog.
     * @param content the component to place above the button panel
     */
    private void insertContentImpl(JComponent content) {
        // Weight 1.0 in both directions gives the content all spare space. The bottom inset is 0
        // because the button panel below brings its own top margin.
        add(content, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1.0, 1.0,
                                                         FGridBagConstraints.Anchor.GB_CENTER,
                                                         FGridBagConstraints.Fill.GB_BOTH,
                                                         15, 15, 0, 15));
    }


    /**
     * Plain dialog background pane specific content pane.
     */
    public static class ContentPane extends FPanel {
        /** Creates empty content pane */
        public ContentPane() {
        }

        /** Creates new content pane with given layout */
        public ContentPane(LayoutManager layout) {
            super(layout);
        }

        /** Creates new content pane instance.
         * @param layout the layout manager for instance
         * @param namePrefix the name for the pane
         */
        public ContentPane(LayoutManager layout, String namePrefix) {
            super(layout, namePrefix);
        }

        @Override
        public void paintComponent(Graphics g) {
            // The default paint is not called; the plain dialog background fill is all this pane
            // paints.
            UiUtils.fillWithBackgroundPaint(this, Style.getPlainDialogBackground(this), g);
        }
    }
}
