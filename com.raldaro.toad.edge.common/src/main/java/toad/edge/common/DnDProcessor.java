/*
 * Model processor that removes the first application add-on whose contribution URI contains the
 * DnD add-on's name, which disables that drag-and-drop support.
 */
package toad.edge.common;

import java.util.List;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.MAddon;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.workbench.modeling.EModelService;

public class DnDProcessor {
	@Execute
	void addDnDAddon(MApplication application, EModelService modelService) {
		List<MAddon> addons = application.getAddons();
		for (MAddon mAddon : addons) {
			if (mAddon.getContributionURI().contains("ui.workbench.addons.dndaddon.DnDAddon")) {
				application.getAddons().remove(mAddon);
				// Stopping right after the removal avoids iterating further over the list that was
				// just modified.
				break;
			}
		}
	}
}
