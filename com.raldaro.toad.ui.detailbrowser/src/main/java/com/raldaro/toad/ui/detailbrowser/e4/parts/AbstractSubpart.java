/*
 * Base for one tab of a detail browser, showing data about the object held by the parent browser
 * part. createControl renders the tab's toolbar, a separator and a content composite, then calls
 * the subclass's createContent before initPartContext, registers with the parent and requests the
 * first load. Loading runs on LoadJob: _loadData runs on a worker thread, while _showLoadingData
 * runs before it and _showData after it on the UI thread through syncExec. A reload requested
 * while the tab is not selected only sets shouldReload, and the load happens when the tab is
 * activated or brought to the top. A separate job resolves the quick doc for the object and
 * broadcasts it, and the disposed flag stops UI work once preDestroy has run.
 */
package com.raldaro.toad.ui.detailbrowser.e4.parts;

import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IModel;
import com.raldaro.toad.model.events.IObjectListener;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.api.outline.IOutlinePage;
import com.raldaro.toad.ui.detailbrowser.IDetailBrowserPart;
import com.raldaro.toad.ui.detailbrowser.IDetailBrowserSubpartPart;
import com.raldaro.toad.ui.detailbrowser.outline.E4DetailBrowserOutlinePage;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.quickdoc.IModelQuickDocResolver;
import com.raldaro.toad.ui.quickdoc.QuickDocChangedEvent;
import com.raldaro.toad.ui.services.e4.ActiveConnectionService;
import com.raldaro.toad.ui.services.e4.DatabaseSystemFactoryService;
import com.raldaro.toad.ui.util.PartAdapterE4;
import com.raldaro.toad.ui.util.WidgetUtil;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.util.functions.Action;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBar;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.e4.ui.workbench.modeling.IPartListener;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

public abstract class AbstractSubpart implements IDetailBrowserSubpartPart {
    /**
     * One instance per tab; it is rescheduled for every reload instead of being replaced.
     */
    public final class LoadJob extends Job {
        JobChangeAdapter listener = new JobChangeAdapter() {
            @Override
            public void aboutToRun(final IJobChangeEvent event) {
                getOutlinePage().ifPresent(IOutlinePage::updateOutline);
                syncExec(() -> _showLoadingData());
            }

            @Override
            public void done(final IJobChangeEvent event) {
                // The status is compared by identity, which works because run returns only these
                // constants. Any other result, such as one produced by an exception, skips showing
                // data but still clears shouldReload below.
                if (event.getResult() == Status.OK_STATUS) {
                    syncExec(this::setInitialData);
                    // syncExec skips the update once disposed is set, and this check keeps a
                    // disposed tab from starting a quick doc job.
                    if (disposed) {
                        return;
                    }
                    sendQuickDocChanged();
                }
                getOutlinePage().ifPresent(IOutlinePage::updateOutline);
                // Cleared after every outcome except a cancel, so a cancelled load is retried on
                // the next activation.
                if (event.getResult() != Status.CANCEL_STATUS) {
                    shouldReload = false;
                }
            }

            /** The tab's table or tree is drawn once its data is set (see WidgetUtil.reallocateLater). */
            private void setInitialData() {
                _showData(preservedSelection);
                WidgetUtil.reallocateLater(content);
            }
        };

        private LoadJob() {
            super("Loading...");
            // A system job, so it does not show in the progress UI. The adapter drives all UI
            // updates around each run.
            addJobChangeListener(listener);
            setSystem(true);
        }

        public void dispose() {
            // The listener is removed before cancel, so a run that is still finishing cannot
            // update a disposed tab.
            removeJobChangeListener(listener);
            cancel();
        }

        public void reload() {
            // Cancelling first leaves at most one pending run. The 250 ms delay merges bursts:
            // three change events within 250 ms each cancel the previous scheduled run, so the
            // load runs once.
            cancel();
            // run LoadJob if part is active (selected)
            if (parentPart.isSelected(part)) {
                schedule(250l);
            }
            // suspend further schedule until part becomes selected
            else {
                // The outline is still refreshed even though no load runs now.
                getOutlinePage().ifPresent(IOutlinePage::updateOutline);
                shouldReload = true;
            }
        }

        @Override
        protected IStatus run(final IProgressMonitor monitor) {
            // Cancellation is checked only after _loadData returns. A load cancelled midway still
            // finishes but reports CANCEL_STATUS, so done neither shows its data nor clears
            // shouldReload.
            if (!disposed) {
                _loadData(monitor);
            }
            if (monitor.isCanceled()) {
                return Status.CANCEL_STATUS;
            }
            return Status.OK_STATUS;
        }

        /**
         * Both Job hooks defer to the same test, so the job neither schedules nor runs when the
         * tab is unselected, the browser part is hidden or not to be rendered, or the tab is
         * disposed.
         */
        public boolean shouldRun() {
            return shouldSchedule();
        }

        public boolean shouldSchedule() {
            if (!parentPart.isSelected(part) || !getDetailBrowserPart().isVisible()
                    || !getDetailBrowserPart().isToBeRendered() || disposed) {
                return false;
            }
            return true;
        }
    }

    /**
     * Resolves the quick doc on a worker thread by letting the object visit the factory's
     * resolver. The resolver field is written in run and read by the done listener, which
     * broadcasts it only on OK status.
     */
    private final class SendQuickJobJob extends Job {
        protected IModelQuickDocResolver resolver;

        private SendQuickJobJob() {
            super("Updating quick doc...");
            setSystem(true);
            addJobChangeListener(new JobChangeAdapter() {
                @Override
                public void done(final IJobChangeEvent event) {
                    if (event.getResult() == Status.OK_STATUS) {
                        EventBroker.getInstance().send(new QuickDocChangedEvent(resolver));
                    }
                }
            });
        }

        @Override
        protected IStatus run(final IProgressMonitor monitor) {
            getDbo().ifPresent(dbo -> {
                resolver = DatabaseSystemUIFactories.getFactory(dbo).getQuickDocResolver();
                dbo.accept(resolver);
            });
            return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
        }
    }

    @Inject
    protected ActiveConnectionService acs;

    @Inject
    protected IEclipseContext context;

    @Inject
    protected MApplication app;
    @Inject
    protected IConnectionService connectionService;

    /**
     * Undo steps registered by this class and its subclasses, each run once and then cleared in
     * preDestroy.
     */
    protected List<Action> disposeActions = new ArrayList<>();

    /**
     * Kept so the done handler can pass it to WidgetUtil.reallocateLater after data is shown.
     */
    private Composite content;

    /**
     * Set only in preDestroy; run, done and syncExec check it to stop work on a disposed tab.
     */
    private boolean disposed = false;

    @Inject
    protected DatabaseSystemFactoryService factoryService;
    /**
     * Key under which the opener can leave an ISelection in the part's transient data.
     */
    private final String INITIAL_SELECTION = "initialSelection";

    protected final LoadJob loadJob = new LoadJob();

    @Inject
    protected EMenuService menuService;
    @Inject
    protected IDetailBrowserPart parentPart;

    @Inject
    protected MPart part;

    /**
     * A tab loads when it is activated, and when it comes to the top without being activated: the
     * stack selects its first tab by itself when the details open or Describe Object changes.
     */
    private final IPartListener partListener = new PartAdapterE4.PartAdapterE4Builder().activated(this::partActivated)
            .broughtToTop(this::partActivated).build();

    /* Selection handling */
    protected ISelection preservedSelection = StructuredSelection.EMPTY;

    @Inject
    protected IPresentationEngine renderer;

    @Inject
    protected ESelectionService selectionService;

    /**
     * Cancelled and rescheduled by sendQuickDocChanged, so only the latest request completes.
     */
    protected Job sendQuickDocJob = new SendQuickJobJob();

    /**
     * Starts true so the first activation loads. It is set again whenever a reload is deferred and
     * cleared after any load that is not cancelled.
     */
    protected boolean shouldReload = true;

    /* Dependencies */
    @Inject
    protected UISynchronize uiSync;

    private void addOutline(final E4DetailBrowserOutlinePage page) {
        // The outline page is published in this tab's own context so lookups there find it.
        part.getContext().set(IOutlinePage.class, page);
    }

    /**
     * Attaches listeners to input.
     */
    protected void attachDboListener(final IDbo dbo) {
        final IObjectListener<? extends IModel> listener = (event) -> loadJob.reload();
        dbo.addListener(listener);
        disposeActions.add(() -> dbo.removeListener(listener));
    }

    protected void attachInputListeners() {
        getDbo().ifPresent(this::attachDboListener);
    }

    /**
     * _loadData runs on the job's worker thread and must not touch widgets. _showLoadingData and
     * _showData run on the UI thread through syncExec.
     */
    protected abstract void _loadData(IProgressMonitor monitor);

    protected abstract void _showLoadingData();

    protected abstract void _showData(final ISelection selection);

    protected abstract void createContent(final Composite composite, final ESelectionService selectionService);

    @PostConstruct
    private void createControl(final Composite parent, final ESelectionService selectionService,
            final EPartService partService) {
        // A missing value, or one that is not an ISelection, falls back to the empty selection.
        preservedSelection = OptionalInstance.of(part.getTransientData().get(INITIAL_SELECTION), ISelection.class)
                .orElse(StructuredSelection.EMPTY);
        // Tab activations and bring-to-top events drive deferred loads; the listener is removed in
        // preDestroy.
        partService.addPartListener(partListener);
        GridLayoutFactory.fillDefaults().margins(0, 0).spacing(0, 0).applyTo(parent);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(parent);
        // The model toolbar is rendered into the parent above the content, using the part's own
        // context for its handlers.
        final ToolBar toolbar = (ToolBar) renderer.createGui(part.getToolbar(), parent, part.getContext());
        GridDataFactory.fillDefaults().grab(true, false).applyTo(toolbar);
        LabelFactory.createHorizontalSeparator(parent);
        final Composite composite = new Composite(parent, SWT.NONE);
        content = composite;
        GridLayoutFactory.fillDefaults().margins(0, 0).spacing(0, 0).applyTo(composite);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(composite);
        // Content is created before initPartContext, so subclasses can publish the widgets they
        // build here.
        createContent(composite, selectionService);
        initPartContext(part.getContext());
        getDetailBrowserOutlinePage().ifPresent(this::addOutline);
        // The tab registers with the parent before its first load is requested.
        parentPart.addSubPart(part);
        // Attaches the object listeners and calls reload, which either schedules a load or, for an
        // unselected tab, only sets shouldReload.
        initInput();
        // Called directly so the quick doc is resolved once at creation, not only when focus
        // arrives.
        focusGained();
    }

    @Focus
    protected void focusGained() {
        sendQuickDocChanged();
    }

    @Override
    public final Optional<IDbo> getDbo() {
        return parentPart.getDbo();
    }

    /**
     * Both lookups read the outline page from the browser part's context and return empty when
     * none is set.
     */
    private Optional<E4DetailBrowserOutlinePage> getDetailBrowserOutlinePage() {
        return Optional
                .ofNullable(getDetailBrowserPart().getContext().get(E4DetailBrowserOutlinePage.class));
    }

    @Override
    public MPart getDetailBrowserPart() {
        return parentPart.getPart();
    }

    protected Optional<E4DetailBrowserOutlinePage> getOutlinePage() {
        return Optional.ofNullable(parentPart.getPart().getContext().get(E4DetailBrowserOutlinePage.class));
    }

    public MToolBar getToolBar() {
        return part.getToolbar();
    }

    private void initInput() {
        attachInputListeners();
        loadJob.reload();
    }

    protected void initPartContext(final IEclipseContext partContext) {
        partContext.set(IDetailBrowserSubpartPart.class, this);
    }

    public boolean isSelected() {
        // Compares the parent stack's selected element to this part by identity.
        if (this.part.getParent().getSelectedElement() == part) {
            return true;
        }
        return false;
    }

    private void partActivated(final MPart part) {
        // The listener receives events for every part, so only events for this tab's own part are
        // acted on.
        if (this.part == part) {
            activatePart();
        }
    }

    public void activatePart() {
        // Activating a tab that is already up to date does nothing; only a pending reload is run.
        if (shouldReload) {
            loadJob.reload();
        }
    }

    @PreDestroy
    private final void preDestroy(final EPartService partService) {
        // disposed is set first so any queued syncExec or done callback becomes a no-op; then the
        // job is stopped, listeners are detached through disposeActions, and the part listener is
        // removed.
        disposed = true;
        loadJob.dispose();
        preservedSelection = null;
        disposeActions.forEach(Action::execute);
        disposeActions.clear();
        partService.removePartListener(this.partListener);
    }

    /**
     * Restarts the job that resolves the quick doc for the current object and
     * fires a quick doc changed event when it completes.
     */
    private void sendQuickDocChanged() {
        // Restarts the resolution, so a quick doc request still in progress is cancelled in favour
        // of this one.
        sendQuickDocJob.cancel();
        sendQuickDocJob.schedule();
    }

    public final void setSelected() {
        part.getParent().setSelectedElement(part);
    }

    protected void syncExec(final Runnable runnable) {
        // Blocks the caller until the runnable finishes on the UI thread. disposed is checked
        // again there because the tab can be disposed while the call waits.
        uiSync.syncExec(() -> {
            if (!disposed) {
                runnable.run();
            }
        });
    }
}
