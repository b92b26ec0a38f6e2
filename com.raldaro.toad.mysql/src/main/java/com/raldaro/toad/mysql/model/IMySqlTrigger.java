/*
 * Declares an editable, renameable MySQL trigger: action orientation, action timing and the stored
 * statement body can be read and set, events, owner and WHEN clause are only set here, and
 * getDetail narrows to the MySQL detail type.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.model.IEditableDBO;
import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.model.ITrigger;
import com.raldaro.toad.mysql.model.detail.IMySqlDetail;

public interface IMySqlTrigger extends IEditableDBO, ITrigger, IRenameable {
	String getActionOrientation();
	String getActionTiming();
	
	/**
	 * @return The StatementBlock stored in the definition
	 */
	String getFunctionStatement();
	
	void setActionOrientation(String orientation);
	void setActionTiming(String timing);
	void setEvents(String events);

	void setOwnerName(String ownerName);

	void setWhenClause(String whenClause);
	
	/**
	 * @param functionStatement The statement stored in the definition 
	 */
	void setFunctionStatement(String functionStatement);
	
	@Override
	IMySqlDetail getDetail();
}
