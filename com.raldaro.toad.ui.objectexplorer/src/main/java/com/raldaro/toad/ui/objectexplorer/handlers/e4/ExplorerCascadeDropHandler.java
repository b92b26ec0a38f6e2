/*
 * Cascade variant of ExplorerDropHandler. It overrides three hooks: the drop script is built with
 * true as the second argument of drop, the confirmation comes from CascadeDropMessageProvider, and
 * the command type reported is DROP_CASCADE.
 */
package com.raldaro.toad.ui.objectexplorer.handlers.e4;

import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.script.IScriptCreator;
import com.raldaro.toad.ui.util.commands.UICommand;

public class ExplorerCascadeDropHandler extends ExplorerDropHandler {
    @Override
    protected ISqlScript getDropScript(IDbo dbo, IScriptCreator scriptCreator) {
        return scriptCreator.drop(dbo, true);
    }
    
    @Override
    protected DropMessageProvider getDropMessageProvider() {
        return new CascadeDropMessageProvider();
    }
    
    @Override
    protected UICommand getDropType() {
        return UICommand.DROP_CASCADE;
    }
}
