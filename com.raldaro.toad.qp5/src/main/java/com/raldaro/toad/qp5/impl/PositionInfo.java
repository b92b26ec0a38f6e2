/*
 * Describes a span by start offset and a non-negative size, with end equal to offset plus size,
 * and offers open, closed and half-open containment tests. compareTo orders spans by start but
 * treats nested spans as equal, so a sorted set keeps only one of two nested spans. equals and
 * hashCode use offset and size.
 */
package com.raldaro.toad.qp5.impl;

import com.raldaro.toad.qp5.IPositionInfo;

import java.io.Serializable;
import java.util.Objects;

public class PositionInfo implements IPositionInfo, Serializable {
	private static final long serialVersionUID = 1L;
	
	private final int offset;
	private final int size;  

	public PositionInfo(int offset, int size) {
		this.offset = offset;
		this.size = size < 0 ? 0 : size;
	}
	
	@Override
	public int getOffset() {
		return offset;
	}

	@Override
	public int getSize() {
		return size;
	}
	
	@Override
	public boolean isInside(int offset) {
		// Both ends are excluded: for offset 10 and size 5, only 11 to 14 qualify.
		if (offset > getOffset() && offset < getEndOffset()) 
			return true;
		
		return false;
	}
	
	@Override
	public int getEndOffset() {
		return getOffset() + getSize();
	}
	
	/**
	 * [..]
	 * 
	 */
	@Override
	public boolean contains(int offset) {
		if (offset >= getOffset() && offset <= getEndOffset()) 
			return true;
		
		return false;
	}
	
	/**
	 * (..]
	 * 
	 */
	@Override
	public boolean containsRight(int offset) {
		if (offset > getOffset() && offset <= getEndOffset()) 
			return true;
		
		return false;
	}
	
	/**
	 * [..)
	 * 
	 */
	@Override
	public boolean containsLeft(int offset) {
		if (offset >= getOffset() && offset < getEndOffset()) 
			return true;
		
		return false;
	}
	
	/**
	 * Example: this [10, 30) and other [15, 20) give 0, since 15 and 20 both fall in (10, 30];
	 * spans with the same start also give 0.
	 */
	@Override
	public int compareTo(IPositionInfo other) {
		if (other == null) 
			return 1;
		
		// other "inside" this
		if (containsRight(other.getOffset()) && containsRight(other.getOffset() + other.getSize())) 
			return 0;
		
		// this "inside" other
		if (other.containsRight(getOffset()) && other.containsRight(getOffset() + getSize())) 
			return 0;
		
		if (getOffset() > other.getOffset()) 
			return 1;
		else if (getOffset() < other.getOffset()) 
			return -1;
		else 
			return 0;
	}
	
	@Override
	public boolean isContainer(IPositionInfo positionInfo) {
		if (positionInfo == null) 
			return false;
		
		// Equal bounds are excluded, so only strict containment makes a container.
		if (positionInfo.getOffset() == getOffset() && positionInfo.getEndOffset() == getEndOffset()) 
			return false;
		
		return contains(positionInfo);
	}
	
	@Override
	public boolean contains(IPositionInfo positionInfo) {
		if (positionInfo == null) 
			return false;
		
		if (getOffset() <= positionInfo.getOffset() && positionInfo.getEndOffset() <= getEndOffset()) 
			return true;
		
		return false;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof PositionInfo)) 
			return false;
		
		// Only another PositionInfo can be equal, matching on offset and size.
		if (Objects.equals(offset, ((PositionInfo) obj).getOffset()) && Objects.equals(size, ((PositionInfo) obj).getSize())) 
			return true;
		
		return false;
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(offset, size);
	}
}
