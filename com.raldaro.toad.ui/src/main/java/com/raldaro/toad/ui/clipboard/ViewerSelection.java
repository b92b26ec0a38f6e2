/*
 * Builds clipboard text from a viewer's selection, but only while the viewer's control has focus.
 * Otherwise text stays null and the selection reports empty. A structured viewer yields the joined
 * script names of its selected database objects, and a text viewer yields its selected text.
 */
package com.raldaro.toad.ui.clipboard;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IIndexColumn;
import com.raldaro.toad.ui.objectexplorer.IModelNode;

import java.util.Iterator;

import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.IStructuredSelection;

public class ViewerSelection extends AbstractClipboardSelection {

	public ViewerSelection(ContentViewer viewer) {
		Iterator<?> it;
		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
		if (viewer.getControl().isFocusControl()) {
			StringBuilder txt = new StringBuilder();
			for (it = selection.iterator(); it.hasNext();) {
				Object item = it.next();
				// An Object Explorer node stands for its object; a folder node names none.
				if (item instanceof IModelNode && ((IModelNode) item).isItemNode()) {
					item = ((IModelNode) item).getModel();
				}
				// An index column is written as its parent's script name. Items that are neither
				// an index column nor a database object are skipped.
				if (item instanceof IIndexColumn) {
					IDbo index = ((IDbo) item).getParent();
					txt.append(index.getScriptName(false));
					txt.append(", ");
				} else if (item instanceof IDbo) {
					txt.append(((IDbo) item).getScriptName(false));
					txt.append(", ");
				}
			}
			// Removes the trailing ", " left by the last name, so two tables A and B give "A, B, "
			// and then "A, B". When nothing matched, the builder stays empty and text becomes "".
			if (txt.length() > 2) {
				txt.setLength(txt.length() - 2);
			}
			text = txt.toString();
		}
	}

	public ViewerSelection(TextViewer viewer) {
		if (viewer.getTextWidget().isFocusControl()) {
			text = ((TextSelection) viewer.getSelection()).getText();
		}
	}

}
