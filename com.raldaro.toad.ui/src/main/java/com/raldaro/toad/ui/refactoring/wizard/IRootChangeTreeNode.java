/*
 * Performs its changes while reporting progress to the given monitor.
 */
package com.raldaro.toad.ui.refactoring.wizard;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IRootChangeTreeNode {
    void perform(IProgressMonitor pm);
}
