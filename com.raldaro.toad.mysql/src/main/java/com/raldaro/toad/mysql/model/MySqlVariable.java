/*
 * Models one MySQL variable as a named model object whose value is a plain string, serving as both
 * the system-variable and the status-variable type through its two interfaces. The nested builder
 * collects the fields, and build passes parent, structure definition and name to the constructor,
 * then applies the value.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelType;

/**
 * This class represents a variable in MySql database.
 * 
 */
public class MySqlVariable extends AbstractMySqlObject implements IMySqlSystemVariable, IMySqlStatusVariable {
	private String value;
	
	public MySqlVariable(IDbo parent, IDbStructDef dbStructDef, String name) {
		super(parent, dbStructDef, name, ModelType.VARIABLE);
	}
	
	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	/**
	 * Any field left unset is passed on as null, and each build call makes a new variable from the
	 * current field values, so one builder can produce several variables.
	 */
	public static class MySqlVariableBuilder {
		private IDbo parent;
		private IDbStructDef dbStructDef;
		
		private String name;
		private String value;
		
		public MySqlVariableBuilder parent(IDbo parent) {
			this.parent = parent;
			return this;
		}
		
		public MySqlVariableBuilder dbStructDef(IDbStructDef dbStructDef) {
			this.dbStructDef = dbStructDef;
			return this;
		}
		
		public MySqlVariableBuilder name(String name) {
			this.name = name;
			return this;
		}
		
		public MySqlVariableBuilder value(String value) {
			this.value = value;
			return this;
		}
		
		public MySqlVariable build() {
			MySqlVariable sqlVariable = new MySqlVariable(parent, dbStructDef, name);
			sqlVariable.setValue(value);
			
			return sqlVariable;
		}
	}
}
