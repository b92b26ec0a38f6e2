package com.raldaro.toad.core.dbstructdef;

/**
 * Root of a definition tree, collecting every definition added below it.
 */
public interface IDbStructDefRoot extends IDbStructDef {

	/**
	 * Registers a structure definition with the root
	 * 
	 * @param dbStructDef - sub structure definition
	 */
	void addStructDef(DbStructDef dbStructDef);
	
}
