/*
 * Models a MySQL collation as a holder of its character set and a flag marking whether it is that
 * set's default; it reports no refactoring support, and both fields stay unset until their setters
 * run.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelType;

public class MySqlCollation extends AbstractMySqlObject {
	private String charset;
	private boolean isCharsetDefault;

	public MySqlCollation(IDbo dbo, IDbStructDef dbStructDef, String name) {
		super(dbo, dbStructDef, name, ModelType.COLLATION);
	}

	@Override
	public boolean supportRefactoring() {
		return false;
	}

	public String getCharset() {
		return charset;
	}
	
	public boolean isCharsetDefault() {
		return isCharsetDefault;
	}
	
	public void setCharset(String charset) {
		this.charset = charset;
	}

	public void setCharsetDefault(boolean isCharsetDefault) {
		this.isCharsetDefault = isCharsetDefault;
	}

}
