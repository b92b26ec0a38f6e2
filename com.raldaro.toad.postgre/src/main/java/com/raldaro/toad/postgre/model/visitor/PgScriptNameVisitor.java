/*
 * Builds script names for PostgreSQL routines from the routine name and a parenthesised,
 * comma-separated list of argument types, optionally qualified through addParent. Functions and
 * procedures put the mode's script name before each non-IN argument. Aggregates list bare data
 * types. Each visit overwrites the inherited name field, so the visitor holds only the last
 * visited object's name.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.model.visitor.DefaultScriptNameCreatingVisitor;
import com.raldaro.toad.model.visitor.INameCreatingVisitor;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.postgre.model.IPgAggregate;
import com.raldaro.toad.postgre.model.IPgFunction;
import com.raldaro.toad.postgre.model.IPgProcedure;

import java.util.stream.Collectors;
import java.util.stream.Stream;

public class PgScriptNameVisitor extends DefaultScriptNameCreatingVisitor
        implements IPgProcedureVisitor,
                   IPgAggregateVisitor,
                   IPgFunctionVisitor {

    protected PgScriptNameVisitor(boolean withParent) {
        super(withParent);
    }

    @Override
    protected INameCreatingVisitor newVisitor(IDbo dbo) {
        return new PgScriptNameVisitor(withParent);
    }

    @Override
    protected String makeName(String name) {
        // Only the bare routine name goes through the PostgreSQL text helper; the argument list is
        // appended unchanged.
        return PgTextHelper.getInstance().makeScriptName(name);
    }

    @Override
    public void visit(IPgFunction function) {
        // Arguments at position zero or below are dropped from the signature. For example, (0,
        // OUT, integer), (1, IN, text) and (2, a mode whose script name is M, int4) give f(text,M
        // int4). With nothing left, the name ends in ().
        Stream<RoutineArgument> stream = function.getRoutineArguments().stream();
        name = new StringBuilder()
            .append(makeName(function.getName()))
            .append("(")
            // non-IN arguments are prefixed with their mode modifier
            .append(stream.filter(arg -> arg.getPosition() > 0)
                    .map(arg -> (
                            (arg.getMode() == RoutineArgument.ArgumentMode.IN) ?
                                    "" : (arg.getMode().getScriptName() + " ")
                    ) + arg.getDataType())
                    .collect(Collectors.joining(",")))
            .append(")")
            .toString();
        if (withParent) {
            addParent(function.getParent());
        }
    }

    @Override
    public void visit(IPgProcedure procedure) {
        // Unlike the function case, every argument is listed whatever its position.
        Stream<RoutineArgument> stream = procedure.getRoutineArguments().stream();
        name = new StringBuilder()
            .append(makeName(procedure.getName()))
            .append("(")
            // non-IN arguments are prefixed with their mode modifier
            .append(stream.map(arg -> (
                                        arg.getMode() == RoutineArgument.ArgumentMode.IN ?
                                             "" : (arg.getMode().getScriptName() + " ")
                                      ) + arg.getDataType())
                          .collect(Collectors.joining(",")))
            .append(")")
            .toString();
        if (withParent) {
            addParent(procedure.getParent());
        }
    }

    @Override
    public void visit(IPgAggregate aggregate) {
        // Argument modes are ignored here, so an aggregate over text and integer becomes its
        // converted name followed by (text,integer).
        name = new StringBuilder()
                .append(makeName(aggregate.getName()))
                .append("(")
                .append(aggregate.getRoutineArguments().stream()
                                 .map(RoutineArgument::getDataType)
                                 .collect(Collectors.joining(",")))
                .append(")")
                .toString();
        if (withParent) {
            addParent(aggregate.getParent());
        }
    }
}
