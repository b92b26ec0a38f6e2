/*
 * Finds the base part of a SELECT: the script is parsed with QP5 for the given language, and the
 * text is cut just after the first table reference list found under the select expression of the
 * next chunk.
 */
package com.raldaro.toad.ui.editor.sql;

import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.impl.QP5;

import java.util.Optional;

import qp5j.ChunkList;
import qp5j.PiItem;
import qp5j.XPathIter;

public class BaseSelectCreator {

    private final String selectScript;
    private final Language language;
    private static final String TABLE_REF_TOKEN_PATH = "//CHUNK/SELECT/EXPR/TABLE_REF_LIST";

    public BaseSelectCreator(final String selectScript, Language language) {
        this.selectScript = selectScript;
        this.language = language;   
    }

    public Optional<String> getBaseSelect() {
    	try (QP5 qp5 = new QP5(language)) {
        	try (ChunkList chunks = qp5.createChunkList(selectScript)) {
        		return chunks.executeWithNextChunk(selectChunk -> {
        			try (XPathIter xPathIter = new XPathIter(TABLE_REF_TOKEN_PATH, selectChunk)) {
        				try (PiItem item = xPathIter.getPiItem()) {
        					if (item != null) {
        						// Offset plus size marks the end of the table reference list, so
        						// "SELECT a FROM t WHERE x = 1" yields "SELECT a FROM t" when that
        						// list is just t.
        						return selectScript.substring(0, (int)item.getOffset() + (int)item.getSize());
        					}
        				}
        			}
        			return null;

        		});
			}
		}
    }
}
