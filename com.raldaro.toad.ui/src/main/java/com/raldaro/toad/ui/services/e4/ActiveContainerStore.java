/*
 * Saves, per connector, the names of the containers the user selected as active. They go under
 * "CONTAINERS" in that connector's settings section, and UiService is reused for the section
 * lookup.
 */
package com.raldaro.toad.ui.services.e4;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.INameable;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.ui.services.UiService;
import com.raldaro.toad.ui.state.UIStateHelper;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.IDialogSettings;

public class ActiveContainerStore {
	UiService uiService;

	public ActiveContainerStore(UiService uiService) {
		this.uiService = uiService;
	}

	public void storeActiveContainer(IConnector cn) {
		IDialogSettings settings = UIStateHelper.getSettings(cn);
		IDialogSettings connectionSettings = uiService.getConnectionSettings(cn, settings);
		List<IDboContainer> containers = ActiveContainerService.getInstance().getActiveContainersSelectedByUser(cn);
		// An empty selection writes and saves nothing, so a list stored earlier stays in place.
		if (!containers.isEmpty()) {
			connectionSettings.put("CONTAINERS",
					containers.stream().map(INameable::getName).collect(Collectors.toList()).toArray(new String[0]));
			UIStateHelper.saveSettings(cn, settings);
		}
	}
}
