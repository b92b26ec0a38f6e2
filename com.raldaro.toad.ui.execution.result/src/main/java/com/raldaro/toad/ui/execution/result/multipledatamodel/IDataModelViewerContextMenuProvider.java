/*
 * Attaches a context menu to a control and exposes a MenuDetectEvent.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel;

import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.widgets.Control;

public interface IDataModelViewerContextMenuProvider {

	void provideMenu(Control control);

	MenuDetectEvent getMenuDetectEvent();

}
