/*
 * Declares the read-only view of a named pair of name and data-type tokens, with size, scale, text
 * and source position.
 */
package com.raldaro.toad.qp5.compound;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.INamedStatement;
import com.raldaro.toad.qp5.IToken;

public interface IDualToken extends INamedStatement {
	
	public String getDataType();
	public IToken getDataTypeToken();
	public boolean containsRight(int pos);
	public Category getCategory();
	public String getSize();
	public String getScale();
	public String getText();
	public long   getOffset();
	public long   getTextSize();
	
}
