/*
 * Holds the parts of an EDB package function and, on build, converts its RoutineArgumentSortedSet
 * into Postgre routine parameters before creating an EdbPackageFunction. The conversion runs again
 * on every build call, so each built function gets its own parameter set.
 */
package com.raldaro.toad.dbmodel.edb.builder;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.edb.api.builder.IEdbPackageFunctionBuilder;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackageFunction;
import com.raldaro.toad.dbmodel.edb.impl.edb.pkg.EdbPackageFunction;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreRoutineParameter;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;
import com.raldaro.toad.model.RoutineArgumentSortedSet;

import java.util.Objects;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class EdbPackageFunctionBuilder implements IEdbPackageFunctionBuilder {

    private final IContainer container;
    private final String name;
    private final RoutineArgumentSortedSet parameters;
    private final String returnDataType;

    public EdbPackageFunctionBuilder(String name, IContainer container, RoutineArgumentSortedSet parameters, String returnDataType) {
        Objects.requireNonNull(container);
        Objects.requireNonNull(parameters);
        Objects.requireNonNull(name);
        this.container = container;
        this.parameters = parameters;
        this.name = name;
        // returnDataType is the one argument not checked for null; whatever is given, including
        // null, is passed unchanged to the function.
        this.returnDataType = returnDataType;
    }

    @Override
    public IEdbPackageFunction build() {
        // Copies the name, data type and position of each argument into a PostgreRoutineParameter
        // and gathers them in a TreeSet sorted by ArrangeableComparator; two parameters that the
        // comparator ranks equal collapse into one.
        SortedSet<IPostgreRoutineParameter> mapped = parameters.stream().<IPostgreRoutineParameter>map(
            argument -> new PostgreRoutineParameter(argument.getName(), argument.getDataType(), argument.getPosition())).collect(
            Collectors.toCollection(() -> new TreeSet<>(new ArrangeableComparator()))
        );
        return new EdbPackageFunction(name, container, mapped, returnDataType);
    }

}
