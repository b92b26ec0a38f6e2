/*
 * Loads rules through a Postgre94RuleLoader created with the field, passing it this loader's names
 * filter before each load so the results match this wrapper's filter.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre95.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.rule.IPostgreRule;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94RuleLoader;

public class Postgre95RuleLoader extends PostgreContainedDboLoader<IPostgreRule> {
    private static final long serialVersionUID = -7024919804321441700L;    
    Postgre94RuleLoader wrappedLoader = new Postgre94RuleLoader();
    
    @Override
    public void loadObjects(ContainedDbCollection<IPostgreRule> result) throws Exception {
        // Without this step the wrapped loader would use only whatever filter it already holds.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(result);
    }
}
