package com.raldaro.toad.core.parser;

import com.raldaro.toad.model.IRegion;

/**
 * A mutable offset and length pair; neither value is range-checked, so callers keep them
 * consistent.
 */
public class Region implements IRegion {
    private int offset;
    private int length;
    @Override
    public int getLength() {
        return length;
    }
    @Override
    public int getOffset() {
        return offset;
    }
    
    public Region(int offset, int length) {
        this.offset = offset;
        this.length = length;
    }
    /**
     * Builds an empty region at the given offset, with length zero.
     */
    public Region(int offset) {
        this(offset, 0);
    }
    /**
     * Returns a string representation of this region.
     * @return the string representation of this region
     */
    @Override
    public String toString() {
        return(new StringBuilder("offset=")).append(getOffset()).append(", length=").append(getLength()).toString();     //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
    /**
     * @param offset
     *            The offset to set.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }
    /**
     * @param length
     *            The length to set.
     */
    public void setLength(int length) {
        this.length = length;
    }
    
}
