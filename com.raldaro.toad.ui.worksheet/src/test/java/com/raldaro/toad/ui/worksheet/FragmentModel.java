/*
 * Loads fragment.e4xmi from the working directory into an EMF resource set and searches it for
 * composite parts by element id. Each call to load or compositePart reads the file again into a
 * new resource set.
 */
package com.raldaro.toad.ui.worksheet;

import java.io.File;
import java.util.Iterator;

import org.eclipse.e4.ui.model.application.impl.ApplicationPackageImpl;
import org.eclipse.e4.ui.model.application.ui.basic.MCompositePart;
import org.eclipse.e4.ui.model.fragment.impl.FragmentPackageImpl;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

/** The worksheet part's model fragment (fragment.e4xmi), as the workbench reads it. */
final class FragmentModel {

	private FragmentModel() {
	}

	static Resource load() {
		// Both model packages are registered first so the XMI loader can resolve the application
		// and fragment types in the file.
		ApplicationPackageImpl.init();
		FragmentPackageImpl.init();
		ResourceSetImpl resources = new ResourceSetImpl();
		// Maps the e4xmi extension to the XMI resource factory, so the file loads as XMI.
		resources.getResourceFactoryRegistry().getExtensionToFactoryMap().put("e4xmi", new XMIResourceFactoryImpl());
		// The path resolves against the working directory, and true loads the resource on demand.
		return resources.getResource(URI.createFileURI(new File("fragment.e4xmi").getAbsolutePath()), true);
	}

	/** The fragment's composite part of the given element id, or null. */
	static MCompositePart compositePart(String elementId) {
		MCompositePart found = null;
		// getAllContents walks every object in the resource tree, not only the top level.
		for (Iterator<?> it = load().getAllContents(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof MCompositePart && elementId.equals(((MCompositePart) o).getElementId())) {
				// If several parts share the id, the last one met wins; if none match, found stays
				// null.
				found = (MCompositePart) o;
			}
		}
		return found;
	}
}
