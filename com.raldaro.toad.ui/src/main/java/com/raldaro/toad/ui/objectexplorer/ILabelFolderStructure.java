/*
 * Named label node with an image name, flags for filtering, counting and expanding after connect,
 * and a settable visibility.
 */
package com.raldaro.toad.ui.objectexplorer;

public interface ILabelFolderStructure {
	public abstract String getName();

	public abstract boolean isFilterable();
	public abstract boolean isCountable();
	public abstract boolean isExpandAfterConnect();
	public abstract String getImageName();
	public abstract boolean isVisible();
	public abstract void setVisible(boolean isAllowed);
}
