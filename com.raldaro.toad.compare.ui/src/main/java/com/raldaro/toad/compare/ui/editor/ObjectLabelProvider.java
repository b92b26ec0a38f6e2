/*
 * Visitor that builds a styled label from the names of the objects it visits.
 */
package com.raldaro.toad.compare.ui.editor;

import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IObject;

import org.eclipse.jface.viewers.StyledString;

public class ObjectLabelProvider implements ICObjectVisitor {
	/**
	 * Never reset, so visiting several objects joins their names into one label.
	 */
	protected StyledString label = new StyledString();

	public void visit(final IObject object) {
		label.append(object.getName());

	}

	public StyledString getLabel() {
		return label;
	}
}
