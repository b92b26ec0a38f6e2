package com.raldaro.toad.util;

import com.raldaro.toad.util.xml.SecuredXmlDocumentBuilder;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Optional;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads store files of the old format: a dialog settings document, &lt;section&gt; elements with
 * &lt;item key=".." value=".."/&gt; entries, whose item holds the XML of the stored objects.
 */
public final class OldDialogSettingsFileHelper {

	private OldDialogSettingsFileHelper() {
	}

	/**
	 * True when the file's root element is a dialog settings &lt;section&gt;.
	 */
	public static boolean isOldCnFile(File file) {
		try {
			// Any parse failure makes rootElement empty, so a file that is not XML gives false
			// rather than an error.
			String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			return rootElement(text).map(e -> "section".equals(e.getTagName())).orElse(Boolean.FALSE);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * The value of the first item of the old file; empty when it has none.
	 */
	public static String restoreOldCnFile(Reader reader) throws IOException {
		StringBuilder text = new StringBuilder();
		// The reader is read to its end but not closed; closing it is left to the caller.
		char[] buffer = new char[8192];
		int read;
		while ((read = reader.read(buffer)) != -1) {
			text.append(buffer, 0, read);
		}
		Element root = rootElement(text.toString()).orElseThrow(() -> new IOException("Not a settings file"));
		// getElementsByTagName searches all descendants in document order, so an item inside a
		// nested section counts too.
		NodeList items = root.getElementsByTagName("item");
		// An item without a value attribute also gives "", since DOM getAttribute returns the
		// empty string for a missing attribute.
		return items.getLength() == 0 ? "" : ((Element) items.item(0)).getAttribute("value");
	}

	private static Optional<Element> rootElement(String text) {
		try {
			Document document = SecuredXmlDocumentBuilder.getInstance().getDocumentBuilder().parse(new InputSource(new StringReader(text)));
			return Optional.ofNullable(document.getDocumentElement());
		} catch (ParserConfigurationException | SAXException | IOException e) {
			return Optional.empty();
		}
	}
}
