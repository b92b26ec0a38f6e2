package com.raldaro.toad.dbmodel.edb.impl.edb11.loader;

import com.raldaro.toad.dbmodel.edb.impl.edb10.loader.Edb10LoaderProvider;
import com.raldaro.toad.dbmodel.impl.loader.DboLoader;

/**
 * Loaders of EDB 11 and newer: those of EDB 10 with the version 11 routine loaders.
 */
public class Edb11LoaderProvider extends Edb10LoaderProvider {

    /**
     * Only the three routine loaders change for version 11; every other object kind keeps the EDB
     * 10 loader.
     */
    @Override
    protected DboLoader<?, ?> getFunctionLoader() {
        return new Edb11FunctionLoader();
    }

    @Override
    protected DboLoader<?, ?> getTriggerFunctionLoader() {
        return new Edb11TriggerFunctionLoader();
    }

    @Override
    protected DboLoader<?, ?> getProcedureLoader() {
        return new Edb11ProcedureLoader();
    }
}
