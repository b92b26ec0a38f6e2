/*
 * Debounces quick-doc updates for a parsed token. doSchedule stores the token and starts the job
 * after a delay. run reads the token's model definition and asks the connector's model finder for
 * the matching database object. A found object is loaded and visited by its database system's
 * quick-doc resolver, which is then published in a QuickDocChangedEvent; no match publishes the
 * default resolver. The token field is the state shared between scheduling and the run.
 */
package com.raldaro.toad.ui.sqlviewer;

import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.IConnectorProvider;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.quickdoc.AliasModelQuickDocResolverExtension;
import com.raldaro.toad.ui.quickdoc.IModelQuickDocResolver;
import com.raldaro.toad.ui.quickdoc.IQuickDocViewDocResolver;
import com.raldaro.toad.ui.quickdoc.QuickDocChangedEvent;
import com.raldaro.toad.util.progress.ProgressMonitorProgressWatcher;

import java.util.Optional;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

final class QuickDocChangeJob extends Job {
    private final IConnectorProvider connectorProvider;
    private IToken token;

    QuickDocChangeJob(IConnectorProvider connectorProvider) {
        super("");
        // As a system job it is kept out of the normal progress views.
        setSystem(true);
        this.connectorProvider = connectorProvider;
    }

    void doSchedule(IToken token) {
        // Cancelling before rescheduling means a burst of calls looks up only the last token; for
        // example, three calls within 250 ms give one lookup. A null token only cancels and leaves
        // the stored token as it was.
        this.cancel();
        if (token != null) {
            this.token = token;
            this.schedule(250L);
        }
    }

    private IStatus findModel(final IProgressMonitor monitor, final IToken token) {
        // A token without a "model-definition" attribute ends the run as cancelled, and no event
        // is sent.
        final var modelDef = Optional.ofNullable((ModelDefinition) token.getAttribute("model-definition"));
        return modelDef.map(md -> findModel(monitor, token, md)).orElse(Status.CANCEL_STATUS);
    }

    private IStatus findModel(final IProgressMonitor monitor, final IToken token, final ModelDefinition md) {
        try {
            final var watcher = new ProgressMonitorProgressWatcher(monitor);
            // The watcher passes the job's monitor into the finder and into the object load, so
            // cancelling the job reaches both.
            connectorProvider.getConnector().getModelFinder()
                    .find(md, true, watcher).ifPresentOrElse(dbo -> switchResolver(watcher, dbo, token), this::switchEmptyResolver);
        } catch (InterruptedException e) {
            return Status.CANCEL_STATUS;
        }
        // Even after a successful lookup and event, a cancelled monitor reports the run as
        // cancelled.
        return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
    }

    private void switchEmptyResolver() {
        EventBroker.getInstance()
                .send(new QuickDocChangedEvent(IModelQuickDocResolver.DEFAULT));
    }

    @Override
    protected IStatus run(IProgressMonitor monitor) {
        var modelDef = Optional.ofNullable(token);
        return modelDef.map(token -> findModel(monitor, token)).orElse(Status.CANCEL_STATUS);
    }

    private void switchResolver(final ProgressMonitorProgressWatcher watcher, final IDbo dbo, final IToken token) {
        try {
            dbo.load(LoadType.LOAD, watcher);

            final var resolver = DatabaseSystemUIFactories.getFactory(dbo).getQuickDocResolver();

            // For alias tokens, the factory's resolver is wrapped together with the alias text.
            final IQuickDocViewDocResolver resolverExt = token.getCategory() == Category.ALIAS ? new AliasModelQuickDocResolverExtension(resolver, token.getText()) : resolver;
            // The resolver must also implement IDboVisitor for this cast; it visits the loaded
            // object before it is published.
            dbo.accept((IDboVisitor)resolverExt);

            EventBroker.getInstance().send(new QuickDocChangedEvent(resolverExt));
        } catch(final InterruptedException ignored) {
            // interrupted while loading: keep the current resolver
        }
    }
}
