package com.raldaro.toad.ui.worksheet;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.e4.ui.model.application.ui.basic.MCompositePart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.junit.jupiter.api.Test;

/**
 * A worksheet is cloned from its snippet (fragment.e4xmi); closing it hides it through the part
 * service, which takes a part tagged removeOnHide out of the model. Left in the model, a closed
 * worksheet is shown again by EditorRestoreManager.showEditors on the next start.
 */
class WorksheetPartModelTest {

	@Test
	void aClosedWorksheetLeavesTheModel() {
		MCompositePart worksheet = FragmentModel.compositePart("com.raldaro.toad.compositepart.worksheetcomposite");

		// Without this tag, hiding would leave the closed worksheet in the model.
		assertTrue(worksheet.getTags().contains(EPartService.REMOVE_ON_HIDE_TAG));
	}
}
