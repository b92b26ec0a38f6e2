/*
 * Sequence options as a wizard edits them: every value is held as a string except the cycle flag,
 * which is a boolean.
 */
package com.raldaro.toad.ui.wizards.model;

public interface IWSequenceObject {
	
	boolean getCycle();
	
	String getCache();
	
	String getMinValue();
	
	String getMaxValue();
	
	String getIncrementBy();
	
	String getCacheSize();
	
	String getStartWith();
	
	void setCycle(boolean value);
	
	void setCache(String value);
	
	void setMinValue(String value);
	
	void setMaxValue(String value);
	
	void setIncrementBy(String value);
	
	void setCacheSize(String value);	
	
	void setStartWith(String value);
}
