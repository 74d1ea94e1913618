/*
 * Converts between an installer command line and the arguments editor. The constructor checks the
 * command line's format and splits it into an argument-to-value map. It then reads the languages,
 * the selected language and the reboot delay from the package settings; command-line values
 * override those settings before the editor is loaded. composeCommandLine reads the editor back,
 * validates it and writes /SILENT, /RITOOL, /K, an optional /LANG and /REBOOTDELAY, separated by
 * single spaces. Every failure is an InstallerArgumentsException carrying both a default-resource
 * and a localized message.
 */
package com.telteno.riws.shaded.deployment.iconfigurator;

import com.telteno.riws.shaded.common.awt.KeycodeField;
import com.telteno.riws.shaded.common.lang.ClassUtils;
import com.telteno.riws.shaded.common.lang.FNumberFormatException;
import com.telteno.riws.shaded.common.lang.StringUtils;
import com.telteno.riws.shaded.common.util.ResourceUtils;
import com.telteno.riws.shaded.dapi.InstallerArguments;
import com.telteno.riws.shaded.dapi.InstallerArgumentsException;
import com.telteno.riws.shaded.deployment.configurator.settings.Language;
import com.telteno.riws.shaded.deployment.configurator.settings.Setting;
import com.telteno.riws.shaded.deployment.configurator.settings.Settings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;

/**
 * Handles installer arguments. It parses the initial command line into an
 * editor for installer arguments and composes the command line after edit
 * activities.
 * 
 */
public final class InstallerArgumentsImpl implements InstallerArguments {
	/**
	 * Defines possible installer arguments.
	 * 
	 */
	static enum InstallerArgument {
		/**
		 * Declarative arguments are bare flags; the others must carry a ":value", and
		 * parseCommandLine enforces this.
		 */
		RITOOL(true),
		SILENT(true),
		K(false),
		LANG(false),
		REBOOTDELAY(false);

		/**
		 * Passed to Enum.valueOf in getInstallerArgumentByName.
		 */
		public static final Class<InstallerArgument> CLASS = ClassUtils.thisClass();

		/**
		 * Indicates that parameter decorates installation command line. Example:
		 * ritool.exe /SILENT
		 */
		private final boolean declarative;

		InstallerArgument(final boolean declarative) {
			this.declarative = declarative;
		}
		
		public boolean isDeclarative() {
			return declarative;
		}
	}

	/**
	 * Matches a blank or all-whitespace line, or one or more "/NAME" or "/NAME:VALUE" tokens.
	 * Names are word characters, and values are word characters or hyphens. Whitespace between
	 * tokens is optional, so "/SILENT/RITOOL" matches, while "/K:a b" fails because "b" lacks a
	 * slash.
	 */
	private static final String INSTALLER_COMMAND_LINE_PATTERN_STR = "((^\\s*$)|((\\s*<INSTALLER_ARGUMENT_PATTERN>\\s*)+))"
			.replace("<INSTALLER_ARGUMENT_PATTERN>", "/([\\w]+)(?::([\\w-]+))?");
	/**
	 * The single-token pattern: group 1 is the name and group 2 is the value, which is null when
	 * there is no colon.
	 */
	private static final Pattern INSTALLER_ARGUMENT_PATTERN = Pattern.compile(
			"/([\\w]+)(?::([\\w-]+))?");
	private static final Pattern INSTALLER_COMMAND_LINE_PATTERN = Pattern
			.compile(INSTALLER_COMMAND_LINE_PATTERN_STR);

	private final InstallerArgumentsEditor argumentsEditor;

	public InstallerArgumentsImpl(final Settings packageSettings,
			final String commandLine) throws InstallerArgumentsException {
		
		// Parsed first, so a malformed line throws before any settings are read or any editor is
		// built.
		Map<InstallerArgument, String> commandLineArgs = parseCommandLine(commandLine);
		List<Language> availableLanguages = packageSettings.getSetting(Setting.AVAILABLE_LANGUAGES, Setting.asList(Language.AS_LANGUAGE));
		argumentsEditor = new InstallerArgumentsEditor(availableLanguages);
		// Null when /K was absent.
		argumentsEditor.setKeycode(commandLineArgs.get(InstallerArgument.K));
		argumentsEditor.setInstallerLanguage(getDefaultLanguage(packageSettings, commandLineArgs));
		argumentsEditor.setRebootDelay(getRebootDelay(packageSettings, commandLineArgs));
	}

	/**
	 * Creates selected language from settings or from command line parameters.
	 * If language is defined in command line parameters then use it, otherwise
	 * use language from settings. 
	 */
	private Language getDefaultLanguage(final Settings packageSettings, final Map<InstallerArgument, String> commandLineArgs) {
		// The setting is only a fallback; any LANG entry from the command line replaces it.
		String language = packageSettings.getSetting(Setting.SELECTED_LANGUAGE, Setting.AS_STRING);
		if (commandLineArgs.containsKey(InstallerArgument.LANG)) {
			language = commandLineArgs.get(InstallerArgument.LANG);
		}
		return new Language(language);
	}

	/**
	 * Creates reboot delay from settings or from command line parameters. If
	 * reboot delay is defined in command line parameters then use it, otherwise
	 * use reboot delay from settings.
	 * 
	 * @throws InstallerArgumentsException if the reboot delay is not a number
	 * or is negative
	 */
	private int getRebootDelay(final Settings packageSettings, final Map<InstallerArgument, String> commandLineArgs)
			throws InstallerArgumentsException {
		
		// For example, a setting of "10" with "/REBOOTDELAY:30" gives 30. "/REBOOTDELAY:-5" passes
		// the pattern but is rejected below, and "abc" or a null string ends in
		// NumberFormatException.
		String rebootDelayStr = packageSettings.getSetting(Setting.REBOOT_DELAY, Setting.AS_STRING);
		if (commandLineArgs.containsKey(InstallerArgument.REBOOTDELAY)) {
			rebootDelayStr = commandLineArgs.get(InstallerArgument.REBOOTDELAY);
		}
		try {
			int rebootDelay = Integer.parseInt(rebootDelayStr);
			// Zero is accepted here, and setRebootDelay turns it into "do not reboot".
			if (rebootDelay < 0) {
				throw new InstallerArgumentsException(ResourceUtils.getDefaultResourceString("invalidRebootDelayArg", rebootDelayStr), 
						                              ResourceUtils.getResourceString("invalidRebootDelayArg", rebootDelayStr));
			} else {
				return rebootDelay;
			}
		} catch (final NumberFormatException e) {
			throw new InstallerArgumentsException(ResourceUtils.getDefaultResourceString("invalidRebootDelayArg", rebootDelayStr), 
												  ResourceUtils.getResourceString("invalidRebootDelayArg", rebootDelayStr));
		}
	}

	/**
	 * Parses given command line and extracts command line arguments.
	 * 
	 * @return map of command line arguments
	 * @throws InstallerArgumentsException if command line string has no valid format
	 * or argument is unknown
	 */
	private Map<InstallerArgument, String> parseCommandLine(final String commandLine)
			throws InstallerArgumentsException {
		
		// The whole-line match comes first because find() alone would skip stray text between
		// tokens.
		if (!INSTALLER_COMMAND_LINE_PATTERN.matcher(commandLine).matches()) {
			throw new InstallerArgumentsException(ResourceUtils.getDefaultResourceString("commandLine.invalidFormat"), 
					                              ResourceUtils.getResourceString("commandLine.invalidFormat"));
		} else {
			// A repeated argument overwrites its earlier value; a declarative flag is stored with
			// a null value, so containsKey still reports it.
			Map<InstallerArgument, String> arguments = new HashMap<InstallerArgument, String>();
			Matcher matcher = INSTALLER_ARGUMENT_PATTERN.matcher(commandLine);
			// iterate through command line arguments
			while (matcher.find()) {
				// get argument
				String argName = matcher.group(1);
				InstallerArgument argument = getInstallerArgumentByName(argName);
				// get argument value; declarative arguments must have none, others must have one
				String argValue = matcher.group(2);
				// With a value, a non-declarative argument is stored and a declarative one is
				// rejected. Without a value, a declarative one is stored and a non-declarative one
				// is rejected.
				if (argValue != null || argument.isDeclarative()) {
					if (argValue != null && argument.isDeclarative()) {
						throw new InstallerArgumentsException(ResourceUtils.getDefaultResourceString("commandLine.invalidFormat"), 
                                                              ResourceUtils.getResourceString("commandLine.invalidFormat"));
					}
					arguments.put(argument, argValue);
				} else {
					throw new InstallerArgumentsException(ResourceUtils.getDefaultResourceString("commandLine.invalidFormat"), 
                                                          ResourceUtils.getResourceString("commandLine.invalidFormat"));
				}
			}
			return arguments;
		}
	}

	private InstallerArgument getInstallerArgumentByName(final String argName)
			throws InstallerArgumentsException {
		
		try {
			// Upper-casing makes names case-insensitive, so "/silent" gives SILENT. A name with no
			// enum constant raises IllegalArgumentException, which becomes the unknown-argument
			// error.
			return Enum.valueOf(InstallerArgument.CLASS, StringUtils
					.toUpperCase(argName));
		} catch (IllegalArgumentException ex) {
			throw new InstallerArgumentsException(ResourceUtils.getDefaultResourceString("commandLine.unknownArgument", argName),
												  ResourceUtils.getResourceString("commandLine.unknownArgument", argName));
		}
	}

	/**
	 * The returned component is the same editor instance that composeCommandLine later reads.
	 */
	public JComponent getEditorComponent() {
		return argumentsEditor;
	}

	/**
	 * Output order is fixed, for example "/SILENT /RITOOL /K:<keycode> /LANG:<code>
	 * /REBOOTDELAY:0". Both flags are always written, whatever the parsed command line held.
	 */
	public String composeCommandLine() throws InstallerArgumentsException {
		final StringBuilder builder = new StringBuilder();
		// add /SILENT argument
		appendArgument(InstallerArgument.SILENT, builder);
		// add /RITOOL argument
		appendArgument(InstallerArgument.RITOOL, builder);
		// add keycode
		final String keycode = argumentsEditor.getKeycode();
		// A missing key code is reported separately from a badly formed one.
		if (StringUtils.isNullOrEmpty(keycode)) {
			throw new InstallerArgumentsException(ResourceUtils.getDefaultResourceString("keycodeIsMissing"), 
                    							  ResourceUtils.getResourceString("keycodeIsMissing"));
		} else if (!KeycodeField.isCorrectKeycode(keycode)) {
			throw new InstallerArgumentsException(ResourceUtils.getDefaultResourceString("keycodeIsInvalid"), 
					                              ResourceUtils.getResourceString("keycodeIsInvalid"));
		}
		appendArgument(InstallerArgument.K, keycode, builder);
		// add language
		final Language language = argumentsEditor.getInstallerLanguage();
		// /LANG is left out when the combo has no selection; its value comes from getWinLangCode.
		if (language != null) {
			appendArgument(InstallerArgument.LANG, language.getWinLangCode(),
					builder);
		}
		// add reboot delay
		if (argumentsEditor.isNoRebootNeeded()) {
			// "Do not reboot" is written as an explicit 0. When parsed again, 0 maps back to this
			// option through setRebootDelay.
			appendArgument(InstallerArgument.REBOOTDELAY, "0", builder);
		} else if (argumentsEditor.isRebootDelaySpecified()){
			// The delay option is selected and its text is not empty. getRebootDelay rejects
			// values of 0 or less, and those failures are rethrown with the raw text, so "0" here
			// is an error.
			try {
				final int rebootDelay = argumentsEditor.getRebootDelay();
				appendArgument(InstallerArgument.REBOOTDELAY, Integer
						.toString(rebootDelay), builder);
			} catch (final FNumberFormatException e) {
				throw new InstallerArgumentsException(ResourceUtils.getDefaultResourceString("invalidRebootDelay", argumentsEditor.getRebootDelayString()),
													  ResourceUtils.getResourceString("invalidRebootDelay", argumentsEditor.getRebootDelayString()));
			}
		} else {
			// Reached when the delay option is selected but its field is empty.
			throw new InstallerArgumentsException(ResourceUtils.getDefaultResourceString("rebootDelayIsMissing"),
					                              ResourceUtils.getResourceString("rebootDelayIsMissing"));
		}
		return builder.toString();
	}

	/**
	 * Writes the bare "/NAME" form used by declarative arguments.
	 */
	private void appendArgument(final InstallerArgument installerArgument,
			final StringBuilder commandLine) {
		appendDelimiterIfNeeded(commandLine);
		commandLine.append('/').append(installerArgument.name());
	}

	/**
	 * Writes "/NAME:value"; the value is appended exactly as given.
	 */
	private void appendArgument(final InstallerArgument installerArgument,
			final String value, final StringBuilder commandLine) {
		appendDelimiterIfNeeded(commandLine);
		commandLine.append('/').append(installerArgument.name()).append(':')
				.append(value);
	}

	private void appendDelimiterIfNeeded(final StringBuilder commandLine) {
		// The space goes only before a second or later token, so the result has no leading or
		// trailing space.
		if (commandLine.length() > 0) {
			commandLine.append(' ');
		}
	}
}
