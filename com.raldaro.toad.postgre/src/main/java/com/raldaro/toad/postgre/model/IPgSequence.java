/*
 * Sequence contract with owner, oid and comment. It exposes the owning table and column names and
 * getDataType_2 as string getters.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.model.ICommentable;
import com.raldaro.toad.model.ISequence;

public interface IPgSequence extends ISequence, IPgObject, IOidObject, ICommentable {

	public String getOwnedByTable();

	public String getOwnedByColumn();

	public String getDataType_2();

}
