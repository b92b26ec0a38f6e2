/*
 * Loads rules by delegating to a Postgre94RuleLoader field, after first passing it this loader's
 * names filter, so the 9.4 rule loading is reused as is.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.rule.IPostgreRule;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94RuleLoader;

public class Postgre10RuleLoader extends PostgreContainedDboLoader<IPostgreRule> {

    private static final long serialVersionUID = -7024919804321441700L;

    Postgre94RuleLoader wrappedLoader = new Postgre94RuleLoader();
    
    @Override
    public void loadObjects(ContainedDbCollection<IPostgreRule> collection) throws Exception {
        // The delegate does the querying, so the filter must reach it before loadObjects runs.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(collection);
    }

}
