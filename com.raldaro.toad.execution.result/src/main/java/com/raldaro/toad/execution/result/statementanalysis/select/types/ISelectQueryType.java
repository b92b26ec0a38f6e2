/*
 * One kind of SELECT query: a test on its parsed chunk, whether its result can be edited, and a
 * message for the user.
 */
package com.raldaro.toad.execution.result.statementanalysis.select.types;

import com.raldaro.toad.execution.result.statementanalysis.select.QueryTypeMatchingException;

import qp5j.Chunk;

public interface ISelectQueryType {
	boolean isEditingSupported();

	boolean matches(Chunk queryChunk) throws QueryTypeMatchingException;

	String getInfoMessage();
}
