/*
 * Primary key constraint that adds nothing to the unique constraint's column lists.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.table;

public interface IMySqlPrimaryKeyConstraint extends IMySqlUniqueConstraint
{
}
