package com.raldaro.toad.execution.result.statementanalysis;

import com.raldaro.toad.execution.result.statementanalysis.api.IEditableResultSetColumn;

/**
 * The visitor interface for editable columns
 */
public interface IEditableResultSetColumnVisitor
	{

	/**
	 * Calls when a visitor is being accepted.
	 * 
	 * @param column A column involved at the visiting.
	 */
	void visit(IEditableResultSetColumn column);
	}
