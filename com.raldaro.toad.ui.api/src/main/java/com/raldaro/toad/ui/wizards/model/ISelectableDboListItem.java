/*
 * Selectable list entry that also carries an IDbo through a getter and setter.
 */
package com.raldaro.toad.ui.wizards.model;

import com.raldaro.toad.model.IDbo;

public interface ISelectableDboListItem extends ISelectionSupport {

	IDbo getDbo();

	void setDbo(IDbo dbo);
}
