package com.raldaro.toad.ui.wizards.model.generators;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class DbObjectDdlScript.
 */
public final class DbObjectDdlScript {

    private final List<String> ddlCommands = new ArrayList<>();
    /**
     * Undo commands are listed in inverted order to the creation commands.
     */
    private final List<String> ddlUndoCommands = new ArrayList<>();

    /**
     * Gets the ddl commands.
     *
     * @return the ddl commands
     */
    public final List<String> getDdlCommands() {
        return ddlCommands;
    }

    /**
     * Gets the ddlUndoCommands.
     *
     * @return the ddlUndoCommands
     */
    public final List<String> getDdlUndoCommands() {
        return ddlUndoCommands;
    }
}
