package com.raldaro.toad.ui.worksheet;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MCompositePart;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.junit.jupiter.api.Test;

/**
 * The worksheet's Result part (fragment.e4xmi) holds as model children only the JSON and geometry
 * editor parts, which ExtendedEditorsController.close hides together; the platform's cleanup addon
 * hides a composite part whose children are all hidden unless it is tagged HIDDEN_EXPLICITLY.
 */
class ResultPartModelTest {

	@Test
	void resultPartStaysShownWhenTheExtendedEditorsClose() {
		MCompositePart result = FragmentModel.compositePart("com.raldaro.toad.ui.execution.result.resulteditor.compositepart");

		// Every model child is hidden, the state in which the cleanup addon would hide the part.
		assertFalse(result.getChildren().stream().anyMatch(MUIElement::isVisible));
		// The tag is what keeps the part shown despite its hidden children.
		assertTrue(result.getTags().contains(IPresentationEngine.HIDDEN_EXPLICITLY));
	}
}
