/*
 * Base for the constraint types: a contained, commented object with initial-state and deferrable
 * settings and a table name, whose copy is typed as this interface.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.constraint;

import com.raldaro.toad.dbmodel.api.ICommented;
import com.raldaro.toad.dbmodel.api.IContainedObject;

public interface IPostgreConstraint extends IContainedObject, ICommented
{
    Initially getInitialState();

    void setInitialState(Initially init);

    Deferrable getDeferrable();

    void setDeferrable(Deferrable def);

    @Override
    IPostgreConstraint getCopy();

    String getTableName();

    void setTableName(String table);
}
