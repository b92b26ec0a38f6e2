/*
 * Loads EDB packages by delegating to the Edb96PackageLoader, with no separate EDB 10 logic. It
 * adds this loader's names filter to the delegate before that loader fills the collection.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb10.loader;

import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackage;
import com.raldaro.toad.dbmodel.edb.impl.edb.loader.EdbContainedDboLoader;
import com.raldaro.toad.dbmodel.edb.impl.edb96.loader.Edb96PackageLoader;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;

public class Edb10PackageLoader extends EdbContainedDboLoader<IEdbPackage> {

    private static final long serialVersionUID = 3797827467583779330L;

    /**
     * The Edb96 loader is reused here, so its behaviour directly becomes this loader's behaviour.
     */
    Edb96PackageLoader wrappedLoader = new Edb96PackageLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IEdbPackage> dbCollection) throws Exception {
        // Filter before load, so the delegate holds it when it runs.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(dbCollection);
    }

}
