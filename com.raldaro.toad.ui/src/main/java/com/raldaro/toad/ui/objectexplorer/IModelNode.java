/*
 * Tree node around an IDbo model that supplies styled text, an image, a count string and its
 * folder structure, along with parent and child links, a loading placeholder and a loaded flag.
 */
package com.raldaro.toad.ui.objectexplorer;

import com.raldaro.toad.model.IDbo;

import java.util.List;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

public interface IModelNode {
	public boolean isItemNode();

	public IDbo getModel();

	public StyledString getStyledText();

	public abstract Image getImage();

	public abstract IFolderStructure getFolderStructure();

	public abstract boolean hasChildren();

	public abstract String getCountString();

	public abstract IModelNode getParent();

	public abstract List<IModelNode> getChildren();

	public abstract void addChild(IModelNode node);

	public abstract void addLoadingNode();

	public abstract boolean isLoaded();
}
