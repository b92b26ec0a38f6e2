/*
 * Holds a piece of text together with the offset where it occurs.
 */
package com.raldaro.toad.ui.refactoring.interfaces;

public interface IRefactoringOccurrence {
    void setOffset(long offset);
    void setText(String text);
    long getOffset();
    String getText();
}
