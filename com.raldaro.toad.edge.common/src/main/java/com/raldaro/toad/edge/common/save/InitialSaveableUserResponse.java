/*
 * Works out which save choices a dirty part should start with, using objects stored in that part's
 * Eclipse context. The editor choice follows the dirty flag of the part stored under the
 * "worksheetPart" key. The result choice follows the dirty flag of the result editor's part. Any
 * missing link in either chain gives false for that choice.
 */
package com.raldaro.toad.edge.common.save;

import com.raldaro.toad.ui.execution.result.multiplestatement.IE4ResultEditorPart;
import com.raldaro.toad.ui.util.SaveableUserResponse;

import java.util.Optional;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.MDirtyable;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

class InitialSaveableUserResponse {
	private IEclipseContext dirtyPartContext;

	public InitialSaveableUserResponse(IEclipseContext dirtyPartContext) {
		this.dirtyPartContext = dirtyPartContext;
	}

	public SaveableUserResponse getInitialState() {
		// The constructor argument order is editor choice first, then result choice.
		return new SaveableUserResponse(allowToSaveEditor(), allowToSaveResult());
	}

	private boolean allowToSaveResult() {
		IE4ResultEditorPart resultEditorPart = dirtyPartContext.get(IE4ResultEditorPart.class);
		return Optional.ofNullable(resultEditorPart)
				.map(IE4ResultEditorPart::getPart)
				.map(MDirtyable::isDirty)
				.orElse(Boolean.FALSE);
	}

	private boolean allowToSaveEditor() {
		MPart worksheetPart = (MPart) dirtyPartContext.get("worksheetPart");
		return Optional.ofNullable(worksheetPart).map(MDirtyable::isDirty).orElse(Boolean.FALSE);
	}

}
