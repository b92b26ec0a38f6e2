/*
 * Holds the object being searched for and an identity map from original model clauses to their
 * counterparts, and lets subclasses resolve the structure object of a given type.
 * getAlreadyStoredStructureObject looks up the original clause the context structure holds for a
 * type, then returns the counterpart stored for it, if any.
 */
package com.raldaro.toad.generator.change;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;

import java.util.IdentityHashMap;
import java.util.Map;

public abstract class DifferenceContext {
    private final IModelClause searchedObject;

    /**
     * Keys compare by reference, so two equal but distinct clauses get separate entries.
     */
    private final Map<IModelClause, IModelClause> originalObjectMap = new IdentityHashMap<>();

    public DifferenceContext(IModelClause searchedObject) {
        this.searchedObject = searchedObject;
    }

    protected IModelClause getAlreadyStoredStructureObject(DatabaseObjectType type, Map<DatabaseObjectType, IModelClause> contextStructure) {
        IModelClause originalStructureObject = contextStructure.get(type);
        // Both an unmapped clause and a clause mapped to null give null. A type missing from
        // contextStructure yields a null key, which IdentityHashMap accepts.
        if(this.originalObjectMap.containsKey(originalStructureObject)) {
            return this.originalObjectMap.get(originalStructureObject);
        }
        return null;
    }

    public abstract IModelClause getStructureObject(DatabaseObjectType type, Map<DatabaseObjectType, IModelClause> contextStructure);

    protected IModelClause getSearchedObject() {
        return this.searchedObject;
    }

    protected Map<IModelClause, IModelClause> getOriginalObjectMap() {
        return this.originalObjectMap;
    }
}
