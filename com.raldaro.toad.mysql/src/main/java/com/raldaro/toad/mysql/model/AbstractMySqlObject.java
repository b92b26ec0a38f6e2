/*
 * Base for MySQL model objects. It passes construction straight to Dbo and always reports
 * refactoring support. getConnector narrows the inherited connector by casting, so a connector of
 * another type throws ClassCastException.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.mysql.core.MySqlConnector;

public abstract class AbstractMySqlObject extends Dbo {

	public AbstractMySqlObject(IDbo parent, IDbStructDef dbStructDef, String name, ModelType type) {
		super(parent, dbStructDef, name, type);
	}
	
	public boolean supportRefactoring() {
		return true;
	}
	
	@Override
	public MySqlConnector getConnector() {
		return (MySqlConnector)super.getConnector();
	}
}
