/*
 * Loads and saves a per-connector dialog-settings file whose path the connector builds from a
 * fixed XML file name, and hands out an XStream from the shared provider. getSettings always
 * returns a fresh section named UI_STATE, filled from the file when it can be read. saveSettings
 * writes a section back to the same path.
 */
package com.raldaro.toad.ui.state;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.util.XStreamProvider;
import com.thoughtworks.xstream.XStream;

import java.io.IOException;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;

public class UIStateHelper {
	public static final String UI_STATE = "UI_STATE"; //$NON-NLS-1$
	public static final String UI_STATE_SETTINGS_XML = "ui_state_settings.xml"; //$NON-NLS-1$
	public static final String SELECTED_EDITOR = "SELECTED_EDITOR"; //$NON-NLS-1$
	public static final String CONTAINERS = "CONTAINERS"; //$NON-NLS-1$

	public static XStream createXstream() {
		return XStreamProvider.createXStream();
	}

	private static String getFileName(final IConnector cn) {
		return cn.createFilePath(UI_STATE_SETTINGS_XML);
	}

	public static IDialogSettings getSettings(final IConnector cn) {
		IDialogSettings connSettings = new DialogSettings(UI_STATE);
		try {
			// A missing or unreadable file leaves the section empty instead of failing, so a
			// connector with no stored file starts with no saved state.
			connSettings.load(getFileName(cn));
		} catch (IOException e) {
			// no need for handling
		}
		return connSettings;
	}

	public static void saveSettings(final IConnector cn, final IDialogSettings uiState) {
		try {
			// An IOException while writing is swallowed, so this method returns normally whether
			// or not the file was written.
			uiState.save(getFileName(cn));
		} catch (IOException e) {
			// no need for handling
		}
	}

}
