/*
 * Opens a detail browser for a database object; the action is enabled only while an open strategy
 * exists for that object.
 */
package com.raldaro.toad.ui.actions;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.detailbrowser.DetailObject;
import com.raldaro.toad.ui.detailbrowser.IOpenStrategy;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.images.ImageAdapter;

@Deprecated
public class OpenDeclarationAction extends ToadextAction {
	private IDbo model;

	public OpenDeclarationAction() {
		super(ImageAdapter.DISPLAY_OPENED_OBJECT, "&Open Declaration",
				"Open Declaration");
		// Starts disabled until setModel finds an open strategy.
		setEnabled(false);
	}

	public OpenDeclarationAction(IDbo model) {
		this();
		setModel(model);
	}

	@Override
	protected void execute() throws Exception {
		// Also skipped when the connector is not logged on.
		if (model != null && model.getConnector().isLoggedOn()) {
			E4Services.getEditorsFactory().createDetailBrowser(model);
		}
	}

	public void setModel(IDbo model) {
		DetailObject dObject = new DetailObject(model);

		IOpenStrategy strategy = UIRegistry.getOpenStrategy(dObject);
		// The model is kept only if the registry returns a strategy for it; otherwise it is
		// cleared and the action disabled, so execute does nothing.
		this.model = strategy != null ? model : null;

		setEnabled(this.model != null);
	}
}
