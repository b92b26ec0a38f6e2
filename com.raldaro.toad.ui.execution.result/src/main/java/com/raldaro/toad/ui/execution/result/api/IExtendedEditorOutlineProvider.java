/*
 * Reports whether an extended editor is active and supplies its outline as JFace tree nodes.
 */
package com.raldaro.toad.ui.execution.result.api;

import org.eclipse.jface.viewers.TreeNode;

public interface IExtendedEditorOutlineProvider {
    boolean isExtendedEditorActive();

    TreeNode[] getOutlineNodes();
}
