/*
 * Adds no members to IPostgre96DbModel, which it extends.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre10;

import com.raldaro.toad.dbmodel.postgre.api.postgre96.IPostgre96DbModel;

public interface IPostgre10DbModel extends IPostgre96DbModel
{

}
