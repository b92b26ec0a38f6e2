/*
 * Builds a standalone procedure from a name, container and source, with an optional parameter set
 * supplied through the fluent parameters method before build. The result is a plain
 * PostgreProcedure, not an EDB-specific type.
 */
package com.raldaro.toad.dbmodel.edb.builder;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.edb.api.builder.IEdbProcedureBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreProcedure;

import java.util.Objects;
import java.util.SortedSet;
import java.util.TreeSet;

public class EdbProcedureBuilder implements IEdbProcedureBuilder {

    private final IContainer container;
    private final String name;
    /**
     * Starts empty, so build works even if parameters is never called.
     */
    private SortedSet<IPostgreRoutineParameter> parameters = new TreeSet<>();
    private final String source;

    public EdbProcedureBuilder(String name, IContainer container, String source) {
        Objects.requireNonNull(container);
        Objects.requireNonNull(source);
        Objects.requireNonNull(name);
        this.name = name;
        this.source = source;
        this.container = container;
    }

    @Override
    public IPostgreProcedure build() {
        return new PostgreProcedure(name, container, source, parameters);
    }

    @Override
    public IEdbProcedureBuilder parameters(SortedSet<IPostgreRoutineParameter> parameters) {
        // Null resets this to an empty set; a non-null set is kept by reference, so changes made
        // to it before build appear in the procedure.
        this.parameters = parameters != null ? parameters : new TreeSet<>();
        return this;
    }
}
