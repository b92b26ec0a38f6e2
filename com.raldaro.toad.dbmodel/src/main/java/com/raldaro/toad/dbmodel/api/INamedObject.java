package com.raldaro.toad.dbmodel.api;

/**
 * Represents {@link IObject} instance which  is a name that can be person readable and unique.
 */
public interface INamedObject extends IModelClause {

    /**
     * Person readable name, can be not unique
     */
    public String getName();

    /**
     * Gets unique full name of object (Examples: container Test has object A - container.objectName),
     * used in compare
     */
    public String getFullName();

}
