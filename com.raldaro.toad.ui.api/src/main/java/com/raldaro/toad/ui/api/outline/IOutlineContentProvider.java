package com.raldaro.toad.ui.api.outline;

import org.eclipse.jface.viewers.TreeNode;

/**
 * provide a content for outline viewer. That tree node can contain object which implements
 * {@link org.eclipse.ui.model.IWorkbenchAdapter} to provide label and icon.
 * 
 *
 */
public interface IOutlineContentProvider {
  /**
   * Returns the root nodes shown by the outline viewer; each node's value can implement
   * IWorkbenchAdapter to supply its label and icon.
   */
  TreeNode[] getOutlineNodes();

  void refreshOutline();
}
