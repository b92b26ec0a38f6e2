/*
 * Builds workbench menu items that run an Eclipse command by its id; the single SELECT_ALL
 * constant binds the platform select-all command as a push-style item, using the workbench as
 * service locator unless one is given.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.impl;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.ui.services.IServiceLocator;

@Deprecated
enum CommandContributionItemFactory {
    SELECT_ALL("org.eclipse.ui.edit.selectAll", CommandContributionItem.STYLE_PUSH);

    private String commandId;

    private int style;

    /**
     * Builds the item with an empty string as its contribution id, so items made here are
     * identified only by their command.
     */
    static CommandContributionItem create(IServiceLocator serviceLocator, String commandId, int style) {
        CommandContributionItemParameter parameter = new CommandContributionItemParameter(
                serviceLocator, "", commandId, style);
        return new CommandContributionItem(parameter);
    }

    CommandContributionItemFactory(String commandId, int style) {
        this.commandId = commandId;
        this.style = style;
    }

    /**
     * Uses the running workbench as service locator, so this overload needs the workbench to be
     * up.
     */
    CommandContributionItem create() {
        return create(PlatformUI.getWorkbench());
    }

    CommandContributionItem create(IServiceLocator serviceLocator) {
        return create(serviceLocator, commandId, style);
    }
}
