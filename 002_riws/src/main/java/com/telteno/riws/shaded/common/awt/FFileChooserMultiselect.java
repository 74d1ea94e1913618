/*
 * A JFileChooser whose selected files come back as complete paths. Relative entries of a multiple
 * selection are resolved against the current directory. A file the selected ExtensionFileFilter
 * does not accept gets that filter's extension appended. getSelectedFile and getSelectedFiles both
 * pass every file through addExtensionIfNeeded, so callers never see the selection before that
 * step.
 */
package com.telteno.riws.shaded.common.awt;

import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;

/**
 * A file chooser that resolves the selected files against the current
 * directory and adds the extension of the selected filter when needed.
 */
public class FFileChooserMultiselect extends JFileChooser {
    static {
        // Runs once at class load so the shared UI patches are installed before any chooser
        // exists.
        UiUtils.installUiPatches();
    }
    
    /**
     * A shared empty list from Collections.emptyList, which cannot be modified.
     */
    public static final List<File> NO_SELECTED_FILES = Collections.emptyList();

    /**
     * The default directory for showing the dialogs
     */
    public enum Directory {
        /**
         * Each constant keeps the name of the system property that holds its directory.
         */
        CURRENT("user.dir"),
        USER_HOME("user.home");
        
        private String systemProperty;
        
        Directory(String systemProperty) {
            this.systemProperty = systemProperty;
        }
    };
    
    /**
     * Constructs a file chooser using the current directory as path.
     */
    public FFileChooserMultiselect() {
        super();
    }

    /**
     * Constructs a file chooser using the given current directory path.
     * 
     * @param currentDirectoryPath the current directory to point to
     */
    public FFileChooserMultiselect(String currentDirectoryPath) {
        super(currentDirectoryPath);
    }

    /**
     * Constructs a file chooser using the given <CODE>File</CODE>
     * as the path.
     * 
     * @param currentDirectory the <CODE>File</CODE> object specifying the path to a file chooser's
     * default directory.
     */
    public FFileChooserMultiselect(File currentDirectory) {
        super(currentDirectory);
    }

    public FFileChooserMultiselect(FileSystemView fsv) {
        super(fsv);
    }

    public FFileChooserMultiselect(File currentDirectory, FileSystemView fsv) {
        super(currentDirectory, fsv);
    }

    public FFileChooserMultiselect(String currentDirectoryPath, FileSystemView fsv) {
        super(currentDirectoryPath, fsv);
    }

    @Override
    public File getSelectedFile() {
        // A null selection passes through unchanged as null.
        return addExtensionIfNeeded(super.getSelectedFile());
    }

    @Override
    public File[] getSelectedFiles() {
        File currentDirectory = getCurrentDirectory();
        
        File[] selectedFiles = super.getSelectedFiles();
        
        // Entries are replaced inside the array returned by super; an empty selection returns that
        // array untouched.
        for (int i = 0; i < selectedFiles.length; ++i) {
            // e.g. with current directory /home/u, a selected entry "a.txt" becomes /home/u/a.txt
            // before the extension check.
            if (! selectedFiles[i].isAbsolute())
                selectedFiles[i] = new File(currentDirectory, selectedFiles[i].getPath());
            
            selectedFiles[i] = addExtensionIfNeeded(selectedFiles[i]);
        }
        
        return selectedFiles;
    }

    private File addExtensionIfNeeded(File file) {
        if (file != null) {
            FileFilter filter = getFileFilter();
            
            // Only the selected filter is consulted: a file it already accepts is left alone;
            // otherwise the filter's extension string is appended to the whole path as is.
            if (filter instanceof ExtensionFileFilter && !filter.accept(file))
                file = new File(file.getPath() + ((ExtensionFileFilter)filter).getExtension());            
        }
        
        return file;
    }
}
