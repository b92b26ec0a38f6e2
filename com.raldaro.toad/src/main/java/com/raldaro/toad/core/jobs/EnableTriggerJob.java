/*
 * SQL job that enables or disables a list of triggers, one command per trigger. For each trigger,
 * the runnable gets the command factory provider from that trigger's database-system factories and
 * lets the trigger visit it. It then fetches the ENABLE_TRIGGER or DISABLE_TRIGGER command from
 * the resulting factory. When the run ends, finish writes the new enabled flag onto every trigger
 * in the list and shows a summary status message only for more than one trigger.
 */
package com.raldaro.toad.core.jobs;

import com.raldaro.toad.core.command.ICommandFactory;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.jobs.AbstractSqlJob;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ITrigger;
import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;
import com.raldaro.toad.registry.ICommandFactoryProvider;

import java.util.List;

import org.eclipse.osgi.util.NLS;

public class EnableTriggerJob extends com.raldaro.toad.jobs.AbstractSqlJob {

    static final class EnableTriggerRunnable extends JobRunnable<ITrigger> {

        private final boolean enable;

        EnableTriggerRunnable(List<ITrigger> triggers, boolean enable, ILogSource logSource) {
            // The message template depends on the direction; {0} is filled in elsewhere, per
            // trigger.
            super(triggers, "Alter Triggers", enable ? "Enable {0}" : "Disable {0}", logSource);
            this.enable = enable;
        }

        @Override
        protected void finish() {
            // The model's enabled flag is updated here, before the base class's finish runs.
            dbos.forEach(trigger -> trigger.setEnabled(enable));
            if (dbos.size() > 1) {
                showStatusMessage(enable ? "Triggers have been enabled" : "Triggers have been disabled");
            }

            super.finish();
        }

        @Override
        protected Executable getCommand(ITrigger trigger) {
            ICommandFactoryProvider commandFactoryProvider = DatabaseSystemCoreFactories.getFactory(trigger).getCommandFactoryProvider();
            // The trigger visits the provider before the factory is read, so the factory matches
            // this trigger.
            trigger.accept(commandFactoryProvider);
            ICommandFactory factory = commandFactoryProvider.getCommandFactory();
            return factory.getCommand(enable ? "ENABLE_TRIGGER" : "DISABLE_TRIGGER");
        }

        @Override
        protected void showResult(IDbo dbo) {
            showStatusMessage(NLS.bind(enable ? "Trigger {0} has been enabled" : "Trigger {0} has been disabled", dbo.getName()));
        }
    }

    public EnableTriggerJob(List<ITrigger> triggers, boolean enable, ILogSource logSource) {    	
        super("Alter Triggers");
        setRunnable(new EnableTriggerRunnable(triggers, enable, logSource));
    }
}
