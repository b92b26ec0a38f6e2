/*
 * Loads EDB package bodies by delegating to the Edb96PackageBodyLoader, with no separate EDB 10
 * logic. It adds this loader's names filter to that delegate and then has the delegate fill the
 * collection.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb10.loader;

import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackageBody;
import com.raldaro.toad.dbmodel.edb.impl.edb.loader.EdbContainedDboLoader;
import com.raldaro.toad.dbmodel.edb.impl.edb96.loader.Edb96PackageBodyLoader;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;

public class Edb10PackageBodyLoader extends EdbContainedDboLoader<IEdbPackageBody> {

    private static final long serialVersionUID = 3797827467583779330L;

    /**
     * The delegate is the Edb96 loader, so any change there also changes EDB 10 loading.
     */
    Edb96PackageBodyLoader wrappedLoader = new Edb96PackageBodyLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IEdbPackageBody> dbCollection) throws Exception {
        // The filter goes in first so the delegate's load sees it.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(dbCollection);
    }

}
