/*
 * Opens a worksheet for the given database object through the worksheet creator service, passing
 * the object as given with no null or connection check.
 */
package com.raldaro.toad.ui.actions;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.images.ImageAdapter;

public class ShowScriptAction extends ToadextAction {
	private final IDbo model;

	public ShowScriptAction(IDbo model) {
		super(ImageAdapter.WORKSHEET, "&Show Script", "Show Script");
		this.model = model;
	}

	@Override
	protected void execute() throws Exception {
		E4Services.getWorksheetCreator().createWorksheet(model);
	}
}
