/*
 * Contract for items that expose their text through getText.
 */
package com.raldaro.toad.compare.ui.editor;

public interface ITextItem {

	String getText();
}
