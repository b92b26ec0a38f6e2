package com.raldaro.toad.dbmodel.impl.differrence;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.model.DatabaseSystem;

/**
 * The Interface IDifferenceTypeProvider.
 */
public interface IDifferenceTypeProvider {

    /**
     * Gets the difference types.
     *
     * @param parentType the parent type
     * @return the difference types
     */
    DifferenceType[] getDifferenceTypes(DatabaseObjectType parentType);

    /**
     * Gets the difference types.
     *
     * @return the difference types
     */
    DifferenceType[] getDifferenceTypes();

    /**
     * Gets the system.
     *
     * @return the system
     */
    DatabaseSystem getSystem();

}
