/*
 * Turns the server's DBMS_OUTPUT buffer on or off before a command runs, then drains it afterwards
 * and hands each buffered line to a caller's consumer. Both phases get a callable statement from
 * the connector's executor pool, which is cast to AbstractSqlExecutorPool; an empty Optional skips
 * the work. SQL and execution errors are logged, not thrown. One shared instance is created lazily
 * through a holder class.
 */
package com.raldaro.toad.edb.ui.factory;

import com.raldaro.toad.api.dbms.IDbmsOutputSupport;
import com.raldaro.toad.execution.CommandExecutionEvent;
import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.executor.AbstractSqlExecutorPool;
import com.raldaro.toad.util.logging.Logger;

import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.function.Consumer;

public class EdbDbmsOutputSupport implements IDbmsOutputSupport {

    /**
     * The first placeholder receives the line text and the second the status read by the loop in
     * after.
     */
    private static final String GET_LINE = "{call DBMS_OUTPUT.GET_LINE(?,?) }";
    private static final String DISABLE = "BEGIN DBMS_OUTPUT.DISABLE; END;";
    /**
     * Chosen in before when enable is true; DISABLE is chosen otherwise.
     */
    private static final String ENABLE = "BEGIN EXEC DBMS_OUTPUT.SERVEROUTPUT(FALSE); DBMS_OUTPUT.ENABLE(100000); END;";

    /**
     * The JVM initializes LazyHolder only on this first call, and class initialization guarantees
     * that one instance is built even under concurrent calls.
     */
    public static EdbDbmsOutputSupport getInstance() {
        return LazyHolder.INSTANCE;
    }

    private EdbDbmsOutputSupport() {
    }

    @Override
    public void before(CommandExecutionEvent ev, boolean enable) {
        try {
            ((AbstractSqlExecutorPool) ev.getConnector().getExecutorPool()).prepareCall(enable ? ENABLE : DISABLE)
                    .ifPresent(statement -> {
                        // Try-with-resources on the lambda parameter closes the statement even
                        // when execute throws.
                        try (statement) {
                            statement.execute();
                        } catch (SQLException e) {
                            Logger.getLogger(this.getClass()).error(e);
                        }
                    });
        } catch (ExecutionException e) {
            Logger.getLogger(this.getClass()).error(e);
        }
    }

    @Override
    public boolean after(CommandExecutionEvent ev, Consumer<String> messageConsumer) {
        try {
            return ((AbstractSqlExecutorPool) ev.getConnector().getExecutorPool()).prepareCall(GET_LINE)
                    .map(statement -> {
                        // Tracks whether any line reached the consumer, which becomes the result
                        // of after.
                        boolean isOutputPrinted = false;
                        try (statement) {
                            statement.registerOutParameter(1, Types.VARCHAR);
                            statement.registerOutParameter(2, Types.INTEGER);
                            statement.execute();
                            // status 0 means a line was read; keep reading until the buffer is empty
                            while (statement.getInt(2) == 0) {
                                messageConsumer.accept(statement.getString(1));
                                isOutputPrinted = true;
                                // Re-executing overwrites both out parameters with the next
                                // buffered line, so the loop stops on the first nonzero status.
                                statement.execute();
                            }
                        } catch (SQLException e) {
                            Logger.getLogger(this.getClass()).error(e);
                        }
                        return isOutputPrinted;
                    }).orElse(Boolean.FALSE);
        } catch (ExecutionException e) {
            Logger.getLogger(this.getClass()).error(e);
        }
        return Boolean.FALSE;
    }

    private static final class LazyHolder {
        private static final EdbDbmsOutputSupport INSTANCE = new EdbDbmsOutputSupport();
    }

}
