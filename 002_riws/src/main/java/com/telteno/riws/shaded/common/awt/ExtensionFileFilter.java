/*
 * File chooser filter that accepts directories and any file whose name ends with one of the given
 * suffixes, and shows a fixed description.
 */
package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.lang.AssertUtils;
import com.telteno.riws.shaded.common.lang.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.filechooser.FileFilter;

public class ExtensionFileFilter
  extends FileFilter
{
    private final List<String> extensions;
    private final String description;

    public ExtensionFileFilter(String extension, String description)
    {
        this(Arrays.asList(new String[] { extension }), description);
    }

    public ExtensionFileFilter(List<String> extensions, String description)
    {
        AssertUtils.checkParamIsNotNull(extensions);
        AssertUtils.checkContainsNoNulls(extensions);
        AssertUtils.checkParamIsNotNull(description);
        AssertUtils.checkParam(!extensions.isEmpty());

        // The list is copied, so later changes to the caller's list leave this filter unchanged;
        // the checks above guarantee at least one entry and no nulls.
        this.extensions = new ArrayList<>(extensions);
        this.description = description;
    }

    public String getExtension()
    {
        // The constructor rejects an empty list, so index 0 always exists and holds the first
        // extension given.
        return extensions.get(0);
    }

    public boolean accept(final File f)
    {
        // Directories are always accepted so the user can still move through folders.
        return f.isDirectory() || endsWithOneOfExtensions(f);
    }

    private boolean endsWithOneOfExtensions(File f)
    {
        // Only the file name is lowercased; extensions are compared as stored, so matching ignores
        // case only for extensions given in lowercase.
        String lowerCaseFileName = StringUtils.toLowerCase(f.getName());
        for (Iterator<String> i = extensions.iterator(); i.hasNext(); )
        {
            String extension = i.next();
            if (lowerCaseFileName.endsWith(extension))
            {
                return true;
            }
        }

        return false;
    }

    public String getDescription()
    {
        return description;
    }
}
