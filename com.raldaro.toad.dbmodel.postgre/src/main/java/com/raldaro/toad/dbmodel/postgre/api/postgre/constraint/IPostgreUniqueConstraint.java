/*
 * Unique constraint that combines a column list with index storage parameters.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.constraint;

public interface IPostgreUniqueConstraint extends IPostgreConstraintWithColumns, IPostgreConstraintWithParameters
{
}
