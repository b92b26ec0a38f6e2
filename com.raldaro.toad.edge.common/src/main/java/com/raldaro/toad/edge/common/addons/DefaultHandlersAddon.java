package com.raldaro.toad.edge.common.addons;

import javax.inject.Inject;

import org.eclipse.e4.core.commands.EHandlerService;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.workbench.UIEvents;

/**
 * Activates the platform About and Preferences handlers once application startup is complete.
 */
public class DefaultHandlersAddon {

    @Inject
    @Optional
    public void applicationStarted(@UIEventTopic(UIEvents.UILifeCycle.APP_STARTUP_COMPLETE) MApplication application, EHandlerService handlerService) {
        // Make sure that the standard About Action appears in our menu
        handlerService.activateHandler("org.eclipse.ui.help.aboutAction", null);

        // Make sure the standard Preferences action is available
        handlerService.activateHandler("org.eclipse.ui.window.preferences", null);
    }
}
