package com.raldaro.toad.postgre.model;

import com.raldaro.toad.model.IIndex;
import com.raldaro.toad.model.IOwnerable;
import com.raldaro.toad.model.IRenameable;

/**
 * Postgres index that can be renamed and has an owner.
 */
public interface IPgIndex extends IIndex, IRenameable, IOwnerable {

	// all the relevant operations (basically everything) are inherited
	// from IIndex
}
