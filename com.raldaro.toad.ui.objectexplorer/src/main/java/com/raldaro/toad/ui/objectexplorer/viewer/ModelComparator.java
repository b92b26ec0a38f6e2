/*
 * Orders object explorer tree nodes so that label folders sort before item folders, leaves root
 * elements and non-node elements in their given order, and otherwise falls back to the standard
 * label comparison.
 */
package com.raldaro.toad.ui.objectexplorer.viewer;

import com.raldaro.toad.ui.objectexplorer.ILabelFolderStructure;
import com.raldaro.toad.ui.objectexplorer.IModelNode;
import com.raldaro.toad.ui.objectexplorer.ItemFolderStructure;
import com.raldaro.toad.ui.objectexplorer.LabelFolderStructure;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

final class ModelComparator extends ViewerComparator {
	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {

		if ((e1 instanceof IModelNode) && (e2 instanceof IModelNode)) {
			IModelNode node1 = (IModelNode) e1;
			IModelNode node2 = (IModelNode) e2;

			// A root on either side returns 0, so a root is never moved relative to the element it
			// is compared with.
			if (node1.getFolderStructure().isRootElement() || node2.getFolderStructure().isRootElement()) {
				return 0;
			} else if ((node1.getFolderStructure() instanceof ILabelFolderStructure) && (node2.getFolderStructure() instanceof LabelFolderStructure)) {
				return 0;
			} else if ((node1.getFolderStructure() instanceof ILabelFolderStructure) && (node2.getFolderStructure() instanceof ItemFolderStructure)) {
				return -1;
			} else if ((node1.getFolderStructure() instanceof ItemFolderStructure) && (node2.getFolderStructure() instanceof LabelFolderStructure)) {
				return 1;
			} else {
				// Reached for two item folders and for other mixed pairs; ViewerComparator then
				// compares the elements' label texts.
				return super.compare(viewer, e1, e2);
			}
		} else {
			return 0;
		}
	}
}
