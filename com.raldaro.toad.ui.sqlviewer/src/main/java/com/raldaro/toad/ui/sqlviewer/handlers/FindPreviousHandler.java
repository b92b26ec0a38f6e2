/*
 * Runs one find-previous step. Each execution creates a new FindPreviousAction, injects it from
 * the handler's context and runs it right away. The handler is enabled only when an active
 * find/replace target exists and reports that it can find.
 */
package com.raldaro.toad.ui.sqlviewer.handlers;

import com.raldaro.toad.ui.sourceviewer.findreplace.FindPreviousAction;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.jface.text.IFindReplaceTarget;

public class FindPreviousHandler {

    @Execute
    public void execute(IEclipseContext context) {

        FindPreviousAction findPreviousAction = new FindPreviousAction();
        ContextInjectionFactory.inject(findPreviousAction, context);
        findPreviousAction.run();

    }

    @CanExecute
    public boolean canExecute(@Optional @Active IFindReplaceTarget findReplaceTarget) {
        
        // The target is optional injection, so it is null when the active context supplies none.
        if (findReplaceTarget != null && findReplaceTarget.canPerformFind()) {
            return true;
        }

        return false;
    }

}
