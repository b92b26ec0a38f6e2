/*
 * Boolean selection flag that is read and written through a getter and setter pair.
 */
package com.raldaro.toad.ui.wizards.model;

/**
 * Adds selection support.
 *
 */
public interface ISelectionSupport {

	boolean getIsSelected();

	void setIsSelected(boolean b);
}
