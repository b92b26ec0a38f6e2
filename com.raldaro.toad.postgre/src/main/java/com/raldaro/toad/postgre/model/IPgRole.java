package com.raldaro.toad.postgre.model;

import com.raldaro.toad.model.ICommentable;
import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.model.IRole;

/**
 * Postgres role that can be renamed and commented.
 */
public interface IPgRole extends IRole, IRenameable, IOidObject, ICommentable {

	// all relevant methods are inheriteted from IRole
}
