/*
 * Chooses the refactoring Change for a dependent object by its type. The lazily created shared
 * instance holds no state.
 */
package com.raldaro.toad.ui.refactoring.changes;

import com.raldaro.toad.ui.dependencies.items.DboDependencyItem;
import com.raldaro.toad.ui.refactoring.helpers.RefactoringObject;

import org.eclipse.jface.text.Document;
import org.eclipse.ltk.core.refactoring.Change;

public class ChangesDispatcher {

    private static ChangesDispatcher instance = null;
    
    public static ChangesDispatcher getInstance(){
        if(instance == null){
            instance = new ChangesDispatcher();
        }
        return instance;
    }
    
    /**
     * Returns null for a null object, for a link whose item is not a DboDependencyItem, and for
     * TABLE, which leaves the switch. Views, procedures, functions, triggers and packages get a
     * text change over a fresh document. Synonyms get a SynonymChange, and every other type gets
     * an UnsupportedChange.
     */
    public Change getProperChanges(RefactoringObject rObject){
        if (rObject != null && rObject.getLink().getDependencyItem() instanceof DboDependencyItem) {
            RefactoringObject.Type type = rObject.getType();
            switch (type) {
                case TABLE:
                    break;
                case VIEW:
                case PROCEDURE:
                case FUNCTION:
                case TRIGGER:
                case PACKAGE:
                    return new DefaultTextChange(new Document(), rObject);
                case SYNONYM:
                    return new SynonymChange(rObject);
                default:
                    return new UnsupportedChange(rObject);
            }
        }
       return null;
    }
}
