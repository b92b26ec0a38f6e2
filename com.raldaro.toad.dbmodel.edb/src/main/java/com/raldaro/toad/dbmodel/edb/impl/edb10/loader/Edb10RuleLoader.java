/*
 * Loads rules into a contained collection through a Postgre10RuleLoader delegate. Before each load
 * it adds this loader's names filter to the delegate, and the delegate then does the querying and
 * filling.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb10.loader;

import com.raldaro.toad.dbmodel.edb.impl.edb.loader.EdbContainedDboLoader;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.rule.IPostgreRule;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10RuleLoader;

public class Edb10RuleLoader extends EdbContainedDboLoader<IPostgreRule> {

    private static final long serialVersionUID = 3797827467583779330L;

    /**
     * The delegate is built with the instance, and all loading happens inside it.
     */
    Postgre10RuleLoader wrappedLoader = new Postgre10RuleLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreRule> dbCollection) throws Exception {
        // The filter is added first so the delegate holds it when loadObjects runs.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(dbCollection);
    }

}
