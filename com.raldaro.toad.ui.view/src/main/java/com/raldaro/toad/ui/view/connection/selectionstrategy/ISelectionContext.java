/*
 * Describes one selection event: its selection, action kind, link flag and the Eclipse context
 * used for injection.
 */
package com.raldaro.toad.ui.view.connection.selectionstrategy;

import com.raldaro.toad.ui.view.connection.ActionEnum;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.viewers.ISelection;

public interface ISelectionContext {

   ISelection getSelection();

   ActionEnum getAction();

   boolean isLinkWith();
   
   IEclipseContext getEclipseContext();
}
