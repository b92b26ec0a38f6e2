package com.raldaro.toad.dbmodel.mysql.api.mysql.table;

import java.io.Serializable;

/**
 *
 * Represents extensions to the table options.
 *
 */
public interface IMySqlTableOptionsExtension extends Serializable
{
    /**
     * Each extension must copy itself, so copying the table options also copies its extensions.
     */
    public IMySqlTableOptionsExtension getCopy();
}
