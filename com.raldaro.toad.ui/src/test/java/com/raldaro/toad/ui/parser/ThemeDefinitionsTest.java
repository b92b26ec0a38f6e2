/*
 * Parses the bundle's plugin.xml and collects the id of every colorDefinition and fontDefinition.
 * It then asserts that each key the code reads appears among those ids: four preference constants,
 * two theme font ids and all SyntaxColorConstants values.
 */
package com.raldaro.toad.ui.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.toad.prefs.IEdgePreferencesConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Every colour and font key the code reads from JFaceResources' registries is defined by a theme
 * extension, so Preferences > Appearance lists it and the registries answer it.
 */
class ThemeDefinitionsTest {

	@Test
	void everyColourAndFontTheCodeReadsIsDefined() throws Exception {
		// The relative file name means the test must run with the bundle folder as its working
		// directory.
		Document plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("plugin.xml"));
		Set<String> defined = new HashSet<>();
		for (String tag : List.of("colorDefinition", "fontDefinition")) {
			NodeList nodes = plugin.getElementsByTagName(tag);
			for (int i = 0; i < nodes.getLength(); i++) {
				// An element without an id attribute makes getNamedItem return null, and the test
				// then fails with a NullPointerException.
				defined.add(nodes.item(i).getAttributes().getNamedItem("id").getNodeValue());
			}
		}
		List<String> read = new ArrayList<>(List.of(IEdgePreferencesConstants.QUICK_DOC_FONT, IEdgePreferencesConstants.QUICK_DOC_BACKGROUND_COLOR,
				IEdgePreferencesConstants.TOOLTIP_BACKGROUND_COLOR, IEdgePreferencesConstants.DB_PROBLEMS_BACKGROUND_COLOR,
				"com.raldaro.toad.theme.editorFont", "com.raldaro.toad.theme.resultFont"));
		Stream.of(SyntaxColorConstants.values()).map(SyntaxColorConstants::value).forEach(read::add);

		// Comparing against an empty list, rather than using assertTrue, makes a failure show the
		// undefined keys.
		assertEquals(List.of(), read.stream().filter(key -> !defined.contains(key)).toList());
	}
}
