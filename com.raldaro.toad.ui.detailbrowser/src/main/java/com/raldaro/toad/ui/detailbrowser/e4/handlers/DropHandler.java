/*
 * Drops the database objects selected in the detail browser. Selection entries are narrowed to
 * objects whose database system supports the DROP command, and the user must confirm. Then one
 * combined script, built from each object's drop statement, runs through the connector's executor
 * pool under a progress dialog. On success it publishes DBO/DROPPED events, invalidates the
 * dropped objects and reloads the part's object, and the connection's commit confirmator is then
 * consulted. Subclasses change which entries are dropped through getDropables and whether
 * dependents go too through cascade.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.detailbrowser.IDetailBrowserSubpartPart;
import com.raldaro.toad.ui.dialogs.SheetProgressMonitorDialog;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.IDboCommandSupportResolver;
import com.raldaro.toad.ui.log.WorkLogManager;
import com.raldaro.toad.ui.script.IScriptCreator;
import com.raldaro.toad.ui.util.commands.UICommand;
import com.raldaro.toad.util.logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.inject.Inject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

public class DropHandler extends AbstractDropHandler {

    /**
     * Asks the UI factory of the object's database system for a DROP support resolver; the object
     * visits the resolver, which then reports whether dropping is supported.
     */
    private final class DropPredicate implements Predicate<IDbo> {
        @Override
        public boolean test(IDbo dbo) {
            IDboCommandSupportResolver resolver = DatabaseSystemUIFactories.getFactory(dbo)
                    .createDboCommandSupportResolver(UICommand.DROP);
            dbo.accept(resolver);
            return resolver.supports();
        }
    }

    @Inject
    private IEventBroker eventBroker;

    @Inject
    private WorkLogManager workLogManager;

    @CanExecute
    private boolean canExecute(IDetailBrowserSubpartPart part) {
        // Enabled only when the part has an object and at least one selected entry passes the drop
        // filter.
        return part.getDbo()
                .map(d -> getStream(part.getSelection()).count() > 0)
                .orElse(false);
    }

    private boolean doConfirm(List<IDbo> dbos) {
        // Cascade wording names the single object's type. The plain wording gives the display type
        // and name for one object, or the count for several, such as "Are you sure you want to
        // drop 3 selected objects?".
        if (cascade()) {
            return confirmDrop(dbos.size() == 1
                    ? NLS.bind("Drop selected {0} and its dependent objects?",
                    dbos.iterator().next().getType().getName().toLowerCase())
                    : "Drop selected objects and their dependent objects?");
        } else {
            return confirmDrop(dbos.size() == 1
                    ? getActionMessageForOneObject("Are you sure you want to drop {0}: {1}?", dbos.iterator().next())
                    : NLS.bind("Are you sure you want to drop {0} selected objects?", dbos.size()));
        }
    }

    /**
     * The dbo argument is the part's object: it supplies the script creator and connector for
     * every entry, and it is reloaded after success.
     */
    protected void drop(IProgressMonitor monitor, List<IDbo> dbos, IDbo dbo) {
        monitor.beginTask("Dropping...", 1);
        IScriptCreator scriptCreator = UIRegistry.getScriptCreator(dbo);
        // Each object's drop statement is appended by source text into one new SqlScript, so all
        // statements run as a single batch; an empty list yields an empty script.
        ISqlScript dropScript = dbos.stream()
                .map(d -> scriptCreator.drop(d, cascade()))
                .reduce(new SqlScript(), (a, b) -> {
                    a.append(b.getSource());
                    return a;
                });
        
        //Make sure the commands from the drop script are user commands
        for (IExecutable cmd : dropScript.getCommands()) {
        	cmd.setLogLevel(IExecutable.LogLevel.USER);
        }

        // Runs the combined commands in the connector's executor pool, tagged with the current
        // work-log source, at statement-execution priority.
        dbo.getConnector()
                .getExecutorPool()
                .executeInUIE(dropScript.getCommands(), workLogManager.getCurrentSource(),
                        ExecutorOperationPriority.STATEMENT_EXECUTION);

        // Refresh runs only if no command failed. Events are sent before the objects are
        // invalidated, and the part's object is reloaded last.
        if (!dropScript.hasExecutionException()) {
        	monitor.subTask("Refreshing...");
        	dbos.forEach(this::sendDropEvent);
        	dbos.forEach(IDbo::invalidate);
        	dbo.reloadLazy();
        }
        monitor.done();
    }

    private boolean sendDropEvent(IDbo dbo) {
        // IEventBroker.send delivers the event synchronously to subscribers of the DBO/DROPPED
        // topic.
        return eventBroker.send("DBO/DROPPED", dbo);
    }

    /**
     * Defaults to no cascade; DropCascadeHandler overrides it to true.
     */
    protected boolean cascade() {
        return false;
    }

    private void execute(IStructuredSelection selection, IDbo dbo) {
        // Collected once so that the confirmation and the drop act on the same objects.
        List<IDbo> dbos = getStream(selection).collect(Collectors.toList());
        if (doConfirm(dbos)) {
            try {
                // The flags ask for a forked, non-cancelable run of the drop.
                new SheetProgressMonitorDialog(Display.getDefault().getActiveShell())
                        .run(true, false, monitor -> drop(monitor, dbos, dbo));               
                // The commit prompt appears whenever run returns without throwing, including after
                // a drop script that recorded an execution failure.
                IConnector c = dbo.getConnector();
                DatabaseSystemUIFactories.getFactory(c)
    	                .getCommitConfirmator()
    	                .ensureCommit("AutoCommit is off! Do you want to commit the transaction to drop the object now?", c);
            } catch (InterruptedException | InvocationTargetException e) {
                // Interruptions and failures from the runnable are only logged; no message is
                // shown from here.
                Logger.getLogger(getClass()).error(e);
            }
        }
    }

    @Execute
    private void execute(IDetailBrowserSubpartPart part) {
        // Does nothing when the part has no object.
        part.getDbo().ifPresent(dbo -> execute(part.getSelection(), dbo));
    }

    private String getActionMessageForOneObject(String message, IDbo object) {
        String typeName = object.getType().getDisplayName().toLowerCase();
        String objectName = object.getName();
        return NLS.bind(message, typeName, objectName);
    }

    private Stream<IDbo> getStream(IStructuredSelection selection) {
        return getDropables(selection).filter(new DropPredicate());
    }

    /**
     * Returns a raw Stream so that subclasses can map selection entries to other objects, as
     * DropIndexHandler does with index columns; by default it keeps only IDbo entries.
     */
    protected Stream getDropables(IStructuredSelection selection) {
        return selection
                .toList()
                .stream()
                .filter(IDbo.class::isInstance)
                .map(IDbo.class::cast);
    }
}
