/*
 * An Eclipse 4 part that shows one registered executable at a time below a header with its name,
 * icon and latest status. Each registered executable gets one RunExecutableComposite in
 * resultsContainer. The view listens to each composite's status and stacks the composites in
 * executablePane, and updateLayout brings one to the top. registerExecutable creates or reuses a
 * composite and can queue the executable on the shared RunExecutableJob. unregister disposes
 * composites and falls back to another one or to the empty label. Event-broker topics let other
 * code switch the shown composite or connection, and runEnabled, derived from the latest status,
 * is exposed through isRunEnabled.
 */
package com.raldaro.toad.ui.run;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.run.IDboExecutable;
import com.raldaro.toad.ui.api.selectors.ModelChildrenSelector;
import com.raldaro.toad.ui.images.IconFactory;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.ui.views.E4ViewPart;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.model.application.MApplicationElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.Selector;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class RunExecutableView extends E4ViewPart
        implements RunExecutableStatusListener, IExecutableRegister {

    /**
     * Two-column header: the left column stacks the title and a status row, and the routine icon
     * fills the right column.
     */
    private class HeadComposite extends Composite {
        private Label iconLabel;
        private Composite statusComposite;
        private Label statusImage;
        private Label statusLabel;
        private Label titleLabel;

        HeadComposite(Composite parent, int style) {
            super(parent, style);
            create();
        }

        private void create() {
            GridLayout layout = new GridLayout(2, false);
            // INHERIT_FORCE makes every child label take the header's background, which
            // createPartControl sets to white.
            setBackgroundMode(SWT.INHERIT_FORCE);

            layout.horizontalSpacing = 0;
            layout.verticalSpacing = 0;
            layout.marginHeight = 0;
            layout.marginWidth = 0;

            setLayout(layout);

            Composite labelComposite = new Composite(this, SWT.NONE);
            labelComposite.setLayout(new GridLayout(1, true));
            labelComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

            titleLabel = new Label(labelComposite, SWT.NONE);
            titleLabel.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
            titleLabel.setFont(JFaceResources.getBannerFont());
            titleLabel.setText("No routine selected.");
            statusComposite = new Composite(labelComposite, SWT.NONE);
            statusComposite.setLayout(new GridLayout(2, false));
            statusComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

            statusImage = new Label(statusComposite, SWT.NONE);
            statusImage.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, false));

            statusLabel = new Label(statusComposite, SWT.WRAP);
            statusLabel.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, true));
            statusLabel.setText("");
            statusLabel.setToolTipText("");

            statusComposite.layout();

            // Starts with a generic run icon; update(AbstractExecutableObject) swaps in the icon
            // for the shown executable.
            iconLabel = new Label(this, SWT.NONE);
            iconLabel.setImage(ImageAdapter.RUN_PRC.getImage());
            iconLabel.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, true));
        }

        void update(AbstractExecutableObject executable) {
            titleLabel.setText(new StringBuilder().append(executable.getType().getDisplayName()).append(": ")
                    .append(executable.getDisplayName()).toString());

            iconLabel.setImage(IconFactory.get(executable));
        }

        /**
         * ARGS_OK falls to the default branch and leaves img null, which clears any icon left from
         * an earlier status.
         */
        void update(RunExecutableStatus status) {
            Image img = null;
            String message = status.getMessage();
            String statusText = message;

            switch (status.getType()) {
            case ARGS_ERROR:
                img = ImageAdapter.ERROR_SMALL.getImage();
                break;

            case EXEC_OK:
                img = ImageAdapter.SUCCESS.getImage();
                break;

            case EXEC_RUNNING:
                img = ImageAdapter.ACTIVE.getImage();
                break;

            case EXEC_ERROR:
                img = ImageAdapter.ERROR_SMALL.getImage();
                // Drops everything up to the first "Exception:" plus an optional " ERROR:"; for
                // example "Error occurred: java.sql.SQLException: ERROR: bad value" becomes "bad
                // value" and the label reads "Routine Execution Error: bad value".
                message = message.replaceFirst("^.*?Exception:( ERROR:)?\\s*", "");
                statusText = NLS.bind("Routine Execution Error: {0}", message);
                break;

            default:
                break;
            }

            statusImage.setImage(img);

            // Newlines are flattened for the one-line label, while the tooltip keeps the message
            // with its line breaks.
            statusLabel.setText(statusText.replaceAll("\\n", " "));
            statusLabel.setToolTipText(message);

            statusComposite.layout();
        }
    }

    @Inject
    private EModelService modelService;

    @Inject
    private EPartService partService;

    @Inject
    private IEventBroker eventBroker;

    private IConnector activeConnector = null;
    private Composite contentPane;
    AbstractExecutableObject currentExecutable;
    private Label emptyViewLabel;
    private StackLayout executableLayout;
    private Composite executablePane;
    private HeadComposite headComposite;
    private StackLayout mainLayout;
    private Composite mainPane;
    /**
     * One composite per registered executable, keyed by the executable itself; being a HashMap,
     * its iteration order is not registration order.
     */
    private final Map<AbstractExecutableObject, RunExecutableComposite> resultsContainer = new HashMap<AbstractExecutableObject, RunExecutableComposite>();
    /**
     * False while arguments are invalid or a run is in progress; recomputed on every status
     * change.
     */
    boolean runEnabled;

    @PostConstruct
    public void createPartControl(Composite parent, MPart part) {
        parent.setLayout(LayoutFactory.createGridLayout(1, 0, 0, 0, 0));
        parent.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));

        contentPane = new Composite(parent, SWT.NONE);
        contentPane.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1));

        // mainLayout switches between the empty label and mainPane, and executableLayout inside
        // mainPane switches between the registered composites.
        mainLayout = new StackLayout();
        contentPane.setLayout(mainLayout);

        emptyViewLabel = new Label(contentPane, SWT.NONE);
        emptyViewLabel.setText("No routine selected.");

        contentPane.setBackground(contentPane.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
        emptyViewLabel.setForeground(emptyViewLabel.getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND));

        mainPane = new Composite(contentPane, SWT.NONE);
        GridLayout gridLayout = new GridLayout(1, true);
        gridLayout.verticalSpacing = 0;
        mainPane.setLayout(gridLayout);
        
        headComposite = new HeadComposite(mainPane, SWT.BORDER);
        headComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
        headComposite.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
        executablePane = new Composite(mainPane, SWT.NONE);
        executablePane.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

        executableLayout = new StackLayout();
        executablePane.setLayout(executableLayout);

        // The view starts empty; the first registerExecutable call switches to mainPane.
        mainLayout.topControl = emptyViewLabel;
        contentPane.layout();

        // Puts this view into the part's context so other code can look it up by its class.
        part.getContext().set(RunExecutableView.class, this);
    }

    public IConnector getActiveConnector() {
        return this.activeConnector;
    }

    public AbstractExecutableObject getCurrentExecutable() {
        return currentExecutable;
    }

    /**
     * Matches on the hash code of each executable's dbo, so two distinct dbo objects with equal
     * hash codes also match; returns the first hit in map order, or null.
     */
    public AbstractExecutableObject getExecutable(IDboExecutable dbo) {
        for (AbstractExecutableObject executable : resultsContainer.keySet()) {
            if (executable.getExecutableDbo()
                    .hashCode() == dbo.hashCode()) {
                return executable;
            }
        }
        return null;
    }

    public Map<AbstractExecutableObject, RunExecutableComposite> getResultContainer() {
        return resultsContainer;
    }

    @Override
    public boolean isExecutableRegistered(AbstractExecutableObject executable) {
        if (executable == null) {
            return false;
        }
        return resultsContainer.get(executable) != null ? true : false;
    }

    public boolean isRunEnabled() {
        return this.runEnabled;
    }

    @Override
    public void registerExecutable(AbstractExecutableObject ex, boolean runImmediately) {
        if (ex == null) {
            return;
        }

        // Every registration replaces the empty label with the main pane, even when the composite
        // already exists.
        mainLayout.topControl = mainPane;
        contentPane.layout();

        RunExecutableComposite composite = resultsContainer.get(ex);
        AbstractExecutableObject executable = ex;

        // For a key that is already registered, the stored composite's executable is used; it can
        // be a different instance that equals ex.
        if (composite != null) {
            executable = composite.getExecutable();
        } else {
            // Only executables with arguments get a bordered composite.
            composite = new RunExecutableComposite(executablePane, executable.getArguments().isEmpty() ? SWT.NONE : SWT.BORDER, executable);
            composite.addRunStatusListener(this);

            resultsContainer.put(executable, composite);
        }

        if (runImmediately) {
            RunExecutableJob runExecutableJob = RunExecutableJob.getInstance();
            // addToRun may refuse a duplicate or a disconnected executable; schedule is still
            // called, and run then returns at once on an empty queue.
            runExecutableJob.addToRun(executable);
            runExecutableJob.schedule();
        }

        updateLayout(composite);
        
        this.activeConnector = executable.getConnector();

        partService.activate(part);
    }

    /**
     * Shows the empty label and restores the part label; callers lay out contentPane afterwards.
     */
    private void reset() {
        mainLayout.topControl = emptyViewLabel;

        part.setLabel("Run Routines");
    }

    @PreDestroy
    public void dispose() {
        // Drops only the map's references; the composites are child widgets and are disposed with
        // the part's widget tree.
        resultsContainer.clear();
    }

    public void setActiveConnector(IConnector connector) {
        this.activeConnector = connector;
    }

    private void setExecutable(AbstractExecutableObject e) {
        this.currentExecutable = e;
    }

    @Focus
    public void setFocus() {
    }

    private void setRunEnabled(boolean enabled) {
        this.runEnabled = enabled;
    }

    @Override
    public void statusChanged(RunExecutableStatus status) {
        // For example, EXEC_RUNNING and ARGS_ERROR give false, while ARGS_OK, EXEC_OK and
        // EXEC_ERROR give true.
        setRunEnabled(status.getType() != RunExecutableStatus.Type.ARGS_ERROR &&
                      status.getType() != RunExecutableStatus.Type.EXEC_RUNNING);

        headComposite.update(status);
        mainPane.layout();
    }

    public void unregister(AbstractExecutableObject executable) {
        if (executable == currentExecutable) {
            setExecutable(null);
        }

        if (executable != null) {
            // Matching keys are collected into a list first, because removing from the map while
            // streaming its key set would throw ConcurrentModificationException.
            List<AbstractExecutableObject> toRemove = resultsContainer.keySet()
                    .stream()
                    .filter(e -> e.getExecutableDbo()
                            .hashCode() == executable.hashCode())
                    .collect(Collectors.toList());

            toRemove.stream().forEach(e -> {
                RunExecutableComposite c = resultsContainer.remove(e);
                
                if (c != null) {
                    c.dispose();
                }
            });
        }

        // Falls back to the last entry in HashMap iteration order, which is not necessarily the
        // executable registered last.
        if (!resultsContainer.isEmpty()) {
            Object[] entries = resultsContainer.entrySet().toArray();
            Map.Entry<AbstractExecutableObject, RunExecutableComposite> entry = (Map.Entry<AbstractExecutableObject, RunExecutableComposite>) entries[entries.length - 1];
            if (entry != null) {
                updateLayout(entry.getValue());
            }
        } else {
            reset();
        }

        contentPane.layout();
        
        // Asks the renderer to re-evaluate enablement of the items in this part's toolbar now that
        // the shown executable or runEnabled may have changed.
        eventBroker.post("org/eclipse/e4/ui/renderer/requestEnablementUpdate",
                         new ModelChildrenSelector(part.getToolbar(), modelService));
    }

    /**
     * The view only hears live status changes, so the status saved in the composite is replayed
     * here to bring the header, runEnabled and currentExecutable in line with the composite
     * brought to the top.
     */
    private void updateLayout(RunExecutableComposite c) {
        c.showFirstTab();

        executableLayout.topControl = c;
        AbstractExecutableObject e = c.getExecutable();

        statusChanged(c.getLastStatus());

        setExecutable(e);
        headComposite.update(e);

        executablePane.layout();

        c.setFocus();
    }

    @Optional
    @Inject
    private void notifyCResultChanged(@UIEventTopic("RUN_EXECUTABLE/RESULT_CHANGED") RunExecutableComposite result) {
        updateLayout(result);
    }

    @Optional
    @Inject
    private void notifyConnectionChanged(@UIEventTopic("RUN_EXECUTABLE/CONNECTION_CHANGED") IConnector connector) {
        // Shows the first composite, in map order, whose executable uses exactly this connector
        // instance; send delivers synchronously, and only the open-declaration and run tool items
        // are re-evaluated.
        for (Map.Entry<AbstractExecutableObject, RunExecutableComposite> entry : getResultContainer().entrySet()) {
            if (entry.getKey().getConnector() == connector) {
                setActiveConnector(connector);
                updateLayout(entry.getValue());

                Selector selector = ((MApplicationElement element) -> {
                    return Arrays.asList("com.raldaro.toad.ui.runexecutable.handledtoolitem.opendeclaration",
                                         "com.raldaro.toad.ui.runexecutable.handledtoolitem.run")
                            .stream()
                            .anyMatch(e -> e.equals(element.getElementId()));
                });

                eventBroker.send("org/eclipse/e4/ui/renderer/requestEnablementUpdate", selector);
                break;
            }
        }
    }
}
