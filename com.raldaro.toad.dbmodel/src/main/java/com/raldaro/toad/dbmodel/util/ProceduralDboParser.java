/*
 * Finds the part of a create script that matches an XPath expression, using the QP5 parser for the
 * language given at construction. The matched item's offset and size become a Region, which is
 * either returned or used to cut the body text out of the script.
 */
package com.raldaro.toad.dbmodel.util;

import com.raldaro.toad.core.parser.Region;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.util.functions.Result;

import qp5j.Chunk;
import qp5j.ChunkList;
import qp5j.PiItem;
import qp5j.XPathIter;

public class ProceduralDboParser {
	
	private final QP5 qp5;
	private final String xpath;

	public ProceduralDboParser(Language language, String xpath) {
		super();
		this.qp5 = new QP5(language);
		this.xpath = xpath;
	}

	private Region getRegion(String createScript) {
		// Fallback returned when the script yields no chunk list or no chunk contains a match.
		Region region = new Region(0);
		try(ChunkList chl = qp5.createChunkList(createScript.toString())){
			if (chl != null) {
				// Each chunk returns success with the first item's region or a failure; the first
				// success is used, otherwise the fallback region.
				return chl.executeWithChunksUntilSuccess((Chunk chunk) -> {
					try(XPathIter iter = chunk.createXPathIterator(xpath)){
						try(PiItem root = iter.getPiItem()){
							if (root != null) {
								return Result.of(new Region((int)root.getOffset(),(int)root.getSize()));
							}
						}
					}
					return Result.failure("Not found");
				}).orElse(region);
			} 
		}
		return region;
	}

	public String getObjectBody(String createScript) {
		Region  region = getRegion(createScript);
		// Cuts the text from offset up to offset plus length; for a match at offset 10 with size
		// 20, characters 10 to 29 are returned.
		return createScript.substring(region.getOffset(),region.getOffset()+region.getLength());
	}
	
	public Region getObjectBodyRegion(String createScript) {
		return getRegion(createScript);
	}
	
}
