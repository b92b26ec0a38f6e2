/*
 * Node of a named folder tree with parent and child links and visitor support, plus flags for root
 * status, drag and drop, and on-demand loading.
 */
package com.raldaro.toad.ui.objectexplorer;

import com.raldaro.toad.ui.objectexplorer.visitor.IFolderStructureVisitor;

import java.util.List;

public interface IFolderStructure {
	public abstract List<IFolderStructure> getChildren();
	public abstract String getName();
	public abstract void accept(IFolderStructureVisitor visitor);
	public abstract IFolderStructure getParent();
	public abstract boolean isRootElement();
	public abstract boolean supportsDND();
	public abstract boolean getLoadAlwaysOnDemand();

}
