package com.raldaro.toad.ui.execution.result.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.Iterator;

import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.MApplicationFactory;
import org.eclipse.e4.ui.model.application.impl.ApplicationPackageImpl;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.model.fragment.MModelFragment;
import org.eclipse.e4.ui.model.fragment.MModelFragments;
import org.eclipse.e4.ui.model.fragment.impl.FragmentPackageImpl;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.junit.jupiter.api.Test;

/**
 * The result part's toolbar items, menus and handlers (fragment.e4xmi) go into the worksheet snippet
 * of com.raldaro.toad.ui.worksheet, which new worksheets are cloned from. From the second start on, a worksheet restored in
 * the window holds the same element ids, and the worksheet's fragment replaces its snippet.
 */
class ResultFragmentModelTest {

	/** Merges the fragments of a model file into the application, as the workbench does at each start. */
	private static void merge(MApplication application, String path) {
		ResourceSetImpl resources = new ResourceSetImpl();
		resources.getResourceFactoryRegistry().getExtensionToFactoryMap().put("e4xmi", new XMIResourceFactoryImpl());
		// The first content of the resource is the MModelFragments root of the file.
		MModelFragments fragments = (MModelFragments) resources.getResource(URI.createFileURI(new File(path).getAbsolutePath()), true).getContents().get(0);
		for (MModelFragment fragment : fragments.getFragments()) {
			fragment.merge(application);
		}
	}

	@Test
	void newWorksheetsGetTheResultItemsAfterARestart() {
		// Both EMF packages are registered before any e4xmi file is loaded, so XMI loading can
		// resolve the model classes.
		ApplicationPackageImpl.init();
		FragmentPackageImpl.init();
		MApplication application = MApplicationFactory.INSTANCE.createApplication();
		MWindow window = MBasicFactory.INSTANCE.createWindow();
		application.getChildren().add(window);
		// On the second pass the merges meet the worksheet copied into the window on the first
		// pass, as at a restart.
		for (int start = 1; start <= 2; start++) {
			// The worksheet fragment goes first, because the result fragment's items go into the
			// snippet it contributes.
			merge(application, "../com.raldaro.toad.ui.worksheet/fragment.e4xmi");
			merge(application, "fragment.e4xmi");
			// A worksheet open at exit, restored at the next start.
			window.getSharedElements().add((MUIElement) EcoreUtil.copy((EObject) application.getSnippets().get(0)));
		}

		MPart result = null;
		// Snippet 0 is the worksheet snippet. If several parts match, the last one wins.
		for (Iterator<EObject> it = ((EObject) application.getSnippets().get(0)).eAllContents(); it.hasNext();) {
			EObject o = it.next();
			if (o instanceof MPart && "com.raldaro.toad.ui.execution.result.resulteditor.compositepart".equals(((MPart) o).getElementId())) {
				result = (MPart) o;
			}
		}
		// These counts are what fragment.e4xmi contributes. A second-start merge that dropped or
		// duplicated items would change them.
		assertEquals(17, result.getToolbar().getChildren().size());
		assertEquals(2, result.getMenus().size());
		assertEquals(7, result.getHandlers().size());
	}
}
