/*
 * A JFileChooser that appends the selected filter's extension to a typed name when no filter
 * accepts it, can ask before overwriting an existing file in save dialogs, and shows itself in an
 * FDialog. approveSelection works out the final file through getSelectedFileWithExtension. When
 * confirmReplacement is true, it asks through an FOptionPane titled after the chooser's window,
 * and a refusal keeps the chooser open. createDialog replaces the standard dialog with a resizable
 * FDialog that holds the chooser.
 */
package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.util.ResourceUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;

import javax.accessibility.AccessibleContext;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * File chooser that adds the extension of the selected filter to the
 * selected file and can ask before replacing an existing file.
 */

public class FFileChooser extends JFileChooser {
    static {
        // Runs once at class load so the shared UI patches are installed before any chooser
        // exists.
        UiUtils.installUiPatches();
    }
    private boolean confirmReplacement = false;
    
    public FFileChooser(String compName) {
    	this(compName, null);
    }
    
    public FFileChooser(String compName, File file) {
    	super(file);
        setName(compName);
    }
    
    @Override
    public void approveSelection() {
        // The checks below use the file with the extension already added, so it is the file with
        // the extended name whose existence triggers the question.
        File selectedFile = getSelectedFileWithExtension();

        if (confirmReplacement && getDialogType() == JFileChooser.SAVE_DIALOG && selectedFile.exists()) {
            // Ask confirmation if file already exists.
            if (!userConfirmedReplacement(selectedFile))
                return;
        }

        // Returning early above skips this call, so the chooser stays open and the user can choose
        // another name.
        super.approveSelection();
    }
    
    /**
     *
     * @return A file that matches the currently selected filter or has an extension of the currently selected filter
     */
    public File getSelectedFileWithExtension() {
        File selectedFile = getSelectedFile();
        
        /* if already correct, skip the guessing */
        if (!acceptedByAnyFilter(selectedFile)) {
            // A file accepted by any choosable filter, not only the selected one, keeps its name
            // unchanged; the accept-all filter, which accepts every name, does not count.
            FileFilter selectedFilter = getFileFilter();
            
            if (selectedFilter instanceof ExtensionFileFilter) {
                ExtensionFileFilter fileFilter = (ExtensionFileFilter)selectedFilter;
                // The extension string is appended as is with no separator added, and the parent
                // directory is kept; with a selected filter that is not an ExtensionFileFilter the
                // name stays unchanged.
                selectedFile = new File(selectedFile.getParentFile(), selectedFile.getName() + fileFilter.getExtension());
            }
        }
        
        return selectedFile;
    }
    
    private boolean acceptedByAnyFilter(File file) {
        for (FileFilter filter : getChoosableFileFilters()) {
            if (filter != getAcceptAllFileFilter() && filter.accept(file))
                return true;
        }
        
        return false;
    }

    protected boolean userConfirmedReplacement(File file) {
        // The question text is the "replace?" resource formatted with the file, shown in a message
        // box owned by the chooser's window.
        return getMessengerWhileAccepting().userConfirmed(
            ResourceUtils.getResourceString("replace?", file), 1);
    }

    protected FOptionPane getMessengerWhileAccepting() {
        return getMessenger(UiUtils.getWindowForComponent(this));
    }

    /**
     * The message box takes its title from the owning Frame or Dialog; any other window type, null
     * included, raises IllegalArgumentException.
     */
    protected static FOptionPane getMessenger(Window parent) {
        String title;

        if (parent instanceof Frame) {
            title = ((Frame)parent).getTitle();
        }
        else if (parent instanceof Dialog) {
            title = ((Dialog)parent).getTitle();
        }
        else {
            throw new IllegalArgumentException("parent must be a Frame or a Dialog");
        }

        return getMessenger(parent, title);
    }

    protected static FOptionPane getMessenger(Window source, String title) {
        return new FOptionPane(source, title);
    }


    @Override
    protected JDialog createDialog(Component parent) {
        String title = getUI().getDialogTitle(this);
        putClientProperty(AccessibleContext.ACCESSIBLE_DESCRIPTION_PROPERTY, title);
        // The dialog is named after the chooser with "Dialog" appended, disposes on closing, and
        // is made resizable even though FDialog starts out non-resizable.
        FDialog dialog = new FDialog(getName() + "Dialog", UiUtils.getWindowForComponent(parent), title, true);
        dialog.setResizable(true);
        dialog.setComponentOrientation(this.getComponentOrientation());

        dialog.getContentPane().setBackground(UIManager.getColor("control"));
        Container contentPane = dialog.getContentPane();
        contentPane.setLayout(new BorderLayout());
        // The chooser fills the center of a BorderLayout, and pack sizes the dialog to it before
        // the caller shows it.
        contentPane.add(this, BorderLayout.CENTER);

        dialog.pack();
        return dialog;
    }
}
