package com.raldaro.toad.ui.worksheet;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Iterator;

import org.eclipse.e4.ui.model.application.impl.ApplicationPackageImpl;
import org.eclipse.e4.ui.model.application.ui.basic.MCompositePart;
import org.eclipse.e4.ui.model.fragment.impl.FragmentPackageImpl;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.junit.jupiter.api.Test;

/**
 * A worksheet is cloned from its snippet (fragment.e4xmi); closing it hides it through the part
 * service, which takes a part tagged removeOnHide out of the model. Left in the model, a closed
 * worksheet is shown again by EditorRestoreManager.showEditors on the next start.
 */
class WorksheetPartModelTest {

	@Test
	void aClosedWorksheetLeavesTheModel() {
		ApplicationPackageImpl.init();
		FragmentPackageImpl.init();
		ResourceSetImpl resources = new ResourceSetImpl();
		resources.getResourceFactoryRegistry().getExtensionToFactoryMap().put("e4xmi", new XMIResourceFactoryImpl());
		Resource fragment = resources.getResource(URI.createFileURI(new File("fragment.e4xmi").getAbsolutePath()), true);
		MCompositePart worksheet = null;
		for (Iterator<?> it = fragment.getAllContents(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof MCompositePart && "com.raldaro.toad.compositepart.worksheetcomposite".equals(((MCompositePart) o).getElementId())) {
				worksheet = (MCompositePart) o;
			}
		}

		assertTrue(worksheet.getTags().contains(EPartService.REMOVE_ON_HIDE_TAG));
	}
}
