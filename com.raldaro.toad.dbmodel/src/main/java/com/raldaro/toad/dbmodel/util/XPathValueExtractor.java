/*
 * Gets the text values of all parse items matching an XPath expression in a script, using a QP5
 * parser built for one language. Results come from the chunk supplied by executeWithNextChunk.
 */
package com.raldaro.toad.dbmodel.util;

import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.impl.QP5;

import java.util.ArrayList;
import java.util.List;

import qp5j.ChunkList;
import qp5j.PiItem;
import qp5j.XPathIter;

public class XPathValueExtractor {

	final QP5 qp5;

	public XPathValueExtractor(Language language) {
		qp5 = new QP5(language);
	}

	public List<String> getValues(String script, String xpath) {
		try (ChunkList chunkList = qp5.createChunkList(script)) {
			if (chunkList != null) {
				return chunkList.executeWithNextChunk(chunk -> {
					List<String> result = new ArrayList<>();
					try (XPathIter xPathIter = new XPathIter(xpath, chunk)) {
						// Loops until getPiItem returns null, adding each item's value in order,
						// so three matches give a list of three strings.
						while (true) {
							try (PiItem pii = xPathIter.getPiItem()) {
								if (pii != null) {
									result.add(pii.getValue());
								} else {
									break;
								}
							}
						}
					}
					return result;
				}).orElse(new ArrayList<>());
			}
		}
		// Reached when no chunk list is created; callers get an empty list.
		return new ArrayList<>();
	}

	public boolean isReady() {
		return qp5.isReady();
	}
}
