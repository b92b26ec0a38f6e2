/*
 * Builds a routine's display name: its name, then in parentheses the comma-joined arguments whose
 * position is above zero. Each argument shows its data type, and IN_OUT and OUT arguments are
 * prefixed with their mode's script name.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.model.visitor.DefaultDisplayNameCreatingVisitor;
import com.raldaro.toad.postgre.model.IPgRoutine;

import java.util.stream.Collectors;

public class PgDisplayNameCreatingVisitor extends DefaultDisplayNameCreatingVisitor implements IPgRoutineVisitor {

    @Override
    public void visit(IPgRoutine routine) {
        String arguments = routine.getRoutineArguments().stream().filter(this::notReturnArgument).map(this::mapDataType).collect(Collectors.joining(","));
        // String.valueOf turns a null routine name into "null" rather than throwing.
        this.name = new StringBuilder(String.valueOf(routine.getName()))
                .append("(")
                .append(arguments)
                .append(")").toString();
    }

    private boolean notReturnArgument(RoutineArgument argument) {
        // Position zero or below is excluded, so an argument at position 0 never appears in the
        // display name.
        if(argument.getPosition() > 0){
            return true;
        }
        return false;
    }

    private String mapDataType(RoutineArgument argument) {
        // IN, UNKNOWN and any mode not listed show the bare type, e.g. an IN integer argument
        // renders as "integer".
        switch(argument.getMode()){
            case IN: //INPUT
            case UNKNOWN:
                return argument.getDataType();
            case IN_OUT://inout
            case OUT://OUTPUT
                return new StringBuilder(String.valueOf(argument.getMode().getScriptName())).append(" ").append(argument.getDataType()).toString();
            default:
                return argument.getDataType();
        }
    }
}
