/*
 * Contract for a user-defined type with owner, oid and comment. It exposes its kind through
 * getTypType and the names of its input, output, receive, send, typmod and analyze functions. It
 * also exposes layout and behaviour settings such as internal length, pass-by-value, alignment,
 * storage, category, default, element, collation and delimiter.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.model.ICommentable;
import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.model.IUserDefinedType;
import com.raldaro.toad.model.TypType;

public interface IPgType extends
		IUserDefinedType,
		IRenameable,
		ICommentable,
		IOidObject,
		IPgObject {

	public TypType getTypType();

	public String getInputFunction();
	public String getOutputFunction();
	public String getReceiveFunction();
	public String getSendFunction();
	public String getTypmodInFunction();
	public String getTypmodOutFunction();
	public String getAnalyzeFunction();
	public String getInternalLength();
	public boolean getIsPassedByValue();

	public String getAlignment();
	public String getStorage();
	public String getCategory();
	public boolean getIsPreffered();

	public String getDefault();
	public String getElement();
	public String getCollation();
	public String getDelimiter();


}
