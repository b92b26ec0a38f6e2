/*
 * Drives an e4 schema compare editor part. postConstruct rebuilds the compare input from the
 * part's persisted "input" string. It then puts this part, the input, an outline page, a quick-doc
 * resolver and an actions observer into the Eclipse context, and picks the part's connector. As a
 * listener on the input's compare manager, it turns job start and finish events into a progress
 * indicator on the part's icon; once a comparison finishes, it reruns the serialization job and
 * posts COMPARE_FINISHED. preDestroy undoes the setup: an optional history save, listener removal,
 * disposal of the input and outline page, then a wait for serialization.
 */
package com.raldaro.toad.compare.ui.editor.e4;

import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.helper.CompareSchemasHistoryHelper;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.SchemaCompareSerializationHelper;
import com.raldaro.toad.compare.ui.editor.actions.CompareEditorActionsObserver;
import com.raldaro.toad.compare.ui.editor.e4.progress.CompareProgressState;
import com.raldaro.toad.compare.ui.editor.e4.serialization.SerializationJob;
import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.ui.api.outline.IOutlinePage;
import com.raldaro.toad.ui.jobs.PartIconProgressIndicatorListener;
import com.raldaro.toad.ui.progress.IProgressIndicatorListener;
import com.raldaro.toad.ui.progress.ProgressIndicatorHelper;
import com.raldaro.toad.ui.quickdoc.QuickDocChangedEvent;
import com.raldaro.toad.ui.quickdoc.StringQuickDocResolver;
import com.raldaro.toad.ui.services.IMultipleConnectionsProvider;
import com.raldaro.toad.util.functions.Try;
import com.raldaro.toad.util.logging.Logger;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

public class CompareEditorPart implements CompareManager.ICompareListener, IMultipleConnectionsProvider {

    private final MPart part;
    private final IEventBroker eventBroker;
    private IEclipseContext context;
    private SerializationJob serializationJob;
    private ProgressIndicatorHelper progressIndicator;
    private StringQuickDocResolver quickDocResolver;
    private CompareOutlinePage outlinePage;
    /**
     * Set only by setInput, which runs when createInput succeeds. getConnections,
     * updateProgressIndicator and disposeInput read this field, not postConstruct's local variable
     * of the same name.
     */
    private SchemaCompareEditorInput input;

    @Inject
    public CompareEditorPart(IEclipseContext context, MPart part, IEventBroker eventBroker) {
        this.part = part;
        this.context = context;
        this.eventBroker = eventBroker;
    }

    @PostConstruct
    public void postConstruct() throws Exception {
        context.set(CompareEditorPart.class, this);
        SchemaCompareEditorInput input =
                createInput(part).orElseThrow(() -> new Exception("Unable to initialize editor's input."));
        serializationJob = new SerializationJob(input, part);
        progressIndicator = createProgressIndicator(part);
        // The listener is registered only after the serialization job and progress indicator
        // exist, because the listener callbacks use both.
        input.getCompareManager().addCompareListener(this);
        createOutlinePage(input);
        quickDocResolver = new StringQuickDocResolver("");
        context.set(StringQuickDocResolver.class, quickDocResolver);
        context.set(CompareEditorActionsObserver.class, new CompareEditorActionsObserver());
        // Both connectors go into a HashSet, so an equal source and target collapse to one entry.
        // With size 1, that shared connector becomes the part's IConnector; with size 2,
        // EmptyConnector is used.
        if (getConnections().size() == 1) {
            part.getContext().set(IConnector.class, getConnections().iterator().next());
        } else {
            part.getContext().set(IConnector.class, EmptyConnector.getInstance());
        }
    }

    @PreDestroy
    public void preDestroy() {
        disposeInput();
        Optional.ofNullable(outlinePage).ifPresent(IOutlinePage::dispose);
        if (quickDocResolver.isActive()) {
            EventBroker.getInstance().send(new QuickDocChangedEvent());
        }

        try {
            // Waits for a running serialization to end before the part goes away; an interrupt
            // ends the wait and is not rethrown.
            serializationJob.join();
        } catch (InterruptedException e) {
            Thread.interrupted();
        }
    }

    private void disposeInput() {
        // History is saved before input.dispose(), because saveState is given the input itself.
        if (input.includeInCompareHistory()) {
            CompareSchemasHistoryHelper.getInstance().saveState(input);
        }
        input.getCompareManager().removeCompareListener(this);
        input.dispose();
    }

    private void createOutlinePage(SchemaCompareEditorInput input) {
        outlinePage = new CompareOutlinePage(input);
        ContextInjectionFactory.inject(outlinePage, context);
        part.getContext().set(IOutlinePage.class, outlinePage);
    }

    private Try<SchemaCompareEditorInput> createInput(MPart part) {
        String serializedInput = part.getPersistedState().get("input");
        // On success, setInput stores and publishes the input. On failure, the error is logged and
        // the failed Try is returned, which postConstruct's orElseThrow turns into an exception.
        return Try.ofFailable(() -> SchemaCompareSerializationHelper.deserializeInputFromPersistedState(serializedInput))
                .onSuccess(this::setInput)
                .onFailure(error -> Logger.getLogger(getClass()).error(error));
    }

    protected void setInput(SchemaCompareEditorInput input) {
        this.input = input;
        context.set(SchemaCompareEditorInput.class, this.input);
    }

    public SchemaCompareEditorInput getInput() {
        return input;
    }

    public MPart getPart() {
        return part;
    }

    public IEclipseContext getContext() {
        return context;
    }

    private ProgressIndicatorHelper createProgressIndicator(MPart part) {
        IProgressIndicatorListener listener = new PartIconProgressIndicatorListener(part);
        return new ProgressIndicatorHelper(listener);
    }

    @Override
    public void compareFinished() {
        updateProgressIndicator();
        // Joining first makes the rescheduled serialization start only after any run already in
        // progress finishes; the finished event is then posted with no data.
        try {
            serializationJob.join();
        } catch (InterruptedException e) {
            Thread.interrupted();
        }
        serializationJob.schedule();
        eventBroker.post(CompareEditorEventConstants.COMPARE_FINISHED, null);
    }

    @Override
    public void jobStarted() {
        updateProgressIndicator();
    }

    @Override
    public void jobFinished() {
        updateProgressIndicator();
    }

    /**
     * Synchronized so that start/stop calls from overlapping job callbacks take turns. The running
     * state is recomputed from the input on each call rather than counted.
     */
    private synchronized void updateProgressIndicator() {
        if (new CompareProgressState(input).isCompareRunning()) {
            progressIndicator.startProgress();
        } else {
            progressIndicator.stopProgress();
        }
    }

    @Override
    public Set<IConnector> getConnections() {
        Set<IConnector> connections = new HashSet<>();
        connections.add(input.getSourceConnector());
        connections.add(input.getTargetConnector());
        return connections;
    }
}
