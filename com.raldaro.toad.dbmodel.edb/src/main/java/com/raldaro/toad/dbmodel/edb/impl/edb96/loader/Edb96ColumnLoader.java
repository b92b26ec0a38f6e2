/*
 * Loads columns by delegating to a Postgre96ColumnLoader. Unlike most loaders in this package,
 * loadObjects passes the collection straight to the wrapped loader without forwarding a names
 * filter.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb96.loader;

import com.raldaro.toad.dbmodel.edb.impl.edb.loader.EdbContainedDboLoader;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader.Postgre96ColumnLoader;

public class Edb96ColumnLoader
    extends EdbContainedDboLoader<IPostgreColumn>
{
    private static final long serialVersionUID = 3797827467583779330L;

    Postgre96ColumnLoader wrappedLoader = new Postgre96ColumnLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreColumn> objects2load)
        throws Exception
    {
        // No addNamesFilter call precedes this load.
        wrappedLoader.loadObjects(objects2load);
    }
}
