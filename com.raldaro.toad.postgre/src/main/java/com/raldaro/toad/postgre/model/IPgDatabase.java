/*
 * Contract for a database with owner, oid and comment. It exposes size, tablespace, collation,
 * encoding and character type as strings, and the connection limit as an int.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.model.ICommentable;
import com.raldaro.toad.model.IDatabase;

public interface IPgDatabase extends IPgObject, IDatabase, ICommentable, IOidObject {

	public String getSize();
	public String getTableSpaceName();
	public String getCollation();
	public String getEncoding();
	public String getCharType();
	public int getConnectionLimit();
}
