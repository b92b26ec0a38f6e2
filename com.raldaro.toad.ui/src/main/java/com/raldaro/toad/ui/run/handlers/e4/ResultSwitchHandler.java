/*
 * Reads the result composite that the show-results menu stored in the clicked item's transient
 * data and posts it asynchronously on the result-changed topic.
 */
package com.raldaro.toad.ui.run.handlers.e4;

import com.raldaro.toad.ui.run.RunExecutableComposite;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuItem;

/**
 * Results presenter switch handler class.
 *
 */
public class ResultSwitchHandler {

    public static final String RUN_EXECUTABLE_COMPOSITE_KEY = "RUN_EXECUTABLE_COMPOSITE"; //$NON-NLS-1$

    @Inject
    private IEventBroker eventBroker;

    @Execute
    public void execute(MMenuItem menuItem) {
        // A missing entry is posted as null; a value of another type fails the cast.
        RunExecutableComposite result = (RunExecutableComposite) menuItem.getTransientData().get(RUN_EXECUTABLE_COMPOSITE_KEY);
        eventBroker.post("RUN_EXECUTABLE/RESULT_CHANGED", result); //$NON-NLS-1$
    }
}
