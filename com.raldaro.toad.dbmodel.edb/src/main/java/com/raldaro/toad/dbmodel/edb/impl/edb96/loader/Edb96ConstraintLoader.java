/*
 * Loads constraints by delegating to a Postgre96ConstraintLoader. As in the column loader,
 * loadObjects hands the collection straight over and forwards no names filter.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb96.loader;

import com.raldaro.toad.dbmodel.edb.impl.edb.loader.EdbContainedDboLoader;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader.Postgre96ConstraintLoader;

public class Edb96ConstraintLoader
    extends EdbContainedDboLoader<IPostgreConstraint>
{
    private static final long serialVersionUID = 3797827467583779330L;

    Postgre96ConstraintLoader wrappedLoader = new Postgre96ConstraintLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreConstraint> objects2load)
        throws Exception
    {
        // The collection is passed unchanged, with no names filter set beforehand.
        wrappedLoader.loadObjects(objects2load);
    }
}
