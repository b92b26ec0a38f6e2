/*
 * Hands out DOM parsers that reject DOCTYPE declarations and do not resolve external entities,
 * XInclude or entity references. The singleton holds no state. Each call builds a fresh factory,
 * so every caller gets its own parser.
 */
package com.raldaro.toad.util.xml;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * DOM parsers that read no DTDs and no external entities, so parsed files cannot reach outside
 * resources.
 */
public final class SecuredXmlDocumentBuilder {

	private static final SecuredXmlDocumentBuilder INSTANCE = new SecuredXmlDocumentBuilder();

	private SecuredXmlDocumentBuilder() {
	}

	public static SecuredXmlDocumentBuilder getInstance() {
		return INSTANCE;
	}

	/**
	 * A new parser; parsers are not thread-safe.
	 */
	public DocumentBuilder getDocumentBuilder() throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Any document with a DOCTYPE fails to parse. setFeature throws
		// ParserConfigurationException when the JAXP implementation does not know a feature, and
		// this method passes that exception on.
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
		factory.setXIncludeAware(false);
		factory.setExpandEntityReferences(false);
		// A new factory per call means builders are never shared between callers.
		return factory.newDocumentBuilder();
	}
}
