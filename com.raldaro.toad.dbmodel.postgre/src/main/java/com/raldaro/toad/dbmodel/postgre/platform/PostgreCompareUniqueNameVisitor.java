/*
 * Builds a comparison key for a database object by double dispatch: each visit overload writes a
 * string into the name field, and getName returns whatever the last visit wrote. Columns,
 * constraints, rules and triggers get "table.name". Functions, procedures and aggregates get their
 * name followed by a comma-joined parameter list in parentheses, so overloads with the same name
 * get different keys. Any other object falls back to its plain name.
 */
package com.raldaro.toad.dbmodel.postgre.platform;

import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.platform.ICompareNameVisitor;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.ICPostgreAggregateVisitor;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregate;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.ICPostgreColumnVisitor;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.ICPostgreConstraintVisitor;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.ICPostgreFunctionVisitor;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.ICPostgreProcedureVisitor;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.api.postgre.rule.ICPostgreRuleVisitor;
import com.raldaro.toad.dbmodel.postgre.api.postgre.rule.IPostgreRule;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.ICPostgreTriggerVisitor;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger;

import java.util.stream.Collectors;

public class PostgreCompareUniqueNameVisitor implements ICompareNameVisitor, ICPostgreAggregateVisitor, 
        ICPostgreColumnVisitor, ICPostgreConstraintVisitor, ICPostgreFunctionVisitor, 
        ICPostgreRuleVisitor, ICPostgreTriggerVisitor, ICPostgreProcedureVisitor {
    /**
     * Holds the result of the most recent visit; it is null until a visit runs and is overwritten
     * by each later one.
     */
    protected String name;

    public void visit(final IObject visitee) {
        this.name = visitee.getName();
    }
    
    public String getName() {
        return this.name;
    }

	@Override
	public void visit(IPostgreAggregate aggregate) {
        // Uses only each parameter's datatype name and ignores its mode. For example, an aggregate
        // avg with one numeric parameter yields "avg(numeric)", and with no parameters "avg()".
        // String.valueOf writes "null" for a null name.
        this.name = new StringBuilder(String.valueOf(aggregate.getName()))
                .append("(").append(aggregate.getParameters().stream().map(parameter -> parameter.getDatatypeName()).collect(Collectors.joining(","))).append(")").toString();
	}

	@Override
	public void visit(IPostgreColumn column) {
        // Example: column id of table orders gives "orders.id"; a null table name is written as
        // "null".
        this.name = new StringBuilder(String.valueOf(column.getTableName())).append(".").append(column.getName()).toString();
	}

	@Override
	public void visit(IPostgreConstraint constraint) {
        this.name = new StringBuilder(String.valueOf(constraint.getTableName())).append(".").append(constraint.getName()).toString();
	}

	@Override
	public void visit(IPostgreFunction function) {
        // Example: f with an IN integer parameter and a VARIADIC text parameter gives
        // "f(integer,text)".
        this.name = new StringBuilder(String.valueOf(function.getName()))
                .append("(").append(function.getParameters().stream().map(this::createParamScript).collect(Collectors.joining(","))).append(")").toString();
	}
	
	/**
	 * A parameter whose mode is null, IN or VARIADIC contributes only its type. Any other mode is
	 * put before the type, as the enum's string form and a space. So routines that differ only in
	 * such parameters still get distinct keys.
	 */
	private String createParamScript(IPostgreRoutineParameter param) {
        if (param.getParameterMode() != null 
                && param.getParameterMode().getEnum() != IPostgreRoutineParameter.ParameterMode.ParameterModeEnum.IN 
                && param.getParameterMode().getEnum() != IPostgreRoutineParameter.ParameterMode.ParameterModeEnum.VARIADIC) {
            return param.getParameterMode().getEnum() + " " + param.getDatatypeName(); //$NON-NLS-1$
        } else {
            return param.getDatatypeName();
        }
    }


	@Override
	public void visit(IPostgreRule rule) {
        this.name = new StringBuilder(String.valueOf(rule.getTableName())).append(".").append(rule.getName()).toString();
	}


	@Override
	public void visit(IPostgreTrigger trigger) {
        // This visit uses concat, so a null table name or trigger name throws NullPointerException
        // instead of producing "null".
        this.name = trigger.getTriggerTableName().concat(".").concat(trigger.getName());
	}

	@Override
	public void visit(IPostgreProcedure procedure) {
        // Built the same way as for functions, so a function and a procedure with the same name
        // and parameters produce the same key.
        this.name = new StringBuilder(String.valueOf(procedure.getName()))
                .append("(").append(procedure.getParameters().stream().map(this::createParamScript).collect(Collectors.joining(","))).append(")").toString();
	}

}
