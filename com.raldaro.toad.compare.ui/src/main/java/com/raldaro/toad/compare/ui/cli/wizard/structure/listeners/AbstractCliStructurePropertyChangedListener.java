/*
 * Base for property-change listeners that all work on one CLIStructure, which is handed to
 * subclasses through the protected structure field.
 */
package com.raldaro.toad.compare.ui.cli.wizard.structure.listeners;

import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;

import java.beans.PropertyChangeListener;

public abstract class AbstractCliStructurePropertyChangedListener implements PropertyChangeListener {

    protected final CLIStructure structure;

    public AbstractCliStructurePropertyChangedListener(CLIStructure structure) {
        this.structure = structure;
    }
}
