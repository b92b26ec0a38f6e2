package com.raldaro.toad.ui.detailbrowser;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.junit.jupiter.api.Test;

/**
 * Object details are cloned from their snippet (fragment.e4xmi); closing them hides them through
 * the part service, which takes a part tagged removeOnHide out of the model. Left in the model, a
 * closed one is shown again on the next start and the toolbar's connection switch selects it.
 */
class DetailBrowserPartModelTest {

	@Test
	void closedObjectDetailsLeaveTheModel() throws Exception {
		// A relative path, so the test must run with the bundle's folder as the working directory.
		String fragment = Files.readString(Path.of("fragment.e4xmi"));
		// If the snippet's id is absent, indexOf gives -1 and substring throws instead of failing
		// the assertion.
		String snippet = fragment.substring(fragment.indexOf("elementId=\"com.raldaro.toad.compositepart.detailbrowsercomposite\""));
		// Cut at the first closing tag after the id, so tags of later elements are not counted.
		snippet = snippet.substring(0, snippet.indexOf("</elements>"));

		assertTrue(snippet.contains("<tags>" + EPartService.REMOVE_ON_HIDE_TAG + "</tags>"));
	}
}
