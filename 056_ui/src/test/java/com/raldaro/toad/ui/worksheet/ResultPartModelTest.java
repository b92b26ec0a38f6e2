package com.raldaro.toad.ui.worksheet;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Iterator;

import org.eclipse.e4.ui.model.application.impl.ApplicationPackageImpl;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MCompositePart;
import org.eclipse.e4.ui.model.fragment.impl.FragmentPackageImpl;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.junit.jupiter.api.Test;

/**
 * The worksheet's Result part (fragment.e4xmi) holds as model children only the JSON and geometry
 * editor parts, which ExtendedEditorsController.close hides together; the platform's cleanup addon
 * hides a composite part whose children are all hidden unless it is tagged HIDDEN_EXPLICITLY.
 */
class ResultPartModelTest {

	@Test
	void resultPartStaysShownWhenTheExtendedEditorsClose() {
		ApplicationPackageImpl.init();
		FragmentPackageImpl.init();
		ResourceSetImpl resources = new ResourceSetImpl();
		resources.getResourceFactoryRegistry().getExtensionToFactoryMap().put("e4xmi", new XMIResourceFactoryImpl());
		Resource fragment = resources.getResource(URI.createFileURI(new File("fragment.e4xmi").getAbsolutePath()), true);
		MCompositePart result = null;
		for (Iterator<?> it = fragment.getAllContents(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof MCompositePart && "com.raldaro.toad.ui.execution.result.resulteditor.compositepart".equals(((MCompositePart) o).getElementId())) {
				result = (MCompositePart) o;
			}
		}

		assertFalse(result.getChildren().stream().anyMatch(MUIElement::isVisible));
		assertTrue(result.getTags().contains(IPresentationEngine.HIDDEN_EXPLICITLY));
	}
}
