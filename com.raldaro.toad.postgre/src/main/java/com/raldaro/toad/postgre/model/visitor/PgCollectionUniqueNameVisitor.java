/*
 * Builds a key for each visited model object and stores it in the inherited name field, so the
 * caller reads the result after calling visit. Routine keys are the name followed by the data
 * types of its arguments, comma-joined in parentheses. Columns and triggers are keyed by owner or
 * parent name, a dot, and their own name. Rules use the inherited concat helper, and login/group
 * grants join grantee and privilege name with "#".
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.model.ILoginGroupGrant;
import com.raldaro.toad.model.IRule;
import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.model.visitor.DefaultCollectionUniqueNameCreatingVisitor;
import com.raldaro.toad.model.visitor.ILoginGroupGrantVisitor;
import com.raldaro.toad.model.visitor.IRuleVisitor;
import com.raldaro.toad.postgre.model.IPgAggregate;
import com.raldaro.toad.postgre.model.IPgColumn;
import com.raldaro.toad.postgre.model.IPgFunction;
import com.raldaro.toad.postgre.model.IPgProcedure;
import com.raldaro.toad.postgre.model.IPgTrigger;

import java.util.stream.Collectors;
import java.util.stream.Stream;

public class PgCollectionUniqueNameVisitor extends DefaultCollectionUniqueNameCreatingVisitor implements IRuleVisitor, ILoginGroupGrantVisitor, IPgFunctionVisitor, IPgProcedureVisitor, IPgAggregateVisitor, IPgColumnVisitor, IPgTriggerVisitor {

    @Override
    public void visit(IRule rule) {
        this.name = concat(rule.getParentName(), rule.getName());
    }

    @Override
    public void visit(ILoginGroupGrant loginGroupGrant) {
        // For example, grantee "reader" with a privilege named "member" gives "reader#member".
        this.name = loginGroupGrant.getGrantee() + "#" + loginGroupGrant.getPrivilege().getName();
    }

    @Override
    public void visit(IPgProcedure procedure) {
        // Every argument is kept whatever its position. An IN argument shows its bare data type,
        // and any other mode is prefixed with its script name and a space. For example, p with one
        // IN integer argument gives "p(integer)", and p with no arguments gives "p()".
        Stream<RoutineArgument> stream = procedure.getRoutineArguments().stream();
        this.name = procedure.getName()
                + "("
                + stream.map(r -> (r.getMode() == RoutineArgument.ArgumentMode.IN ? "" : r.getMode().getScriptName() + " ") + r.getDataType()).collect(Collectors.joining(","))
                + ")";
    }

    @Override
    public void visit(IPgFunction function) {
        Stream<RoutineArgument> stream = function.getRoutineArguments().stream();
        // Unlike procedures, arguments with position zero or less are dropped before the same
        // mode-prefix mapping. For example, arguments at positions 0 and 1, both IN integer, give
        // "f(integer)".
        this.name = function.getName()
                + "("
                + stream.filter(o -> (o.getPosition() >0 )).map(r -> (r.getMode() == RoutineArgument.ArgumentMode.IN ? "" : r.getMode().getScriptName() + " ") + r.getDataType()).collect(Collectors.joining(","))
                + ")";
    }

    @Override
    public void visit(IPgColumn column) {
        // Joined with a literal dot, e.g. owner "orders" and column "id" give "orders.id".
        // PgCompareUniqueNameVisitor replaces this with the concat helper.
        this.name = column.getOwner().getName().concat(".").concat(column.getName());
    }

    @Override
    public void visit(IPgAggregate aggregate) {
        Stream<RoutineArgument> stream = aggregate.getRoutineArguments().stream();
        // Aggregate keys list only data types, with no mode prefix and no position filter, e.g.
        // "agg(int4,text)".
        this.name = aggregate.getName()
                + "("
                + stream.map(r -> r.getDataType()).collect(Collectors.joining(","))
                + ")";
    }

    @Override
    public void visit(IPgTrigger trigger) {
        // Joined with a literal dot, like columns, e.g. parent "orders" and trigger "t1" give
        // "orders.t1".
        this.name = trigger.getParentName().concat(".").concat(trigger.getName());
    }
}
