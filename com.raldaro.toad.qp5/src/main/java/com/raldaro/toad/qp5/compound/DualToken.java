/*
 * Pairs a name token with an optional data-type token, plus size and scale strings, as the shared
 * base for variables, constants and parameters. Name-based accessors fall back to an empty string
 * or a default category when the name token is null. Text, offset and text size are plain mutable
 * fields that are filled in through setters after construction.
 */
package com.raldaro.toad.qp5.compound;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.IToken;

/**
 * Some statement parts contain two tokens to handle. Stored information is separable
 * Routine's arguments and variable definitions are good examples for this fact.
 *
 */
public class DualToken implements IDualToken{
	
	private final IToken name;
	private final IToken dataType;
	private final String size;
	private final String scale;
	private String text;
	private long   offset;
	private long   textSize;
	
	public DualToken(IToken name, IToken dataType){
		// Size and scale default to empty strings, not null.
		this(name, dataType, "", "");
	}
	
	public DualToken(IToken name, IToken dataType, String size, String scale){
		this.name = name;
		this.dataType = dataType;
		this.size=size;
		this.scale=scale;
	}
	
	public String getDataTypeName(){
		if (dataType == null){
			return "";
		}else{
			return dataType.getText();
		}
	}
	
	@Override
	public boolean containsRight(int position) {
		// With no name token, no position is ever contained.
		if (name == null){
			return false;
		}
		return name.containsRight(position);
	}
	
	@Override
	public Category getCategory() {
		// A nameless pair is treated as a parameter.
		if (name == null){
			return Category.PARAM;
		}
		return name.getCategory();
	}

	@Override
	public String getDataType() {
		if (null == dataType){
			return "";
		}
		return dataType.getText();
	}

	@Override
	public IToken getDataTypeToken() {
		return dataType;
	}
	
	@Override
	public IToken getNameToken() {
		return name;
	}

	@Override
	public String getName() {
		if (null == name){
			return "";
		}
		return name.getText();
	}

	@Override
	public String getSize() {
		return size;
	}

	@Override
	public String getScale() {
		return scale;
	}

	@Override
	public String getText() {
		return text;
	}

	/**
	 * Stays zero until setOffset is called.
	 */
	@Override
	public long getOffset() {
		return offset;
	}

	@Override
	public long getTextSize() {
		return textSize;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public void setTextSize(long textSize) {
		this.textSize = textSize;
	}
}
