/*
 * Marks a type kind that adds no members to IPostgreType.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.type;

public interface IPostgreShellType extends IPostgreType
{

}
