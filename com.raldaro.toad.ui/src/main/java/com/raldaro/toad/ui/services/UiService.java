/*
 * Tracks, per connector, which editor was last selected and reselects it when the active
 * connection changes. The editor's id is stored under "SELECTED_EDITOR" in a settings section
 * named after the connector's UUID. storeActiveEditor writes and saves the id. getLastEditorId and
 * selectLastEditor read it back. All three reach the section through getConnectionSettings, which
 * creates it on first use.
 */
package com.raldaro.toad.ui.services;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.services.e4.ActiveConnectionService;
import com.raldaro.toad.ui.services.e4.EditorsService;
import com.raldaro.toad.ui.state.UIStateHelper;
import com.raldaro.toad.ui.util.PartAdapterE4;
import com.raldaro.toad.util.logging.Logger;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.dialogs.IDialogSettings;

@Creatable
@Singleton
public final class UiService extends PartAdapterE4 implements IUiService {

	@Inject
	private EditorsService editorsService;
	@Inject
	ActiveConnectionService acs;

	@Override
	public void partBroughtToTop(MPart activePart) {
	}

	/**
	 * Injected whenever the "edge.ActiveConnection" context value changes, and null values are
	 * ignored. The last editor is reselected only when an active editor connector exists and is a
	 * different object from cn, compared by reference.
	 */
	@Inject
	@Optional
	public void connectionChanged(@Named("edge.ActiveConnection") IConnector cn) {
		if (cn == null) {
			return;
		}
		Logger.getLogger(this.getClass()).debug("Active connector changed: " + cn);
		java.util.Optional<IConnector> visibleEditorConnector = editorsService.getActiveEditorConnector();
		visibleEditorConnector.filter(a -> a != cn).ifPresent(a -> selectLastEditor(cn));
	}

	public String getLastEditorId(IConnector cn) {
		IDialogSettings settings = UIStateHelper.getSettings(cn);
		IDialogSettings cnSettings = getConnectionSettings(cn, settings);
		return cnSettings.get("SELECTED_EDITOR");
	}

	public void selectLastEditor(IConnector cn) {
		// The found part is selected in its parent only if it is visible. When no part is found,
		// the selection is left as it is.
		editorsService.getEditorPart(cn.getUUID(), getLastEditorId(cn)).ifPresent(part -> {
			if (part.isVisible()) {
				part.getParent().setSelectedElement(part);
			}
		});
	}

	public IDialogSettings getConnectionSettings(IConnector cn, IDialogSettings settings) {
		IDialogSettings connectionSettings = settings.getSection(cn.getUUID().toString());
		if (connectionSettings == null) {
			connectionSettings = settings.addNewSection(cn.getUUID().toString());
		}
		return connectionSettings;
	}

	@Override
	public void storeActiveEditor(IConnector cn, String activeEditorUUID) {
		IDialogSettings settings = UIStateHelper.getSettings(cn);
		IDialogSettings connectionSettings = getConnectionSettings(cn, settings);
		connectionSettings.put("SELECTED_EDITOR", activeEditorUUID);
		UIStateHelper.saveSettings(cn, settings);
	}

}
