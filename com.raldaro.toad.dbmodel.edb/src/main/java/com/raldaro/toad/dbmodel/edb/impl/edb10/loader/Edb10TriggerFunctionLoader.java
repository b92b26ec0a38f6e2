/*
 * Loads trigger functions, typed as IPostgreFunction, through a Postgre10TriggerFunctionLoader
 * delegate. Before the delegate fills the collection, this loader's names filter is added to it.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb10.loader;

import com.raldaro.toad.dbmodel.edb.impl.edb.loader.EdbContainedDboLoader;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10TriggerFunctionLoader;

public class Edb10TriggerFunctionLoader extends EdbContainedDboLoader<IPostgreFunction> {

    private static final long serialVersionUID = 3797827467583779330L;

    /**
     * The delegate is a trigger-function loader even though the element type is the general
     * function interface.
     */
    Postgre10TriggerFunctionLoader wrappedLoader = new Postgre10TriggerFunctionLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreFunction> dbCollection) throws Exception {
        // Filter first, so the delegate already has it when its load starts.
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(dbCollection);
    }

}
