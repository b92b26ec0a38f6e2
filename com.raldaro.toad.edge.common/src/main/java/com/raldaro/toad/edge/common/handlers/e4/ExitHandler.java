package com.raldaro.toad.edge.common.handlers.e4;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.IWindowCloseHandler;
import org.eclipse.ui.PlatformUI;

/**
 * File > Exit: asks the main window's close handler (confirmation, unsaved worksheets, connections
 * to restore) as closing the window does, and closes the workbench when it agrees.
 */
public class ExitHandler {

	@Execute
	public void execute(MApplication application, EModelService modelService) {
		MWindow window = (MWindow) modelService.find("toad.edge.trimmedwindow.main", application);
		IWindowCloseHandler closeHandler = window.getContext().get(IWindowCloseHandler.class);
		// Without a close handler the workbench closes without asking. A false answer from the
		// handler cancels the exit.
		if (closeHandler == null || closeHandler.close(window)) {
			PlatformUI.getWorkbench().close();
		}
	}

}
