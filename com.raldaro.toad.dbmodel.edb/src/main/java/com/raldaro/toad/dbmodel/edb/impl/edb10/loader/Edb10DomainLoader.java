/*
 * Loads domains into a contained collection through a Postgre10DomainLoader delegate. Before each
 * load it adds this loader's names filter to the delegate, which then runs the load and fills the
 * collection.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb10.loader;

import com.raldaro.toad.dbmodel.edb.impl.edb.loader.EdbContainedDboLoader;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.domain.IPostgreDomain;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10DomainLoader;

public class Edb10DomainLoader extends EdbContainedDboLoader<IPostgreDomain> {

    private static final long serialVersionUID = 3797827467583779330L;

    /**
     * The delegate belongs to this instance and is created along with it.
     */
    Postgre10DomainLoader wrappedLoader = new Postgre10DomainLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreDomain> dbCollection) throws Exception {
        // Filter before load: the delegate must hold the filter when loadObjects starts.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(dbCollection);
    }

}
