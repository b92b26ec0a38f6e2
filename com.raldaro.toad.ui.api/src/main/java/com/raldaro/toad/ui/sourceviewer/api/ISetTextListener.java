/*
 * Callback given the text whenever it is set; ITeeSourceViewer registers these through
 * addSetTextListener.
 */
package com.raldaro.toad.ui.sourceviewer.api;

public interface ISetTextListener {

   public void textSet(final String text);
}
