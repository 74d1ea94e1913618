/*
 * A single shared filter for names ending in .csv, with a localized description; the export
 * chooser reads its extension to complete typed names.
 */
package com.telteno.riws.shaded.common.awt.table.csv;

import com.telteno.riws.shaded.common.awt.ExtensionFileFilter;
import com.telteno.riws.shaded.common.util.ResourceUtils;

public final class CsvFileFilter extends ExtensionFileFilter
{
	private static final CsvFileFilter INSTANCE = new CsvFileFilter();

	public static CsvFileFilter getInstance()
	{
		return INSTANCE;
	}

	private CsvFileFilter()
	{
		super(".csv", ResourceUtils.getResourceString("csvFiles"));
	}
}
