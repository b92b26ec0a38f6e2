/*
 * Declares a builder for a foreign key whose columns and referenced table come from the factory's
 * fk call. The chained methods add only the deferral mode, the initial timing and the actions on
 * delete and on update, each typed by an enum, before build().
 */
package com.raldaro.toad.dbmodel.postgre.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Deferrable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreForeignKeyConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Initially;

public interface IPostgreForeignKeyConstraintBuilder extends IObjectBuilder {
   IPostgreForeignKeyConstraint build();

   IPostgreForeignKeyConstraintBuilder deferrable(Deferrable.DeferrableEnum deferrable);

   IPostgreForeignKeyConstraintBuilder initially(Initially.InitiallyEnum initially);

   /**
    * onDelete and onUpdate share the OnDeleteUpdateAction enum, so both accept the same set of
    * actions.
    */
   IPostgreForeignKeyConstraintBuilder onDelete(IPostgreForeignKeyConstraint.OnDeleteUpdateAction onDelete);

   IPostgreForeignKeyConstraintBuilder onUpdate(IPostgreForeignKeyConstraint.OnDeleteUpdateAction onUpdate);
}
