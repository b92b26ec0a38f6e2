/*
 * Add-on data attached to a column; each one must be able to copy itself.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.column;

public interface IPostgreColumnExtension
{
    IPostgreColumnExtension getCopy();
}
