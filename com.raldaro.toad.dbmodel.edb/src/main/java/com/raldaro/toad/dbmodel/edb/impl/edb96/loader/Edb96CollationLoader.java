/*
 * Loads collations by delegating to a Postgre96CollationLoader with its default query. Each
 * loadObjects call forwards this loader's names filter first and then has the wrapped loader fill
 * the collection.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb96.loader;

import com.raldaro.toad.dbmodel.edb.impl.edb.loader.EdbContainedDboLoader;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.IPostgreCollation;
import com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader.Postgre96CollationLoader;

public class Edb96CollationLoader
    extends EdbContainedDboLoader<IPostgreCollation>
{
    private static final long serialVersionUID = 3797827467583779330L;

    Postgre96CollationLoader wrappedLoader = new Postgre96CollationLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreCollation> objects2load)
        throws Exception
    {
        // The filter is set before loading so that it applies to this load.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(objects2load);
    }
}
