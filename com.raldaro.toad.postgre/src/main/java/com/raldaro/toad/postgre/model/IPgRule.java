package com.raldaro.toad.postgre.model;

import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.model.IRule;

/**
 * Postgres rule that can be renamed.
 */
public interface IPgRule  extends IRule, IRenameable {

	// all relevant methods are inheriteted from IRule

}
