/*
 * Follows the package function builder's flow without a return type: it keeps the name, container
 * and arguments, and on build maps each argument to a Postgre routine parameter and creates an
 * EdbPackageProcedure.
 */
package com.raldaro.toad.dbmodel.edb.builder;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.edb.api.builder.IEdbPackageProcedureBuilder;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackageProcedure;
import com.raldaro.toad.dbmodel.edb.impl.edb.pkg.EdbPackageProcedure;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreRoutineParameter;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;
import com.raldaro.toad.model.RoutineArgumentSortedSet;

import java.util.Objects;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class EdbPackageProcedureBuilder implements IEdbPackageProcedureBuilder {

    private final IContainer container;
    private final String name;
    private final RoutineArgumentSortedSet parameters;

    /**
     * The name, container and parameters must be non-null, or NullPointerException is thrown; an
     * empty parameter set is allowed and yields a procedure with no parameters.
     */
    public EdbPackageProcedureBuilder(String name, IContainer container, RoutineArgumentSortedSet parameters) {
        Objects.requireNonNull(container);
        Objects.requireNonNull(parameters);
        Objects.requireNonNull(name);
        this.container = container;
        this.parameters = parameters;
        this.name = name;
    }

    @Override
    public IEdbPackageProcedure build() {
        // A new TreeSet ordered by ArrangeableComparator is built on each call, so repeated builds
        // don't share a set; of entries the comparator deems equal, only the first is kept.
        SortedSet<IPostgreRoutineParameter> mapped = parameters.stream().<IPostgreRoutineParameter>map(
                argument -> new PostgreRoutineParameter(argument.getName(), argument.getDataType(), argument.getPosition()))
                .collect(Collectors.toCollection(() -> new TreeSet<>(new ArrangeableComparator()))
        );
        return new EdbPackageProcedure(name, container, mapped);
    }

}
