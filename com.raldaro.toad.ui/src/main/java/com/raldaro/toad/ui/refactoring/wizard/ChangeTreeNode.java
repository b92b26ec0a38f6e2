/*
 * Tree node for database-object changes. It takes its icon from the model object behind a rename
 * change or a text change, and its type label from the change itself. It attaches to its parent
 * when constructed.
 */
package com.raldaro.toad.ui.refactoring.wizard;

import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.ui.images.DboImageProvider;
import com.raldaro.toad.ui.refactoring.changes.DefaultTextChange;
import com.raldaro.toad.ui.refactoring.changes.RenameModelChange;
import com.raldaro.toad.ui.refactoring.interfaces.IRefactoringChangeable;

import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.swt.graphics.Image;

public class ChangeTreeNode extends AbstractChangeTreeNode {

	
	public ChangeTreeNode(IChangeTreeNode parentNode){
		setParent(parentNode);
	}
	
	@Override
	public Image getImage(Change element) {
		// Any other kind of change gets no icon.
		if(element instanceof RenameModelChange) {
			IRenameable model = ((RenameModelChange)element).getModel();
			return DboImageProvider.get(model).getImage();
		}else if(element instanceof DefaultTextChange){
			return DboImageProvider.get(((DefaultTextChange)element).getDbo()).getImage();
		}else{
			return null;
		}
	}

	/**
	 * A change that is not changeable gets an empty type label rather than null.
	 */
	protected String getType(Change change) {
		if(change instanceof IRefactoringChangeable){
			return ((IRefactoringChangeable)change).getTypeDisplayName();
		}else{
			return "";
		}
	}
	
}
