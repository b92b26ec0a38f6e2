/*
 * Serves as the one shared factory for EDB-specific builders, and extends the Postgre factory so
 * callers reach both sets of builder methods from a single object. Each method here only creates a
 * fresh builder from its arguments. It reorders them from the container-first signature to the
 * name-first builder constructor. Null checks happen later, in the builder constructors, and the
 * model objects are created in build.
 */
package com.raldaro.toad.dbmodel.edb.builder;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.edb.api.builder.IEdbBuilderFactory;
import com.raldaro.toad.dbmodel.edb.api.builder.IEdbPackageBuilder;
import com.raldaro.toad.dbmodel.edb.api.builder.IEdbPackageFunctionBuilder;
import com.raldaro.toad.dbmodel.edb.api.builder.IEdbPackageProcedureBuilder;
import com.raldaro.toad.dbmodel.edb.api.builder.IEdbSynonymBuilder;
import com.raldaro.toad.dbmodel.postgre.builders.PostgreBuilderFactory;
import com.raldaro.toad.model.RoutineArgumentSortedSet;

public class EdbBuilderFactory extends PostgreBuilderFactory implements IEdbBuilderFactory {

    /**
     * Private, so the instance held by LazyHolder is the only one.
     */
    private EdbBuilderFactory() {
    }
    
    public static EdbBuilderFactory getInstance() {
        return LazyHolder.INSTANCE;
    }

    @Override
    public IEdbPackageBuilder pkg(IContainer container, String name, String source) {
        return new EdbPackageBuilder(name, container, source);
    }

    @Override
    public IEdbSynonymBuilder synonym(IContainer container, String name, String objectContainer, String objectName) {
        return new EdbSynonymBuilder(name, container, objectContainer, objectName);
    }

    @Override
    public IEdbPackageProcedureBuilder pkgProc(IContainer container, String name, RoutineArgumentSortedSet parameters) {
        return new EdbPackageProcedureBuilder(name, container, parameters);
    }

    @Override
    public IEdbPackageFunctionBuilder pkgFc(IContainer container, String name, RoutineArgumentSortedSet parameters, String returnDataType) {
        return new EdbPackageFunctionBuilder(name, container, parameters, returnDataType);
    }

    /**
     * The JVM initializes this holder, and so creates INSTANCE, only on the first getInstance
     * call, and class initialization is thread-safe without explicit locking.
     */
    private static class LazyHolder {
        private static final EdbBuilderFactory INSTANCE = new EdbBuilderFactory();
    }  
}
