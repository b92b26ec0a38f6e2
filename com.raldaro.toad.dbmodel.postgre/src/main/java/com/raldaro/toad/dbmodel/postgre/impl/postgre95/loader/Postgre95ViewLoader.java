/*
 * Loads views by delegating to a Postgre94ViewLoader built in the constructor. loadObjects hands
 * over this loader's names filter, then lets the wrapped loader fill the caller's collection, with
 * errors surfacing as CommandExecutionException.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre95.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.view.IPostgreView;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94ViewLoader;
import com.raldaro.toad.execution.CommandExecutionException;

public class Postgre95ViewLoader extends PostgreContainedDboLoader<IPostgreView> {
    private static final long serialVersionUID = -2063362094082030426L;
    Postgre94ViewLoader wrappedLoader;
    
    public Postgre95ViewLoader() {
        wrappedLoader = new Postgre94ViewLoader();
    }

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreView> result) throws CommandExecutionException {
        // The filter must be in place before loading so the wrapped query sees the same names
        // restriction.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(result);
    }
}
