/*
 * Loads views by delegating to a Postgre94ViewLoader field after passing it this loader's names
 * filter, so the 9.4 view loading runs unchanged.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.view.IPostgreView;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94ViewLoader;
import com.raldaro.toad.execution.CommandExecutionException;

public class Postgre10ViewLoader extends PostgreContainedDboLoader<IPostgreView> {

    private static final long serialVersionUID = -2063362094082030426L;

    Postgre94ViewLoader wrappedLoader = new Postgre94ViewLoader();
    
    @Override
    public void loadObjects(ContainedDbCollection<IPostgreView> collection) throws CommandExecutionException {
        // The filter must reach the delegate before its load, since the delegate does all querying
        // and mapping.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(collection);
    }

}
