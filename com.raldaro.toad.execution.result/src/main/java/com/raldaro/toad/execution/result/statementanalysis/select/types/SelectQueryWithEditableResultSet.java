/*
 * A fallback kind whose test accepts any chunk and reports the result as editable, so an analyzer
 * list ending with it always finds a match.
 */
package com.raldaro.toad.execution.result.statementanalysis.select.types;

import qp5j.Chunk;

class SelectQueryWithEditableResultSet implements ISelectQueryType {

	@Override
	public boolean isEditingSupported() {
		return true;
	}

	@Override
	public boolean matches(Chunk queryChunk) {
		return true;
	}

	@Override
	public String getInfoMessage() {
		return "The result query columns do not identify rows in the modified table ({0}).";
	}
}
