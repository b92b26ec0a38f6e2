/*
 * Joins procedural-object and comment support into one PostgreSQL object type.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre;

import com.raldaro.toad.dbmodel.api.ICommented;
import com.raldaro.toad.dbmodel.api.IProceduralObject;

public interface IProceduralSqlObject extends IProceduralObject, ICommented
{

}
