/*
 * Wraps a database routine so it can be run through its connector's SQL executor pool.
 * getExecuteRunnable passes the executable object to the injected provider and then has the
 * provider's statement runner build the progress runnable for this object. That runnable prepares
 * and executes the call and stores the statement back here through setStatement. After execution,
 * processComplexArguments adds a result tab for each result-set argument whose output is a
 * ResultSet.
 */
package com.raldaro.toad.ui.run;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.executor.AbstractSqlExecutorPool;
import com.raldaro.toad.model.IModelType;
import com.raldaro.toad.model.run.IDboExecutable;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * Base class for all executable sql related things like procedure, function, etc.
 */
public class SqlExecutableObject extends AbstractExecutableObject {

    /**
     * Metadata key that the statement runnable sets to TRUE on its Executable when the routine has
     * no return value.
     */
    public static final String KEY_MUST_BE_COMMENTED = "mustBeCommented"; //$NON-NLS-1$

    /**
     * Null until a run has executed the call and stored it here.
     */
    private PreparedStatement statement = null;
    private final IExecuteRunnableProvider provider;

    // CHECKSTYLE IGNORE NoWhitespaceAfter FOR NEXT 1 LINE
    public SqlExecutableObject(final IDboExecutable dboExecutable, final String fullName, final String displayName,
                               final IModelType type, final IConnector connector, final IExecuteRunnableProvider provider) {

        super(dboExecutable, fullName, displayName, type, connector);
        this.provider = provider;
    }

    /**
     * @return not null pool of executors
     */
    public AbstractSqlExecutorPool getExecutorPool() {
        return (AbstractSqlExecutorPool) getConnector().getExecutorPool();
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public IRunnableWithProgress getExecuteRunnable() {
        // The visit happens before getStatementRunner is read, so anything the visit sets on the
        // provider is in place when the runnable is built.
        getExecutableDbo().accept(provider);
        return provider.getStatementRunner().create(this);
    }

    public PreparedStatement getStatement() {
        return this.statement;
    }

    public void setStatement(final PreparedStatement pStatement) {
        this.statement = pStatement;
    }

    @Override
    public void processComplexArguments(final TabFolder tab) {
        for (IExecutableArgument arg : getArguments()) {

            if (arg.isResultSet() &&
                arg.getOutputValue() instanceof ResultSet) {

                TabItem tabItem = new TabItem(tab, SWT.NONE);
                tabItem.setText("Cursor: " + arg.getName()); //$NON-NLS-1$
                // Each matching argument selects its new tab, so the last cursor argument ends up
                // selected.
                tab.setSelection(tabItem);
            }
        }
    }
}
