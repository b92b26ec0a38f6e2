/*
 * Strategy deriving a read-only offset from a text; ITeeSourceViewer takes one through
 * setReadOnlyOffsetCalculator.
 */
package com.raldaro.toad.ui.sourceviewer.api;

public interface IReadOnlyOffsetCalculator {

   public int getReadOnlyOffset(final String text);
}
