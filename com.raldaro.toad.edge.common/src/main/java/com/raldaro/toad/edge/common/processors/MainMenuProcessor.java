package com.raldaro.toad.edge.common.processors;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimmedWindow;
import org.eclipse.e4.ui.model.application.ui.menu.MMenu;
import org.eclipse.e4.ui.workbench.modeling.EModelService;

public class MainMenuProcessor {
	@Inject
	MApplication application;

	@Inject
	EModelService modelService;

	@Execute
	public void execute() {
		// If the main window is absent, or already has a main menu, nothing is changed.
		MTrimmedWindow window = (MTrimmedWindow) modelService.find("toad.edge.trimmedwindow.main", application);
		if (window != null && window.getMainMenu() == null) {
			window.setMainMenu(createMainMenu());
		}
	}

	private MMenu createMainMenu() {
		// The menu (File, Edit, ...) is the application model's snippet "edge.menu.main": the platform saves the
		// model without the window's main menu, so it is cloned again on each start.
		return (MMenu) modelService.cloneSnippet(application, "edge.menu.main", null);
	}
}
