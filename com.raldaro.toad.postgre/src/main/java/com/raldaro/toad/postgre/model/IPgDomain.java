/*
 * Contract for a renameable domain with owner, oid and comment. It exposes its base type,
 * collation, not-null flag, default value, and one named constraint with its definition.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.model.ICommentable;
import com.raldaro.toad.model.IDomain;
import com.raldaro.toad.model.IRenameable;

public interface IPgDomain extends IDomain, IRenameable, IPgObject, IOidObject, ICommentable {

	public String getCollation();
	public boolean getTypNotNull();

	public String getDefaultValue();
	public String getConstraintName();
	public String getConstraintDef();

	public String getBaseType();
}
