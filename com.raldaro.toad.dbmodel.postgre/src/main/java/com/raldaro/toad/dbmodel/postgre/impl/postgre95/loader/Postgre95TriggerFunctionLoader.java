/*
 * Loads trigger functions, typed as IPostgreFunction, by delegating to a
 * Postgre94TriggerFunctionLoader built in the constructor. loadObjects forwards this loader's
 * names filter and lets the wrapped loader fill the collection. Its failures surface to the caller
 * as CommandExecutionException or SQLException.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre95.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94TriggerFunctionLoader;
import com.raldaro.toad.execution.CommandExecutionException;

import java.sql.SQLException;

public class Postgre95TriggerFunctionLoader extends PostgreContainedDboLoader<IPostgreFunction> {
    private static final long serialVersionUID = -2063362094082030426L;
    Postgre94TriggerFunctionLoader wrappedLoader;
    
    public Postgre95TriggerFunctionLoader() {
        wrappedLoader = new Postgre94TriggerFunctionLoader();
    }

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreFunction> result) throws CommandExecutionException, SQLException {
        // Copying the filter before the load keeps the wrapped query restricted to the names
        // configured on this wrapper.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(result);
    }
}
