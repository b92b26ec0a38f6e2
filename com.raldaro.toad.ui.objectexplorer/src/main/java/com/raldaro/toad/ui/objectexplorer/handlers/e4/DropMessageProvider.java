/*
 * Builds the plain drop confirmation. A single object is named by its lower-cased type display
 * name and its name; otherwise the number of selected objects is given.
 */
package com.raldaro.toad.ui.objectexplorer.handlers.e4;

import com.raldaro.toad.model.IDbo;

import java.util.List;

import org.eclipse.osgi.util.NLS;

public class DropMessageProvider {
    public String getActionMessage(List<IDbo> dbos) {
        // Any size other than one, including an empty list, takes the count form, so an empty list
        // reads "drop 0 selected objects".
        return dbos.size() == 1 ? getActionMessageForOneObject("Are you sure you want to drop {0}: {1}?", dbos)
                : NLS.bind("Are you sure you want to drop {0} selected objects?", dbos.size());
    }

    private String getActionMessageForOneObject(String message, List<IDbo> dbos) {
        IDbo object = dbos.get(0);
        String typeName = object.getType().getDisplayName().toLowerCase();
        String objectName = object.getName();
        
        return NLS.bind(message, typeName, objectName);
    }
}
