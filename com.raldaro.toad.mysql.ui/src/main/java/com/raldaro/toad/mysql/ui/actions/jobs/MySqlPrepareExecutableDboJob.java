/*
 * Prepares a MySQL routine for execution. The inherited prepareExecutable hook checks whether the
 * inherited dboRunnable is an ISqlRoutine. If it is, the hook reloads the object and builds a
 * SqlExecutableObject carrying one MySqlExecutableArgument per routine argument. For any other
 * object it returns null.
 */
package com.raldaro.toad.mysql.ui.actions.jobs;

import com.raldaro.toad.model.IModelType;
import com.raldaro.toad.model.IRoutine;
import com.raldaro.toad.model.ISqlRoutine;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.model.run.IDboExecutable;
import com.raldaro.toad.mysql.model.AbstractMySqlObject;
import com.raldaro.toad.mysql.ui.run.MySqlExecutableArgument;
import com.raldaro.toad.ui.jobs.PrepareExecutableDboJob;
import com.raldaro.toad.ui.run.AbstractExecutableObject;
import com.raldaro.toad.ui.run.ExecuteRunnableProvider;
import com.raldaro.toad.ui.run.SqlExecutableObject;

public class MySqlPrepareExecutableDboJob extends PrepareExecutableDboJob {
    public MySqlPrepareExecutableDboJob(IDboExecutable dbo) {
        super(dbo);
    }

    public MySqlPrepareExecutableDboJob(IDboExecutable dbo, boolean runImmediately, boolean setParameters) {
        super(dbo, runImmediately, setParameters);
    }

    private AbstractExecutableObject createFunctionExecutable(AbstractMySqlObject dbo) {
        // Reloads with LoadType.RELOAD before any property is read below, so the script name,
        // name, type, connector and arguments all come from that load.
        dbo.load(LoadType.RELOAD);

        SqlExecutableObject object = new SqlExecutableObject(dboRunnable,
                                                    dbo.getScriptName(true),
                                                    dbo.getName(),
                                                    (IModelType) dbo.getType(),
                                                    dbo.getConnector(),
                                                    new ExecuteRunnableProvider());
        // The object must also implement IRoutine or this cast fails. Each argument is wrapped
        // with the new executable object passed to its constructor and is given the connector of
        // dboRunnable.
        for (RoutineArgument arg : ((IRoutine)dbo).getRoutineArguments()) {
            MySqlExecutableArgument executableArgument = new MySqlExecutableArgument(arg, object);
            executableArgument.setConnector(dboRunnable.getConnector());
        }
        return object;
    }

    @Override
    protected AbstractExecutableObject prepareExecutable() {
        // Only ISqlRoutine objects are handled, and they are assumed to also be
        // AbstractMySqlObject instances for the cast below.
        if (dboRunnable instanceof ISqlRoutine) {
            return createFunctionExecutable((AbstractMySqlObject)dboRunnable);
        }
        return null;
    }
}
