/*
 * Loads domains by delegating to a Postgre96DomainLoader with its default query. Each loadObjects
 * call forwards this loader's names filter and then lets the wrapped loader fill the collection.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb96.loader;

import com.raldaro.toad.dbmodel.edb.impl.edb.loader.EdbContainedDboLoader;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.domain.IPostgreDomain;
import com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader.Postgre96DomainLoader;

public class Edb96DomainLoader
    extends EdbContainedDboLoader<IPostgreDomain>
{
    private static final long serialVersionUID = 3797827467583779330L;

    Postgre96DomainLoader wrappedLoader = new Postgre96DomainLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreDomain> objects2load)
        throws Exception
    {
        // The filter is handed over before loading so that it applies to this load.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(objects2load);
    }
}
