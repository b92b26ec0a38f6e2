/*
 * Renders part stacks as tab folders, with two additions. A close listener hooked onto each
 * stack's folder publishes a part_about_to_be_closed event for the closing part. Stacks whose ids
 * are in customToolbarElements skip the base placement of the folder's top-right area. The
 * listener reads eventBroker only when a tab closes, so field injection must be finished before
 * any tab can close.
 */
package com.raldaro.toad.edge.common.renderers;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.ui.MElementContainer;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.workbench.renderers.swt.StackRenderer;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Adapter;
import org.eclipse.swt.custom.CTabFolder2Listener;
import org.eclipse.swt.custom.CTabFolderEvent;

class EdgeStackRenderer extends StackRenderer {

	/**
	 * Every folder this renderer hooks shares this one listener. It leaves event.doit untouched,
	 * so it never vetoes the close, and send delivers the event before close returns.
	 */
	private final CTabFolder2Listener cTabFolderAdapter = new CTabFolder2Adapter() {
		@Override
		public void close(final CTabFolderEvent event) {
			//get model element holding the part and if it's part send event to be handled 
			final MUIElement uiElement = (MUIElement)event.item.getData("modelElement");
			if (uiElement instanceof MPart) {
				eventBroker.send("part_about_to_be_closed", uiElement);
			}
		};
	};
	@Inject private IEventBroker eventBroker; 
	
	List<String> customToolbarElements = Arrays.asList(
				"com.raldaro.toad.part.detailbrowser.stack",
				"com.raldaro.toad.partstack.results",
				"org.eclipse.e4.primaryDataStack",	
				"com.raldaro.toad.partstack.mergeviewers" );
	
	@Override
	public void adjustTopRight(CTabFolder tabFolder) {
        // Runs after a stack's folder is disposed too (closing its last part, Reset Layout): as the
        // base method, it then does nothing.
        if (tabFolder.isDisposed()) {
            return;
        }

        MPartStack stack = (MPartStack) tabFolder.getData("modelElement");

        if (customToolbarElements.contains(stack.getElementId())) {
            return;
        }
        super.adjustTopRight(tabFolder);
	}

	@Override
	public void hookControllerLogic(MUIElement me) {
		if(!(me instanceof MElementContainer)) {
			return;
		}
		
		// Only containers reach this point, and their widget is cast to CTabFolder; the listener
		// is added before the base hook logic runs.
		final CTabFolder tabFolder = (CTabFolder) me.getWidget();
		tabFolder.addCTabFolder2Listener(cTabFolderAdapter);
		super.hookControllerLogic(me);
	}
}
