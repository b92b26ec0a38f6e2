/*
 * Holds the payload posted on the DBO/RENAMED topic after an accepted object rename: the connector
 * and the object's definition before and after the rename. The fields are final and set only in
 * the constructor.
 */
package com.raldaro.toad.ui.refactoring;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.qp5.model.ModelDefinition;

public class RenameModelDefinitionChange {
    private final ModelDefinition oldDefinition;
    private final ModelDefinition newDefinition;
    private final IConnector connector;
    
    public RenameModelDefinitionChange(IConnector connector, ModelDefinition oldDefinition, ModelDefinition newDefinition) {
        this.connector = connector;
        this.oldDefinition = oldDefinition;
        this.newDefinition = newDefinition;
    }
    
    public IConnector getConnector() {
        return connector;
    }
    
    public ModelDefinition getNewDefinition() {
        return newDefinition;
    }
    
    public ModelDefinition getOldDefinition() {
        return oldDefinition;
    }
    

}
