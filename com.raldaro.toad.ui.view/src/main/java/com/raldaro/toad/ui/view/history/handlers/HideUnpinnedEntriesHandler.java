/*
 * Flips the toggle state of the hide-unpinned command, then refreshes the active part's viewer if
 * that part's object is a SqlRecallPart, so the tree is rebuilt after the toggle changes.
 */
package com.raldaro.toad.ui.view.history.handlers;

import com.raldaro.toad.ui.util.e4.E4HandlerUtil;
import com.raldaro.toad.ui.view.history.SqlRecallPart;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;

import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

public class HideUnpinnedEntriesHandler {
    @Execute
    private void execute(ECommandService commandService, MPart part){
        // The toggle is switched before the refresh, so the refresh runs with the new state
        // already set.
        E4HandlerUtil.switchToggleState(commandService, "toad.ui.sqlrecall.hideUnpinned");
        InstanceOfConditionResolver.of(part.getObject(), SqlRecallPart.class).isInstanceOf((sqlRecall)->{
            refresh(sqlRecall);
        });
    }

    private void refresh(SqlRecallPart sqlRecall){
        sqlRecall.getViewer().refresh();
    }
}
