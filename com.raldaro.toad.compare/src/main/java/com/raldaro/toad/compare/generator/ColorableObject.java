/*
 * Holds a start and end offset in a script plus an optional colour name, which stays null unless
 * it is given to the constructor or to setColor.
 */
package com.raldaro.toad.compare.generator;

import java.util.Objects;

public class ColorableObject implements Comparable<ColorableObject> {
    private final int startOffset;
    private final int endOffset;

    private String color;

    public ColorableObject(int startOffset, int endOffset) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    public ColorableObject(int startOffset, int endOffset, String color) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.color = color;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Orders by start offset alone and places any object after null, so objects sharing a start
     * compare as 0 even when their end or colour differ.
     */
    @Override
    public int compareTo(ColorableObject o) {
        if (o == null) {
            return 1;
        }

        if (getStartOffset() > o.getStartOffset()) {
            return 1;
        }
        else if (getStartOffset() < o.getStartOffset()) {
            return -1;
        }

        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ColorableObject))
            return false;
        ColorableObject other = (ColorableObject) obj;
        // canEqual lets a subclass refuse to equal its base class; colour, start and end must all
        // match, and two null colours count as equal.
        if (other.canEqual(this) && Objects.equals(color, other.color) && Objects.equals(endOffset, other.endOffset)
                && Objects.equals(startOffset, other.startOffset))
            return true;
        return false;
    }

    public boolean canEqual(Object o) {
        return o instanceof ColorableObject;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares.
        return Objects.hash(color, endOffset, startOffset);
    }
}
