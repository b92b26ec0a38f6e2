/*
 * Drives a single toolbar item that switches between execute and cancel. The enablement check
 * restyles the item each time it runs. When cancel-query can run, it shows the cancel icon, label
 * and key binding; otherwise it shows the execute ones. On click, the handler tries execute, then
 * cancel-query, and finally shows the item's menu when only execute-all is available. It posts a
 * click-stream event for the first two cases only.
 */
package com.raldaro.toad.edge.common.handlers.e4.apptoolbar;

import com.raldaro.toad.configuration.ConfigurationRegistry;
import com.raldaro.toad.edge.common.images.EdgeImageAdapter;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.ReactiveClickStreamEvent;
import com.raldaro.toad.event.specific.reactive.builder.ClickStreamEventBuilder;
import com.raldaro.toad.ui.services.e4.CommandRunner;
import com.raldaro.toad.ui.util.handlers.E4HandlerUIUtil;

import java.util.Collections;

import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.bindings.EBindingService;
import org.eclipse.e4.ui.model.application.ui.menu.MDirectToolItem;
import org.eclipse.e4.ui.model.application.ui.menu.MItem;
import org.eclipse.jface.bindings.TriggerSequence;

public class AppToolbarExecuteCancelHandler {
	
	@Execute
	public void execute(CommandRunner commandRunner, MDirectToolItem toolItem) {
		// Only the first enabled command in this order is acted on, and each of the first two
		// branches posts its own event after the command runs.
		if (commandRunner.canExecute("com.raldaro.toad.command.execute")) {
			commandRunner.execute("com.raldaro.toad.command.execute");
			EventBroker.getInstance().post(new ClickStreamEventBuilder(ReactiveClickStreamEvent.TOOLBAR_EXECUTE).build());
		} else if (commandRunner.canExecute("com.raldaro.toad.command.cancelquery")) {
			commandRunner.execute("com.raldaro.toad.command.cancelquery");
			EventBroker.getInstance().post(new ClickStreamEventBuilder(ReactiveClickStreamEvent.TOOLBAR_CANCEL).build());
		} else if (commandRunner.canExecute("com.raldaro.toad.command.EXECUTE_ALL")) {
			E4HandlerUIUtil.showMenu(toolItem);
		}
	}
	
	 @CanExecute 
	 public boolean canExecute(CommandRunner commandRunner, MItem item, EBindingService bs, ECommandService cs) {
        if (commandRunner.canExecute("com.raldaro.toad.command.cancelquery")) {
            // The key binding is looked up for the cancel command id, built with an empty
            // parameter map. When nothing is bound, the tooltip is just the plain word.
            TriggerSequence keyStroke = bs.getBestSequenceFor(cs.createCommand("com.raldaro.toad.command.cancel", Collections.emptyMap()));
            // Update the Execute item's label, icon and tool tip
            item.setIconURI(EdgeImageAdapter.APPTOOLBAR_CANCEL.getIconURI());
            item.setLabel(ConfigurationRegistry.isMacOs() ? "Cancel\u00A0\u00A0" : "Cancel");
            if (keyStroke == null) {
                item.setTooltip("Cancel");
            } else {
                item.setTooltip("Cancel (" + keyStroke.format() + ")");
            }
        } else {
            TriggerSequence keyStroke = bs.getBestSequenceFor(cs.createCommand("com.raldaro.toad.command.execute", Collections.emptyMap()));
            // Update the Execute item's label, icon and tool tip
            item.setIconURI(EdgeImageAdapter.APPTOOLBAR_EXECUTE.getIconURI());
            item.setLabel("Execute");
            if (keyStroke == null) {
                item.setTooltip("Execute");
            } else {
                item.setTooltip("Execute (" + keyStroke.format() + ")");
            }
        }
        
        // The item is enabled when any one of the three commands can run, which matches the three
        // cases that execute handles.
        return commandRunner.canExecute("com.raldaro.toad.command.cancelquery")
                || commandRunner.canExecute("com.raldaro.toad.command.execute")
                || commandRunner.canExecute("com.raldaro.toad.command.EXECUTE_ALL");
    }

}
