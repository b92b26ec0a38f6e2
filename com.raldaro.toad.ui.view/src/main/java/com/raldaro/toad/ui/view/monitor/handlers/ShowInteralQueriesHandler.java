/*
 * Toggles whether the SQL monitor shows internal queries. The toggle changes only after
 * ensureFeatureAvailable confirms the INTERNAL_QUERIES feature for the active connection.
 */
package com.raldaro.toad.ui.view.monitor.handlers;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.ui.util.e4.E4HandlerUtil;

import javax.inject.Named;

import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.menu.MItem;

public class ShowInteralQueriesHandler {

	@Execute
	public void execute(final ECommandService commandService, final MItem item, @Named("edge.ActiveConnection") final IConnector cn, final FeatureSupport featureSupport) {
		if (featureSupport.ensureFeatureAvailable(Feature.INTERNAL_QUERIES, cn)) {
			E4HandlerUtil.switchToggleState(commandService, "toad.ui.sqlmonitor.showInternalQueries");
		} else {
			// When the feature is refused, the toggle state stays unchanged and the item's check
			// mark is cleared to match it.
			item.setSelected(false);
		}
	}

	@CanExecute
	public boolean canExecute(final MPart part) {
		return true;
	}
}
