/*
 * Primary key: a constraint with columns that can also carry index storage parameters.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.constraint;

public interface IPostgrePrimaryKeyConstraint extends IPostgreConstraintWithColumns, IPostgreConstraintWithParameters
{
}
