/*
 * Loads trigger functions by handing the work to a plain Postgre11TriggerFunctionLoader. Unlike
 * the function and procedure loaders here, it keeps that loader's own query. Each loadObjects call
 * forwards this loader's names filter and then delegates the load.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb11.loader;

import com.raldaro.toad.dbmodel.edb.impl.edb.loader.EdbContainedDboLoader;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.impl.postgre11.loader.Postgre11TriggerFunctionLoader;

public class Edb11TriggerFunctionLoader
    extends EdbContainedDboLoader<IPostgreFunction>
{
    private static final long serialVersionUID = 3797827467583779330L;

    Postgre11TriggerFunctionLoader wrappedLoader = new Postgre11TriggerFunctionLoader();

    @Override
    public void loadObjects(ContainedDbCollection<IPostgreFunction> objects2load)
        throws Exception
    {
        wrappedLoader.addNamesFilter(getNamesFilter());
        wrappedLoader.loadObjects(objects2load);
    }

}
