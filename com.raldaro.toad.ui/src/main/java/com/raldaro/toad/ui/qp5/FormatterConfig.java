/*
 * Builds one shared IFormatterConfig, lazily, on the first getInstance call. If the QP5 registry
 * is ready, that call takes the default Formatter. A valid formatter gives a FormatterConfig and
 * anything else gives INVALID, and configure runs once when the instance is created. configure
 * reads preferences to choose where formatter options come from: custom XML stored in the plugin
 * state folder, an INI or XML file at a user path, or a fixed inline XML string. It pushes those
 * options into the static formatter and returns the formatter's result. Later getInstance calls
 * return the cached instance without configuring again.
 */
package com.raldaro.toad.ui.qp5;

import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.qp5.IFormatterConfig;
import com.raldaro.toad.qp5.eclipse.QP5Plugin;
import com.raldaro.toad.qp5.eclipse.QP5Registry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;

import qp5j.Formatter;

public class FormatterConfig implements IFormatterConfig {
	private static final String CUSTOM_FMT_OPTIONS = "customFmtOptions";
	/**
	 * Resolved when the class loads, so loading this class needs QP5Plugin's default instance and
	 * its state location.
	 */
	private static final String FMT_OPTIONS_FILE = QP5Plugin.getDefault().getStateLocation() + "/" + CUSTOM_FMT_OPTIONS + ".xml";
	/**
	 * Assigned only in getInstance, so every FormatterConfig created afterwards works on this same
	 * shared formatter.
	 */
	private static Formatter formatter = null;
	private static IFormatterConfig instance = null;
	/**
	 * Fallback whose configure always returns false, used when no valid formatter exists.
	 */
	public static final IFormatterConfig INVALID = () -> false;
	
	/**
	 * Reads the DialogSettings file and returns its customFmtOptions entry; a missing file or any
	 * load exception yields an empty string instead.
	 */
	private static String getCustomFmtConfig() {
		File file = new File(FMT_OPTIONS_FILE);
		String data = "";
		if (file.exists()) {
			IDialogSettings settings = new DialogSettings(CUSTOM_FMT_OPTIONS);
			try {
				settings.load(FMT_OPTIONS_FILE);
				data = settings.get(CUSTOM_FMT_OPTIONS);
			} catch (Exception e) {
				data = "";
			}
		}
		return data;
	}
	
	public static IFormatterConfig getInstance() {
		// If the registry is not ready on the first call, INVALID is cached and returned on every
		// later call.
		if (instance == null) { 
			if (QP5Registry.isReady()) {
				formatter = Formatter.getDefault();
			}			
			instance = ((formatter != null) && formatter.isValid()) ?
					new FormatterConfig() : INVALID;
			instance.configure();		
		}
		return instance;
	}
	
	@Override
	public boolean configure() {
		// The custom-config flag takes precedence: when it is set, XML_CUSTOM is used whatever the
		// selected format configuration says.
		FmtConfig cfg = EdgePreferences.getInstance().isCustomFmtConfig() ?
				FmtConfig.XML_CUSTOM : FmtConfig.get(EdgePreferences.getInstance().getFormatConfiguration());
		// Read for every case, though only INI_FILE and XML_FILE use it.
		String filePath = EdgePreferences.getInstance().getFmtConfigFilePath();
		switch (cfg) {
		case INI_FILE:
			return configureByINI(filePath);
		case XML_FILE:
			return configureByXML(filePath);
		case XML_CUSTOM:
			return formatter.addOrReplaceXmlOptions(getCustomFmtConfig());
		case IMPLICIT:
		// Any other value falls back to the implicit option set.
		default:
			return configureImplicit();
		}
	}

	private boolean configureByINI(String filePath) {
		if (!isValidFile(filePath)) {
			return false;
		}
		return formatter.addOrReplaceOptionsFromInifile(filePath);
	}

	/**
	 * Line terminators are dropped, so the lines are joined directly; a read exception or an empty
	 * file returns false without touching the formatter.
	 */
	private boolean configureByXML(String filePath) {
		if (!isValidFile(filePath)) {
			return false;
		}
		File f = new File(filePath);
		StringBuilder buffer = new StringBuilder();
		try (BufferedReader br = new BufferedReader(new FileReader(f))) {
		    for (String line = br.readLine(); line != null; line = br.readLine()) {
		    	buffer.append(line);
		    }
		    
		} catch (Exception e) {
			return false;
		}
		if (buffer.length() == 0) {
			return false;
		}
		return formatter.addOrReplaceXmlOptions(buffer.toString());
	}

	private boolean configureImplicit() {
		// Unlike the other cases, this uses loadXmlOptions with a fixed inline string rather than
		// addOrReplace.
		return formatter.loadXmlOptions("<OptionsGUI>5.182.0</OptionsGUI><Version>145</Version>");
	}
	
	/**
	 * Accepts only a non-null path to an existing entry that is not a directory.
	 */
	private boolean isValidFile(String filePath) {
		if (filePath == null) {
			return false;
		}
		File f = new File(filePath);
		if (!f.exists() || f.isDirectory()) {
			return false;
		}
		return true;
	}
	
}
