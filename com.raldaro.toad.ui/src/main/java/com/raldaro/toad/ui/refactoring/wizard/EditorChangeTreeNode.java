/*
 * Tree node for changes to editor contents or files. Its regex-occurrence flag is fixed at
 * construction instead of being derived from the change. The icon comes from the changed file, and
 * the type label from the editor or from the file extension.
 */
package com.raldaro.toad.ui.refactoring.wizard;

import com.raldaro.toad.ui.images.IconFactory;
import com.raldaro.toad.ui.refactoring.changes.SqlEditorTextChange;

import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.TextFileChange;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.part.FileEditorInput;

public class EditorChangeTreeNode extends AbstractChangeTreeNode{
	
	private final boolean isRegExpOccurrence;
	
	public EditorChangeTreeNode(IChangeTreeNode parentNode, boolean isRegExpOccurrence){
		setParent(parentNode);
		this.isRegExpOccurrence = isRegExpOccurrence;		
	}
	
	/**
	 * Overrides the base check, so the change's own occurrence is never looked at.
	 */
	@Override
	public boolean isRegExpOccurrence() {
		return isRegExpOccurrence;
	}
	
	@Override
	protected Image getImage(Change element) {
		if(element instanceof TextFileChange) {
			return IconFactory.get(((TextFileChange)element).getFile());
		}
		return null;
	}
	
	/**
	 * An SQL editor change backed by a workspace file is labelled "SQL File", and any other editor
	 * supplies its own type name. A plain file change is named after its extension, and anything
	 * else is unknown.
	 */
	protected String getType(Change element) {
		if (element instanceof SqlEditorTextChange) {
			IEditorInput editorInput = ((SqlEditorTextChange)element).getEditor().getEditorInput();
			return editorInput instanceof FileEditorInput ? "SQL File" : ((SqlEditorTextChange)element).getEditor().getDisplayTypeName();
		} else if (element instanceof TextFileChange){
			String fileExtension = ((TextFileChange)element).getFile().getFileExtension();
			// Upper-cases the first letter of the extension, e.g. "sql" becomes "Sql File"; an
			// empty or missing extension gives "File".
			if (fileExtension == null || fileExtension.isEmpty()) {
				return "File";
			}
			return fileExtension.substring(0, 1).toUpperCase() + fileExtension.substring(1) + " File";
		} else {
			return  "Unknown Editor Type";
		} 
	}

}
