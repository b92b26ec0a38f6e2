/*
 * Generator with no behaviour, shared as one eagerly created instance.
 */
package com.raldaro.toad.model.generators;

public class DummySqlScriptGenerator extends AbstractSqlScriptGenerator {
	private static final DummySqlScriptGenerator INSTANCE = new DummySqlScriptGenerator();

	/**
	 * Private, so getInstance is the only access.
	 */
	private DummySqlScriptGenerator() {
	}

	
	public static DummySqlScriptGenerator getInstance() {
		return INSTANCE;
	}
}
