/*
 * Builds lookup keys for routines and trigger functions in the inherited name field, which the
 * caller reads after visit. Function keys are formed the same way as in
 * PgCollectionUniqueNameVisitor: only arguments with position above zero, with non-IN modes
 * prefixed by their script name. Procedure keys keep every argument, aggregate keys list bare data
 * types, and trigger function keys are the name followed by "()".
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.model.ITriggerFunction;
import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.model.visitor.DefaultModelFinderNameCreatingVisitor;
import com.raldaro.toad.model.visitor.ITriggerFunctionVisitor;
import com.raldaro.toad.postgre.model.IPgAggregate;
import com.raldaro.toad.postgre.model.IPgFunction;
import com.raldaro.toad.postgre.model.IPgProcedure;

import java.util.stream.Collectors;
import java.util.stream.Stream;

public class PgModelFinderNameVisitor extends DefaultModelFinderNameCreatingVisitor implements IPgFunctionVisitor, IPgProcedureVisitor, IPgAggregateVisitor, ITriggerFunctionVisitor {


    @Override
    public void visit(IPgFunction function) {
        Stream<RoutineArgument> stream = function.getRoutineArguments().stream();
        // Arguments at position zero or below are filtered out, so a function whose arguments all
        // sit at position 0 gets the key "f()".
        this.name = function.getName()
                + "("
                + stream.filter(o -> (o.getPosition() >0 )).map(r -> (r.getMode() == RoutineArgument.ArgumentMode.IN ? "" : r.getMode().getScriptName() + " ") + r.getDataType()).collect(Collectors.joining(","))
                + ")";
    }

    @Override
    public void visit(IPgAggregate aggregate) {
        Stream<RoutineArgument> stream = aggregate.getRoutineArguments().stream();
        // Only data types appear in the key, e.g. an aggregate over int4 and text gives
        // "agg(int4,text)".
        this.name = aggregate.getName()
                + "("
                + stream.map(r -> r.getDataType()).collect(Collectors.joining(","))
                + ")";
    }

    @Override
    public void visit(ITriggerFunction triggerFunction) {
        // Arguments are never consulted, so the trigger function "audit" always gets the key
        // "audit()".
        this.name = triggerFunction.getName()
                + "()";
    }

    @Override
    public void visit(IPgProcedure enumerator) {
        Stream<RoutineArgument> stream = enumerator.getRoutineArguments().stream();
        // Unlike functions there is no position filter here, so an argument at position 0 still
        // appears in the key.
        this.name = enumerator.getName()
                + "("
                + stream.map(r -> (r.getMode() == RoutineArgument.ArgumentMode.IN ? "" : r.getMode().getScriptName() + " ") + r.getDataType()).collect(Collectors.joining(","))
                + ")";
    }
}
