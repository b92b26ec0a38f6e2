/*
 * Builds routine call strings from a format with three slots: an optional return prefix, the
 * routine name and the joined arguments. getStatement fills the argument slot with one question
 * mark per argument for a JDBC prepareCall, while getCommand fills it with the argument values as
 * text. Both getters read the current fields, so the builder methods must be called before either
 * of them.
 */
package com.raldaro.toad.ui.run;

import java.util.Collection;
import java.util.Collections;
import java.util.stream.Collectors;

/**
 *
 * Generates sql statements which can be reused for other purposes including execution.
 *
 */
public class SqlStatementGenerator {
    public static final String STATEMENT_FORMATER = "{%scall %s(%s)}"; //$NON-NLS-1$
    /**
     * Same layout without the JDBC escape braces, for use through withFormatedStatement.
     */
    public static final String PG_PROCEDURE_STATEMENT_FORMATER = "%scall %s(%s)"; //$NON-NLS-1$
    private final static String  QUESTION_MARK = "?"; //$NON-NLS-1$
    private final String routineName;
    /**
     * With no arguments the list slot is empty, giving for example {call p()}.
     */
    private Collection<IExecutableArgument> args = Collections.emptySet();
    private boolean hasReturnValue = false;
    private String statementFormat = STATEMENT_FORMATER;

    public SqlStatementGenerator(String rutineName) {
        this.routineName = rutineName;
    }

    public SqlStatementGenerator withArguments(Collection<IExecutableArgument> args) {
        this.args = args;
        return this;
    }

    public SqlStatementGenerator withFormatedStatement(String statementFormat) {
        this.statementFormat = statementFormat;
        return this;
    }

    public SqlStatementGenerator withReturnValue() {
        this.hasReturnValue = true;
        return this;
    }

    public String getRutineName() {
        return routineName;
    }

    public Collection<IExecutableArgument> getArgs() {
        return args;
    }

    public boolean hasReturnValue() {
        return hasReturnValue;
    }

    public String getStatementFormat() {
        return statementFormat;
    }

    private String getReturn(String returnString) {
        // Produces "? = " in getStatement, so the default format yields {? = call f(?, ?)} for two
        // arguments.
        return hasReturnValue ? returnString + " = " : ""; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Statement containing question marks. Used to execute in jdbc driver.
     */
    public String getStatement() {
        String argJoin = args.stream()
            .map(a -> QUESTION_MARK)
            .collect(Collectors.joining(", "));

        return String.format(statementFormat, getReturn(QUESTION_MARK), routineName, argJoin);
    }

    /**
     * Actual command build with query including data it might be used to debug or execute outside using standard jdbc driver.
     */
    public String getCommand() {
        String argValuesJoin = args.stream()
            .map(this::getArgValue)
            .collect(Collectors.joining(", "));

        return String.format(statementFormat, getReturn("RETURN_VALUE"), routineName, argValuesJoin);
    }

    private String getArgValue(IExecutableArgument arg) {
        // IN arguments show their input value and all others show getInOut; null prints as the
        // word null, and values are inserted unquoted.
        Object result = arg.isIn() ? arg.getInputValue() : arg.getInOut();
        return result == null ? "null" : result.toString();
    }
}
