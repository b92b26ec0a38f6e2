package com.raldaro.toad.qp5.compound;

import com.raldaro.toad.qp5.INamedStatement;
import com.raldaro.toad.qp5.IToken;

/**
 * A declared item known by its name token, with the text and span of its whole declaration; text,
 * offset and size stay unset until the setters run.
 */
public class ParsedNamedStatement implements INamedStatement {
	
	private final IToken name;
	private String text;
	/**
	 * Offset and size are zero and text is null until the setters run.
	 */
	private long offset;
	private long size;
	
	/**
	 * name may be null; getName then gives an empty string and getNameToken null.
	 */
	public ParsedNamedStatement(IToken name) {
		this.name = name;
	}
	
	@Override
	public String getName() {
		// Without a name token the name is empty, as for DualToken.
		return name == null ? "" : name.getText();
	}
	
	@Override
	public IToken getNameToken() {
		return name;
	}
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public long getOffset() {
		return offset;
	}
	
	public void setOffset(long offset) {
		this.offset = offset;
	}
	
	public long getSize() {
		return size;
	}
	
	public void setSize(long size) {
		this.size = size;
	}
}
