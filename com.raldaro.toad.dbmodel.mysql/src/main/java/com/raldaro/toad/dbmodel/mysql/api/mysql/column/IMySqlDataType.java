package com.raldaro.toad.dbmodel.mysql.api.mysql.column;

import com.raldaro.toad.dbmodel.api.INamedObject;

/**
 * Contains all the information about a data type for a MySQL column. Used for
 * all data types which are not covered by other data types.
 */
public interface IMySqlDataType extends INamedObject {
    /**
     * Copies must be independent so editing a copied column leaves the source type alone.
     */
    IMySqlDataType getCopy();
}
