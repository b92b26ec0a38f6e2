/*
 * Base node for the tree of changes on a refactoring wizard page, supplying both the tree links
 * and the label data. A node wraps one Change, and when that change is a root change the node
 * reads through to its main change. Fonts, names and selection rules follow the class of that
 * change. Nodes join the tree through setParent, which links parent and child both ways. Type and
 * image come from a composite parent when there is one, otherwise from the subclass's getType and
 * getImage.
 */
package com.raldaro.toad.ui.refactoring.wizard;

import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.refactoring.RefactoringOccurrence;
import com.raldaro.toad.ui.refactoring.changes.RefactorRootChange;
import com.raldaro.toad.ui.refactoring.changes.RenameModelChange;
import com.raldaro.toad.ui.refactoring.changes.UnsupportedChange;
import com.raldaro.toad.ui.refactoring.interfaces.IRefactoringChangeable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public abstract class AbstractChangeTreeNode implements IChangeTreeNode, IChangeTreeNodeLabelProvider {
	protected Change change;
	protected IChangeTreeNode parent;
	protected List<IChangeTreeNode> children = new ArrayList<IChangeTreeNode>();
	protected static final String UNKNOWN_OBJECT_TYPE = "Unrecognized Object";
	protected static final String UNSUPPORTED_OBJECT_NAME = "UNSUPPORTED OBJECT";

	@Override
	public void setChange(Change change) {
		this.change = change;
	}

	@Override
	public void addChild(IChangeTreeNode node) {
		children.add(node);
	}

	/**
	 * Also registers this node with the parent, so a subclass constructor needs only this one
	 * call; a null parent leaves a root node.
	 */
	protected void setParent(IChangeTreeNode parent) {
		this.parent = parent;
		if (parent != null) {
			parent.addChild(this);
		}
	}

	@Override
	public Font getFont() {
		if (getChange() instanceof RenameModelChange) {
			return JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT);
		} else if (getChange() instanceof UnsupportedChange) {
			return JFaceResources.getFontRegistry().getItalic(JFaceResources.DEFAULT_FONT);
		}
		return null;
	}

	@Override
	public String getDisplayName() {
		Change change = getChange();
		return change != null ? change.getName() : UNSUPPORTED_OBJECT_NAME;
	}

	@Override
	public String getDisplayType() {
		if (isRegExpOccurrence()) {
			return UNKNOWN_OBJECT_TYPE;
		}
		// A child of a composite change shows the composite's type. The call repeats upward for as
		// long as each parent itself sits under a composite.
		if (parent != null && parent instanceof IChangeTreeNodeLabelProvider
				&& parent.getChange() instanceof CompositeChange) {
			return ((IChangeTreeNodeLabelProvider) parent).getDisplayType();
		}
		return getType(getChange());
	}

	@Override
	public Image getImage() {
		if (isRegExpOccurrence()) {
			return ImageAdapter.UNKNOWN.getImage();
		}
		if (parent != null && parent instanceof IChangeTreeNodeLabelProvider
				&& parent.getChange() instanceof CompositeChange) {
			return ((IChangeTreeNodeLabelProvider) parent).getImage();
		}
		return getImage(getChange());
	}

	@Override
	public String getAdditionalInfo() {
		if (getChange() instanceof IRefactoringChangeable) {
			return ((IRefactoringChangeable) getChange()).getAdditionalInfo();
		} else {
			return "";
		}
	}

	@Override
	public Object[] getChildren() {
		if (hasChildren()) {
			return children.toArray();
		}
		return new Object[0];
	}

	@Override
	public boolean hasChildren() {
		if ((children != null) && (children.size() > 0)) {
			return true;
		}
		return false;
	}

	@Override
	public Object getParent() {
		return parent;
	}

	protected abstract String getType(Change change);

	protected abstract Image getImage(Change change);

	/**
	 * Unwraps a root change to its main change. Every accessor here goes through this method,
	 * except isRegExpOccurrence, which checks the raw field.
	 */
	@Override
	public Change getChange() {
		if (change instanceof RefactorRootChange) {
			return ((RefactorRootChange) change).getMainChange();
		}
		return change;
	}

	@Override
	public boolean isSelectionChangeAllowed() {
		// Both cases are locked: a rename-model change stays selected by default, while an
		// unsupported change stays unselected, as getDefaultSelectionState shows.
		if (getChange() instanceof UnsupportedChange || getChange() instanceof RenameModelChange) {
			return false;
		}
		return true;
	}

	@Override
	public boolean getDefaultSelectionState() {
		if (getChange() instanceof UnsupportedChange) {
			return false;
		}
		return true;
	}

	@Override
	public boolean isRegExpOccurrence() {
		// Only a non-composite changeable is checked, and its getRefactoringObject must not return
		// null. The change counts as a regex occurrence when its occurrence exists but was not
		// recognized as an object.
		if (change instanceof IRefactoringChangeable && !(change instanceof CompositeChange)) {
			RefactoringOccurrence ro = ((IRefactoringChangeable) change).getRefactoringObject()
					.getRefactoringOccurrence();
			if (ro != null) {
				return !ro.isRecognizedObject();
			}
		}
		return false;
	}

}
