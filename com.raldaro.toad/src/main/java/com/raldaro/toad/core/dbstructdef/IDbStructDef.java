package com.raldaro.toad.core.dbstructdef;

import com.raldaro.toad.core.structure.IDboDefinition;

import java.util.List;

public interface IDbStructDef extends IDboDefinition {

	/**
	 * @return list of direct children
	 */
	List<IDbStructDef> getChildren();

	/**
	 * @return list of detail children
	 */
	List<IDbStructDef> getDetailChildren();

	/**
	 * Whether this definition is a detail; DbStructDef always answers false.
	 */
	boolean isDetail();
}
