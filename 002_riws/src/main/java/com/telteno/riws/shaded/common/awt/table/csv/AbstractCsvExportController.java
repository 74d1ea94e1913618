/*
 * Lets the user pick a target file and export a table to it as CSV, with the delimiter kept in a
 * properties store. The constructor builds a save-mode file chooser inside its own dialog,
 * together with an options button. Approving the chooser runs accepted, which completes the
 * extension and asks before overwriting, then disposes the dialog and calls performAndShowMessage.
 * That writes the file through performOperation, using the exporter a subclass supplies from
 * createTableExporter, and reports success or the IOException in a message box. The options dialog
 * edits the delimiter, which getCsvDelimiter reads back as one character.
 */
package com.telteno.riws.shaded.common.awt.table.csv;

import org.apache.commons.io.IOUtils;
import com.telteno.riws.shaded.common.awt.AbstractPropertiesDialog;
import com.telteno.riws.shaded.common.awt.ExtensionFileFilter;
import com.telteno.riws.shaded.common.awt.FButton;
import com.telteno.riws.shaded.common.awt.FDialog;
import com.telteno.riws.shaded.common.awt.FFileChooser;
import com.telteno.riws.shaded.common.awt.FGridBagConstraints;
import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.shaded.common.awt.FLabel;
import com.telteno.riws.shaded.common.awt.FOptionPane;
import com.telteno.riws.shaded.common.awt.FPanel;
import com.telteno.riws.shaded.common.awt.FTextField;
import com.telteno.riws.shaded.common.awt.UiResourceUtils;
import com.telteno.riws.shaded.common.lang.StringUtils;
import com.telteno.riws.shaded.common.util.PropertiesStore;
import com.telteno.riws.shaded.common.util.ResourceUtils;
import com.telteno.riws.shaded.common.util.csv.TableExporter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

public abstract class AbstractCsvExportController extends FFileChooser
{

	private final Window parentWindow;
	/**
	 * Hosts this chooser, which createUi adds to its content pane; it is disposed when the user
	 * approves a usable file or cancels.
	 */
	private final FDialog chooserDialog;

	/**
	 * Store and key for the delimiter; getCsvDelimiter falls back to the store's default for this
	 * key when the saved value is unusable.
	 */
	private final PropertiesStore propertiesStore;
	private final String delimiterPropertyName;

	protected AbstractCsvExportController(final Window parentWindow,
	                                      final PropertiesStore store,
	                                      final String delimiterPropertyName)
	{
		super("csvTableExport.fileChooser");
		this.parentWindow = parentWindow;
		this.chooserDialog = new FDialog(
				"csvTableExport.fileChooserDialog",
				parentWindow,
				ResourceUtils.getResourceString("title"));
		this.propertiesStore = store;
		this.delimiterPropertyName = delimiterPropertyName;

		// csvOptionsButton is declared below the constructor, but as an instance field initializer
		// it already exists when createUi runs, because initializers execute right after super().
		createUi();
	}

	// Options
	private final FButton csvOptionsButton = new FButton();

	private void createUi()
	{
		// The controls
		setMultiSelectionEnabled(false);
		setDialogType(JFileChooser.SAVE_DIALOG);
		setApproveButtonText(ResourceUtils.getResourceString("exportButton"));
		setApproveButtonMnemonic(ResourceUtils.getMnemonicFromResources("exportButton.mnemonic"));
		setApproveButtonToolTipText(ResourceUtils.getResourceString("exportButton.tooltip"));

		// Options
		UiResourceUtils.setTextAndMnemonicFromResources(this.csvOptionsButton, "optionsButton");
		this.csvOptionsButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent e)
			{
				showCsvOptions();
			}
		});

		// Filter
		addChoosableFileFilter(CsvFileFilter.getInstance());

		// Dialog
		Container contentPane = this.chooserDialog.getContentPane();
		contentPane.setBackground(UIManager.getColor("control"));
		contentPane.setLayout(new FGridBagLayout());
		// The chooser fills the top cell and takes all extra space; the options button sits below
		// it at the right edge.
		contentPane.add(this, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1.0, 1.0,
		                FGridBagConstraints.Anchor.GB_CENTER, FGridBagConstraints.Fill.GB_BOTH,
		                0, 0, 0, 0));
		contentPane.add(this.csvOptionsButton, FGridBagLayout.getSharedConstraints(0, 1, 1, 1,
		                1.0, 0.0, FGridBagConstraints.Anchor.GB_EAST,
		                FGridBagConstraints.Fill.GB_NONE,
		                5, 10, 10, 10));

		// If accepted returns null because the user declined to replace a file, nothing happens
		// and the dialog stays open so another name can be chosen.
		addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent event)
			{
				if (event.getActionCommand().equals(JFileChooser.APPROVE_SELECTION))
				{
					final File acceptedFile = accepted(getSelectedFile());
					if (acceptedFile != null)
					{
						chooserDialog.dispose();
						performAndShowMessage(acceptedFile);
					}

				}
				else if (event.getActionCommand().equals(JFileChooser.CANCEL_SELECTION))
				{
					chooserDialog.dispose();
				}
			}
		});
	}

	public Window getParentWindow()
	{
		return this.parentWindow;
	}

	public FDialog getChooserDialog()
	{
		return this.chooserDialog;
	}

	protected abstract TableExporter createTableExporter(final Writer writer, char delimiter);

	/**
	 * Returns the file to write, or null when the user declines to replace an existing one. The
	 * extension is only added under an ExtensionFileFilter, and the name is compared in lower
	 * case: with .csv, "Data.CSV" is kept while "data" becomes "data.csv". The existence check
	 * runs on the final name, so an added extension can still trigger the overwrite prompt.
	 */
	protected File accepted(final File selectedFile)
	{
		FileFilter fileFilter = getFileFilter();

		File acceptedFile = selectedFile;
		if (fileFilter instanceof ExtensionFileFilter)
		{
			String extension = ((ExtensionFileFilter) fileFilter).getExtension();
			if (!StringUtils.toLowerCase(selectedFile.getName()).endsWith(extension))
			{
				acceptedFile = new File(selectedFile.getParentFile(), selectedFile.getName() + extension);
			}
		}

		if (acceptedFile.exists() && !userConfirmedReplacement(acceptedFile))
		{
			acceptedFile = null;
		}
		return acceptedFile;
	}

	/**
	 * An IOException from performOperation is shown as an error message instead of being thrown;
	 * other exceptions propagate to the caller.
	 */
	protected void performAndShowMessage(final File file)
	{
		try
		{
			performOperation(file);
			getMessengerWhilePerforming().showInfoMessage(ResourceUtils.getResourceString("exportSuccess", file));
		}
		catch (IOException e)
		{
			getMessengerWhilePerforming().showErrorMessage(ResourceUtils.getResourceString("cannotExport", e));
		}
	}

	/**
	 * The close inside try lets a flush or close failure surface as IOException. The finally
	 * closes quietly when an exception skipped it, and closing an already closed writer has no
	 * effect. OutputStreamWriter is given no charset, so the platform default is used.
	 */
	protected void performOperation(final File file) throws IOException
	{
		Writer writer;

		writer = null;
		try
		{
			writer =
			        new BufferedWriter(new OutputStreamWriter(new BufferedOutputStream(
			                        new FileOutputStream(file))));
			final TableExporter exporter = createTableExporter(writer, getCsvDelimiter());
			exporter.exportData();
			writer.close();
		}
		finally
		{
			IOUtils.closeQuietly(writer);
		}
	}

	public void showDialog()
	{
		this.chooserDialog.pack();
		this.chooserDialog.show();
	}

	/**
	 * The dialog starts with the current delimiter; only an OK close stores the edited text, and
	 * cancelling leaves the store unchanged.
	 */
	private void showCsvOptions()
	{
		CsvOptionsDialog optionsDialog = new CsvOptionsDialog(this.chooserDialog);
		optionsDialog.setDelimiterString(getCsvDelimiter());
		optionsDialog.show();

		if (optionsDialog.isOk())
		{
			setCsvDelimiter(optionsDialog.getDelimiterString());
		}
	}

	/**
	 * The stored value is used only when it is exactly one character. Null or any other length,
	 * such as ";;", falls back to the store default, whose first character is returned without a
	 * length check.
	 */
	protected char getCsvDelimiter()
	{
		String delimiterString = this.propertiesStore.getProperty(this.delimiterPropertyName);
		if (delimiterString == null || delimiterString.length() != 1)
		{
			delimiterString = this.propertiesStore.getDefaultPropertyValue(this.delimiterPropertyName);
		}
		return delimiterString.charAt(0);
	}

	/**
	 * Receives the options dialog text after an OK close; CsvOptionsDialog.ok reaches super.ok
	 * only for one-character text.
	 */
	private void setCsvDelimiter(final String delimiterString)
	{
		this.propertiesStore.setProperty(this.delimiterPropertyName, delimiterString);
	}

	/**
	 * The chooser dialog is already disposed when results are shown, so message boxes sit on the
	 * parent window and reuse only the dialog's title.
	 */
	protected FOptionPane getMessengerWhilePerforming()
	{
		return getMessenger(getParentWindow(), this.getChooserDialog().getTitle());
	}

	private static final class CsvOptionsDialog extends AbstractPropertiesDialog
	{
		private final FTextField delimiterField = new FTextField(3, 1);

		CsvOptionsDialog(Component parent)
		{
			super("csvTableExport.csvOptionsDialog",
			      parent,
			      ResourceUtils.getResourceString("optionsDialog.title"));

			FLabel delimiterLabel = UiResourceUtils.createLabelFromResources(delimiterField,
			                "optionsDialog.delimiterLabel");

			FPanel mainPanel = new FPanel(new BorderLayout(8, 0));
			mainPanel.add(delimiterLabel, BorderLayout.WEST);
			mainPanel.add(delimiterField, BorderLayout.CENTER);
			insertContent(getTitle(), mainPanel);
		}

		String getDelimiterString()
		{
			return delimiterField.getText();
		}

		void setDelimiterString(final char delimiter)
		{
			delimiterField.setText(Character.toString(delimiter));
		}

		/**
		 * Rejects any text that is not exactly one character, such as ", " with a trailing space.
		 * It shows an error and returns focus to the field, keeping the dialog open; only valid
		 * input reaches super.ok.
		 */
		protected void ok()
		{
			String delimiterString = delimiterField.getText();
			if (delimiterString.length() != 1)
			{
				AbstractCsvExportController.getMessenger(this).showErrorMessage(ResourceUtils.getResourceString("optionsDialog.invalidDelimiter"));
				delimiterField.requestFocusInWindow();
			}
			else
			{
				super.ok();
			}
		}
	}
}
