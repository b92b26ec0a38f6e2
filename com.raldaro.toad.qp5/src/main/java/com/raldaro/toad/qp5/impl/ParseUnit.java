/*
 * Represents a span of a source script with a category, an optional terminator and nested child
 * units. Text, end offset and extended size are all derived from the shared source text and the
 * offsets. Position lookups descend through the children to the innermost unit that contains an
 * offset.
 */
package com.raldaro.toad.qp5.impl;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.ICategory;
import com.raldaro.toad.qp5.IParseUnit;
import com.raldaro.toad.qp5.IPositionInfo;
import com.raldaro.toad.qp5.UnitTreeSet;
import com.raldaro.toad.util.string.Str;

import java.util.Set;

public class ParseUnit extends TextInfo implements IParseUnit {
	private static final long serialVersionUID = 1L;
	
	private final Category category;
	private final Set<IParseUnit> children = new UnitTreeSet();
	private	final String sourceText;
	private String text = null;
	
	private final int terminatorOffset;
	private final int terminatorSize;
	
	public 	ParseUnit(int offset, int size, int tOffset, int tSize, Category category, String sourceText) {
		super(offset, size, "");
		this.sourceText = sourceText;
		this.category   = category;
		terminatorOffset = tOffset;
		terminatorSize = tSize < 0 ? 0 : tSize;
	}
	
	public 	ParseUnit(int offset, int size, Category category, String sourceText) {
		super(offset, size, "");
		this.sourceText = sourceText;
		this.category   = category;
		// -1 marks a missing terminator; the getters then report it at the end of the text with
		// size 0.
		terminatorOffset = -1;
		terminatorSize = -1;
	}
	
	public void 	addUnit(IParseUnit unit) {
		children.add(unit);
	}
	
	/**
	 * @return	the live set of child units
	 */
	@Override
	public Set<IParseUnit> getChildren() {
		return children;
	}
	
	/**
	 * @return	size of text + termination (empty space or newline)
	 */
	@Override
	public int  	getExtSize() {
		if (Str.isEmpty(sourceText)) 
			return getSize();
		
		// Extends the unit to the next newline when only blank text follows: source "SELECT 1;
		// \nX", offset 0, size 8, terminator 8 of size 1 has its newline at 11, giving 12.
		int index = 0;
		if (terminatorOffset > getOffset() && terminatorSize != 0) {
			index = sourceText.indexOf("\n", terminatorOffset + terminatorSize);
			// No newline, or text other than whitespace before it, stops the extension at the
			// terminator's end.
			if (index == -1 || !sourceText.substring(terminatorOffset + terminatorSize, index).isBlank()) 
				return terminatorOffset + terminatorSize - getOffset();
		} else 
			index = sourceText.indexOf("\n", getOffset() + getSize());
		
		index -= getOffset();
		
		// index becomes relative and then steps past the newline; a missing newline leaves it
		// negative, so the result is size + 1, or the plain size if that would run past the
		// source.
		if (index >= 0 && ++index < sourceText.length()) 
			return index;
		
		index = getSize() + 1;
		
		if (getOffset() + index <= sourceText.length()) 
			return index;
		
		return getSize();
	}

	@Override
	public IPositionInfo getInfo(int offset) {
		// Searches recursively through the first child containing offset; with no such child, this
		// unit is the answer.
		for (IParseUnit child : getChildren()) {
			if (child.contains(offset)) 
				return child.getInfo(offset);
		}
		return this;
	}
	
	@Override
	public String getSourceText() {
		return sourceText;
	}

	@Override
	public String	getText() {
		if (text == null) {
			// Out-of-range bounds or a null source yield an empty string, which is cached like any
			// other text.
			if (sourceText != null && getOffset() >= 0 && getOffset() + getSize() <= sourceText.length()) 
				text = sourceText.substring(getOffset(), getOffset() + getSize());
			else 
				text = "";
		}
		return text;
	}

	@Override
	public boolean touched(int offset) {
		// Both ends are inclusive, and the range reaches the end of the terminator.
		if (offset >= getOffset() && offset <= getTerminatorOffset() + getTerminatorSize()) 
			return true;
		else
			return false;
	}

	@Override
	public int getTerminatorOffset() {
		return terminatorOffset < 0 ? getOffset() + getSize() : terminatorOffset;
	}

	@Override
	public int getTerminatorSize() {
		return terminatorSize < 0 ? 0 : terminatorSize;
	}
	
	@Override
	public Category getCategory() {
		return category;
	}
	
	@Override
	public boolean hasCategory(ICategory... cats) {
		if (cats == null) 
			return false;
		
		for (ICategory c : cats) 
			if (getCategory() == c) 
				return true;
		
		return false;
	}

	@Override
	public int getTerminatorEndOffset() {
		return getTerminatorOffset() + getTerminatorSize();
	}

	@Override
	public int getEndOffset() {
		return getTerminatorEndOffset();
	}
}
