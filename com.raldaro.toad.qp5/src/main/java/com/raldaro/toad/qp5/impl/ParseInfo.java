/*
 * Wraps one parser chunk as a named region of the script, keeping its raw numeric chunk type and
 * chunk name. The type becomes a ChunkType on first use and is cached there. The compilable,
 * executable, unknown and comment checks all read that cached value.
 */
package com.raldaro.toad.qp5.impl;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.util.string.Str;

public class ParseInfo extends NamedUnit implements IParseInfo {
	private static final long serialVersionUID = 1L;
	
	private final int type;
	private ChunkType chunkType;
	
	private final String chunkName;
	
	public ParseInfo(int type, int offset, int size, int tOffset, int tSize, String sourceText, String chunkName) {
		super(offset, size, tOffset, tSize, Category.CHUNK, sourceText);
		this.type = type;
		// A null name becomes "unknown", so getName falls back to the inherited name only when an
		// empty name was passed in.
		this.chunkName = chunkName == null ? "unknown" : chunkName;
	}

	@Override
	public String getName() {
		return Str.isEmpty(chunkName) ? super.getName() : chunkName;
	}
	
	@Override
	public IToken getNameToken() {
		if (super.getNameToken() == null) 
			super.makeUnitName();
		return super.getNameToken();
	}
	
	@Override
	public ChunkType getType() {
		// Resolved on the first call and stored in chunkType for later calls.
		if (chunkType == null) 
			chunkType = ChunkType.valueOf(type); 
		return chunkType;
	}
	
	@Override
	public boolean isCompilable() {
		return getType().isCompilable();
	}
	
	@Override
	public boolean isUnknownType() {
		if (getType() == ChunkType.UNKNOWN) 
			return true;
		return false;
	}

	@Override
	public boolean isComment() {
		// Any of the three comment chunk types counts as a comment.
		if (getType() == ChunkType.BLOCKCOMMENT || getType() == ChunkType.DASHCOMMENT || getType() == ChunkType.HASHCOMMENT) 
			return true;
		return false;
	}
	
	@Override
	public boolean isExecutable() {
		return getType().isExecutable();
	}
}
