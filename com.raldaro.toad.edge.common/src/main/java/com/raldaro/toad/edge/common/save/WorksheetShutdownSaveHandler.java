/*
 * Saves a dirty part at shutdown by calling, through the part's context, the client method marked
 * with WorksheetShutdownPersist; the confirm flag is not used. A runtime failure is logged and
 * returns false, and success returns true.
 */
package com.raldaro.toad.edge.common.save;

import com.raldaro.toad.ui.worksheet.api.WorksheetShutdownPersist;
import com.raldaro.toad.util.logging.Logger;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

public class WorksheetShutdownSaveHandler extends E4SaveHandler {
	@Override
	public boolean save(MPart dirtyPart, boolean confirm) {
		Object client = dirtyPart.getObject();
		try {
			ContextInjectionFactory.invoke(client, WorksheetShutdownPersist.class, dirtyPart.getContext());
		} catch (RuntimeException e) {
			Logger.getLogger(getClass()).error(e);
			return false;
		}
		return true;
	}
}
