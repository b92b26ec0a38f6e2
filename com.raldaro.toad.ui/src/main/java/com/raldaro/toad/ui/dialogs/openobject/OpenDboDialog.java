/*
 * Runs an interactive search for database objects whose names match a typed prefix or pattern,
 * limited to the databases and object types checked in two lists on the right. Each edit of the
 * filter text or change of a check invalidates the current OpenDboThread and starts a new one with
 * the current filter and checked lists. The listener callbacks below store progress, the result
 * map and the names of loaded containers in fields, and a RefreshUIJob reads those fields to
 * rebuild the sorted result table, the counters and the progress text. Checked types and
 * containers are saved in dialog settings, and the last filter text is kept per connection in a
 * static map.
 */
package com.raldaro.toad.ui.dialogs.openobject;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IModelType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.dialogs.TSelectionStatusDialog;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.jobs.IRefreshable;
import com.raldaro.toad.ui.jobs.RefreshUIJob;
import com.raldaro.toad.ui.tooltips.TableModelSqlDocTooltip;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.widgets.FilterPanel;
import com.raldaro.toad.util.string.Str;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class OpenDboDialog extends TSelectionStatusDialog implements IOpenDboListener {

    /**
     * Any check change in either list re-reads both checked lists and restarts the search with the
     * current filter text.
     */
    private final class CheckStateListener implements ICheckStateListener {
        @Override
        public void checkStateChanged(CheckStateChangedEvent event) {
            updateAndResetThread();
        }
    }

    /**
     * SWT reports the left mouse button as button 1.
     */
    private static final int MOUSE_BUTTON_LEFT = 1;
    /**
     * Shared by every dialog instance and keyed by connection UUID, so reopening the dialog on the
     * same connection restores the last filter text. Written in close and read in
     * createDialogArea.
     */
    private static Map<UUID, String> prefixMap = new HashMap<>();

    private MessageViewer messageViewer;
    private TableViewer viewer;
    private FilterPanel txtName;
    private Label lblProgress, lblMatchingNum, lblSelectedNum;
    private Composite panelProgress;
    private CheckboxTableViewer typeViewer, databaseViewer;
    private OpenDboThread thread;
    /**
     * Starts empty and is replaced by the map handed to mapInitialized. handleRefresh reads only
     * its keys.
     */
    private Map<IDbo, IDbo> mainList = new ConcurrentHashMap<>();
    private List<ModelType> modelTypes = new ArrayList<>();
    private final IConnector connector;
    /**
     * Denominator for updateProgress, set through setTotalWork.
     */
    protected double totalWork = 0;
    /**
     * Percentage shown next to the progress text, kept between 0 and 99.99, or -1 to hide the
     * progress label.
     */
    private double workDone = 0;
    /**
     * Number of rows selected in the result table, kept current by
     * UpdateSelectedObjectsLabelListener.
     */
    private int selectionCount = 0;

    public OpenDboDialog(IConnector connector, List<ModelType> modelTypes) {
        super(Display.getDefault().getActiveShell());
        this.setTitle("Object Search");
        this.setImage(ImageAdapter.OPEN_OBJECT.getImage());
        this.connector = connector;
        // The list is copied, so later changes to the caller's list do not reach the type viewer.
        this.modelTypes = new ArrayList<ModelType>(modelTypes);
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        final Button okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OPEN_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);

        // JFace creates the button bar after the dialog area, so viewer already exists when it is
        // bound here.
        DataBindingContext dataBindingContext = new DataBindingContext();
        if (supportsObjectDetail()) {
            DataBindingFactory.bindEnabledUponViewerSingleNotNullSelection(dataBindingContext, okButton, viewer);
        } else {
            okButton.setEnabled(false);
        }
    }

    /**
     * Subclasses return false to keep OK disabled and to ignore double-clicks in the result table.
     */
    protected boolean supportsObjectDetail() {
        return true;
    }

    @Override
    public boolean close() {
        // Invalidates the running search before the dialog goes away. Both store calls read from
        // widgets, so they must run before super.close() disposes them.
        if (thread != null) {
            thread.invalidate();
        }
        storeDialog(getDialogSettings());
        storeLastPrefixForConnection();

        return super.close();
    }

    /**
     * Left empty because okPressed sets the result directly from the table selection.
     */
    @Override
    protected void computeResult() {
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        final Composite dialogArea = (Composite) super.createDialogArea(parent);
        // Three columns: the search panel, the vertical separator and the panel holding the two
        // check lists.
        dialogArea.setLayout(new GridLayout(3, false));
        createMainPanel(dialogArea);
        Composite separatorContainer = new Composite(dialogArea, SWT.NONE);
        GridLayout layout = new GridLayout(1, true);
        layout.marginWidth = 0;
        separatorContainer.setLayout(layout);
        separatorContainer.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, false, true, 0, 0));
        LabelFactory.createVerticalSeparator(separatorContainer);
        createRightPanel(dialogArea);
        // A system job is kept out of the Eclipse progress views.
        job.setSystem(true);
        // The check lists must be filled before this call, because saved checks are matched
        // against the item text. checkedTypes and checkedContainers are filled before the saved
        // prefix is put into the filter field.
        restoreDialog(getDialogSettings());
        loadLastPrefixForConnection();
        return dialogArea;
    }

    /**
     * Stacks the container check list above the object type check list, both filling the column.
     */
    private void createRightPanel(final Composite dialogArea) {
        final Composite rightPanel = new Composite(dialogArea, SWT.NONE);
        GridLayout layout = new GridLayout(1, true);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        rightPanel.setLayout(layout);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        rightPanel.setLayoutData(gridData);
        createContainerPanel(rightPanel);
        createTypePanel(rightPanel);
        rightPanel.pack();
    }

    private void createContainerPanel(final Composite rightPanel) {
        final Composite databasePanel = new Composite(rightPanel, SWT.NONE);
        GridLayout layout = new GridLayout(1, true);
        databasePanel.setLayout(layout);
        databasePanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        Label containerLabel = new Label(databasePanel, SWT.NONE);
        containerLabel.setText(getContainerLabelText());
        GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
        containerLabel.setLayoutData(gridData);
        databaseViewer = new DatabaseTableViewer(new Table(databasePanel, SWT.CHECK | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER));
        databaseViewer.addCheckStateListener(new CheckStateListener());
        addMenu(databaseViewer);
        databaseViewer.setInput(connector.getContainers(true));
    }

    /**
     * Subclasses can override this to give the container list a different heading.
     */
    protected String getContainerLabelText() {
        return "Databases:";
    }

    private void createTypePanel(final Composite rightPanel) {
        final Composite typePanel = new Composite(rightPanel, SWT.NONE);
        typePanel.setLayout(new GridLayout(1, true));
        typePanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        Label typeLabel = new Label(typePanel, SWT.NONE);
        GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
        typeLabel.setLayoutData(gridData);
        typeLabel.setText("Object types:");
        typeViewer = new TypeTableViewer(new Table(typePanel, SWT.CHECK | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER));
        typeViewer.addCheckStateListener(new CheckStateListener());
        addMenu(typeViewer);
        typeViewer.setInput(modelTypes);
    }

    private void createMainPanel(Composite dialogArea) {
        final Composite mainPanel = new Composite(dialogArea, SWT.NONE);
        mainPanel.setLayout(new GridLayout(1, true));
        mainPanel.setLayoutData(new GridData(GridData.FILL_BOTH));

        Label tfLabel = new Label(mainPanel, SWT.NONE);
        tfLabel.setText("&Enter name prefix or pattern:");
        GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
        tfLabel.setLayoutData(gridData);

        txtName = new FilterPanel(mainPanel, true);
        // The tooltip lists the pattern forms the field accepts.
        String tooltipText = "Usage: \n" +
                "   - simple text: text\n" +
                "   - wild card characters: * or ?\n" +
                "   - comma separated text: txt1,txt2,txt3...\n" +
                "   - regular expression: [regex]";
        txtName.setToolTipText(tooltipText);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
        gridData.verticalIndent = 0;
        txtName.setLayoutData(gridData);
        // Every edit restarts the search with the new text and the currently checked types and
        // containers.
        txtName.addModifyListener(e -> resetThread(txtName.getFilterValue()));
        txtName.setFocus();
        // Pressing arrow down in the filter selects the first result and moves focus into the
        // table, so the user can go from typing to the results by keyboard. Nothing happens while
        // the table is empty.
        txtName.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (e.keyCode == SWT.ARROW_DOWN && viewer.getTable().getItemCount() > 0) {
                    viewer.setSelection(new StructuredSelection(viewer.getElementAt(0)));
                    viewer.getTable().setFocus();
                }
            }
        });

        // Progress row with the heading on the left and, on the right, the progress text that
        // handleRefresh fills in.
        panelProgress = new Composite(mainPanel, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        panelProgress.setLayout(layout);
        gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
        panelProgress.setLayoutData(gridData);

        Label listLabel = new Label(panelProgress, SWT.NONE);
        listLabel.setText("Matching objects:");
        gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
        gridData.horizontalSpan = 0;
        listLabel.setLayoutData(gridData);

        lblProgress = new Label(panelProgress, SWT.NONE);
        gridData = new GridData(SWT.END, SWT.TOP, true, false);
        lblProgress.setLayoutData(gridData);

        createResultViewer(mainPanel);
        createCounterPanel(mainPanel);
    }

    /**
     * Counter row: the selected count and its caption on the left, the matching count and its
     * caption on the right.
     */
    private void createCounterPanel(Composite mainPanel) {
        Composite panelCounter = new Composite(mainPanel, SWT.NONE);
        GridLayout layout = new GridLayout(4, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        panelCounter.setLayout(layout);
        GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
        panelCounter.setLayoutData(gridData);

        lblSelectedNum = new Label(panelCounter, SWT.NONE);
        gridData = new GridData(SWT.BEGINNING, SWT.TOP, true, false);
        lblSelectedNum.setLayoutData(gridData);

        Label lblSelected = new Label(panelCounter, SWT.NONE);
        lblSelected.setText("selected object(s)");
        gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
        lblSelected.setLayoutData(gridData);

        lblMatchingNum = new Label(panelCounter, SWT.NONE);
        gridData = new GridData(SWT.RIGHT, SWT.TOP, true, false);
        lblMatchingNum.setLayoutData(gridData);

        Label lblMatching = new Label(panelCounter, SWT.NONE);
        lblMatching.setText("matching object(s)");
        gridData = new GridData(SWT.END, SWT.TOP, false, false);
        lblMatching.setLayoutData(gridData);
    }

    private void createResultViewer(Composite mainPanel) {
        // The result table is built inside the panel returned by MessageViewer, which
        // handleRefresh uses to show or hide status messages.
        messageViewer = new MessageViewer(mainPanel);
        Composite tablePanel = messageViewer.create();
        viewer = new ResultTableViewer(tablePanel);

        final Table table = viewer.getTable();
        new TableModelSqlDocTooltip(table).activate();

        // The next three listeners decide whether a refresh scrolls the restored selection back
        // into view.
        addSelectionListener(table);
        addSelectionListenerToVerticalBar(table);
        addMouseWheelListener(table);
        addMouseListener(table);
        viewer.addSelectionChangedListener(new UpdateSelectedObjectsLabelListener());
    }

    /**
     * Keeps selectionCount and the selected-count label in step with the result table selection.
     */
    private final class UpdateSelectedObjectsLabelListener implements ISelectionChangedListener {
        @Override
        public void selectionChanged(SelectionChangedEvent event) {
            selectionCount = viewer.getStructuredSelection().size();
            lblSelectedNum.setText(Integer.toString(selectionCount));
            lblSelectedNum.requestLayout();
        }
    }

    /**
     * A selection made by clicking or with the keys in the table turns reveal on, so later
     * refreshes scroll it back into view.
     */
    private void addSelectionListener(final Table table) {
        table.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                reveal = true;
            }
        });
    }

    /**
     * Scrolling with the scrollbar turns reveal off, so a refresh does not jump back to the
     * selection.
     */
    private void addSelectionListenerToVerticalBar(final Table table) {
        table.getVerticalBar().addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                reveal = false;
            }
        });
    }

    /**
     * The mouse wheel also turns reveal off, for the same reason as scrolling with the scrollbar.
     */
    private void addMouseWheelListener(final Table table) {
        table.addMouseWheelListener(e -> {
            reveal = false;
        });
    }

    private void addMouseListener(Table table){
        table.addMouseListener(new TableMouseListener());
    }

    /**
     * A left double-click acts like pressing Open, and only when object detail is supported.
     */
    private final class TableMouseListener extends MouseAdapter{
        public void mouseDoubleClick(MouseEvent e) {
            if (e.button == MOUSE_BUTTON_LEFT && supportsObjectDetail()) {
                openSelectedObject();
            }
        }

        /**
         * Nothing happens if the first selected element is null or the selection is not
         * structured.
         */
        private void openSelectedObject() {
            ISelection selection = viewer.getSelection();
            if (selection instanceof IStructuredSelection) {
                Object o = ((IStructuredSelection) selection).getFirstElement();
                if (o != null) {
                    okPressed();
                }
            }
        }
    }

    /**
     * Every non-null selected element becomes the result, so several objects can be returned. If
     * the selection is not structured, no result is set and the dialog still closes through
     * super.okPressed.
     */
    @Override
    protected void okPressed() {
        ISelection selection = viewer.getSelection();
        if (selection instanceof IStructuredSelection) {
            IStructuredSelection structuredSelection = ((IStructuredSelection) selection);
            List<Object> selectedObjects = getSelectedObjects(structuredSelection);
            setResult(selectedObjects);
        }
        super.okPressed();
    }

    private List<Object> getSelectedObjects(IStructuredSelection structuredSelection) {
        List<Object> selectedObjects = new ArrayList<Object>();
        for (Object object : structuredSelection.toArray()) {
            if (object != null) {
                selectedObjects.add(object);
            }
        }
        return selectedObjects;
    }

    /**
     * Turns an absolute count into a percentage. For example, with totalWork 400 and done 100,
     * workDone = 100 / 4 = 25.0. A done value above totalWork leaves the previous percentage in
     * place. The result is capped at 99.99, so 100% is never shown. A negative done clears the
     * progress text and sets -1, which hides the label.
     */
    @Override
    public void updateProgress(double done) {
        if (done < 0) {
            progressText = "";
            workDone = -1;
        } else {
            if (done <= totalWork) {
                workDone = done / (totalWork / 100);
            }
            if (workDone >= 99.99)
                workDone = 99.99;
        }
        // The label is not updated here. A refresh is scheduled 200 ms later and the job repaints
        // from the fields.
        job.schedule(200);
    }

    /**
     * Items are saved by their displayed text. Checked types go under one key shared by all
     * connections, while checked containers go under a key suffixed with the connection UUID, so
     * each connection remembers its own databases.
     */
    protected void storeDialog(IDialogSettings settings) {
        List<String> checkedTypes = new ArrayList<String>();
        for (TableItem item : typeViewer.getTable().getItems()) {
            if (item.getChecked()) {
                checkedTypes.add(item.getText());
            }
        }
        settings.put(CHECKED_OBJECTS, checkedTypes.toArray(new String[0]));

        List<String> checkedContainers = new ArrayList<>();
        for (TableItem item : databaseViewer.getTable().getItems()) {
            if (item.getChecked()) {
                checkedContainers.add(item.getText());
            }
        }
        settings.put(CHECKED_CONTAINERS + connector.getUUID(), checkedContainers.toArray(new String[0]));
    }

    /**
     * Restores checks by matching saved texts against item texts, then rebuilds the checked lists
     * that the search reads.
     */
    protected void restoreDialog(IDialogSettings settings) {
        String[] checkedTypes = settings.getArray(CHECKED_OBJECTS);
        // A saved but empty type array leaves every type unchecked. Only a missing array, as on
        // the first run, checks them all.
        if (checkedTypes != null) {
            for (TableItem item : typeViewer.getTable().getItems()) {
                for (String checkedString : checkedTypes) {
                    if (item.getText().equals(checkedString)) {
                        item.setChecked(true);
                        break;
                    }
                }
            }
        } else { // first run select all
            for (TableItem item : typeViewer.getTable().getItems()) {
                item.setChecked(true);
            }
        }
        updateCheckedTypes();

        String[] checkedContainers = settings.getArray(CHECKED_CONTAINERS + connector.getUUID());
        // With no saved containers for this connection, only the first container that reports
        // isCurrentContainer is checked.
        if (checkedContainers == null || checkedContainers.length == 0) {
            for (TableItem item : databaseViewer.getTable().getItems()) {
                if (((IDboContainer) item.getData()).isCurrentContainer()) {
                    item.setChecked(true);
                    break;
                }
            }
        } else {
            for (TableItem item : databaseViewer.getTable().getItems()) {
                for (String checkedString : checkedContainers) {
                    if (item.getText().equals(checkedString)) {
                        item.setChecked(true);
                        break;
                    }
                }
            }
        }
        updateCheckedContainers();
    }

    /**
     * Remembers the filter text for this connection, overwriting any earlier value.
     */
    private void storeLastPrefixForConnection() {
        prefixMap.put(connector.getUUID(), txtName.getFilterValue());
    }

    private void loadLastPrefixForConnection() {
        String prefix = prefixMap.get(this.connector.getUUID());
        // A connection with no stored prefix gets an empty filter field.
        this.txtName.setFilterValue(Str.isEmpty(prefix) ? "" : prefix);
    }

    private IDialogSettings getDialogSettings() {
        // The section name joins the platform ID with the class's string form ("class " plus its
        // qualified name), so all connections of one platform share one settings section.
        return ToadextUiPlugin.getSettings(connector.getPlatform().getID() + OpenDboDialog.class);
    }


    /**
     * A bordered label fills the help slot at the left of the button bar.
     */
    @Override
    protected Control createHelpControl(Composite parent) {
        final Label label = new Label(parent, SWT.BORDER);
        // increase the size of the grid and add a spacer
        ((GridLayout) parent.getLayout()).numColumns++;
        label.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        return label;
    }

    /**
     * Set by updatedCurrentContainer and cleared by resetProgressText or by a negative progress
     * report.
     */
    protected String progressText = "";
    /**
     * Both lists are replaced with new lists on every update instead of being changed in place, so
     * a list already handed to a search thread stays as it was.
     */
    private List<IModelType> checkedTypes = new ArrayList<IModelType>();
    private List<IDboContainer> checkedContainers = new ArrayList<IDboContainer>();
    private static final String CHECKED_OBJECTS = "CHECKED_OBJECTS";
    private static final String CHECKED_CONTAINERS = "CHECKED_CONTAINERS_";

    /**
     * Gives up on the previous search without waiting for it, then starts a new one on the current
     * checked lists.
     */
    private void resetThread(String text) {
        if (thread != null) {
            thread.invalidate();
        }
        thread = createThread(new OpenDboFilter(text, checkedTypes), this, checkedContainers);
        thread.start();
    }

    /**
     * Factory hook for subclasses that need a different thread.
     */
    protected OpenDboThread createThread(OpenDboFilter filter, IOpenDboListener listener, List<IDboContainer> containers) {
        return new OpenDboThread(filter, this, containers);
    }

    @Override
    public String getWindowTitle() {
        return "Object Search";
    }

    @Override
    public Image getWindowImage() {
        return ImageAdapter.OPEN_OBJECT.getImage();
    }

    /**
     * Rebuilds the checked type list in table order from the items' data objects.
     */
    private void updateCheckedTypes() {
        List<IModelType> checked = new ArrayList<IModelType>();
        for (TableItem item : typeViewer.getTable().getItems()) {
            if (item.getChecked()) {
                checked.add((IModelType) item.getData());
            }
        }
        checkedTypes = checked;
    }

    /**
     * Rebuilds the checked container list in table order from the items' data objects.
     */
    private void updateCheckedContainers() {
        List<IDboContainer> checked = new ArrayList<IDboContainer>();
        for (TableItem item : databaseViewer.getTable().getItems()) {
            if (item.getChecked()) {
                checked.add((IDboContainer) item.getData());
            }
        }
        checkedContainers = checked;
    }

    @Override
    public void updatedCurrentContainer(IDboContainer container) {
        // For example, a container whose type display name is "Database" and whose name is "HR"
        // gives "Create index for database [HR]".
        this.progressText = MessageFormat.format("Create index for {0} [{1}]", container.getType().getDisplayName().toLowerCase(), container.getName());
    }

    /**
     * Names of containers reported as loaded. Duplicate names count once. isAllContainersLoaded
     * compares this count against the checked containers.
     */
    private final Set<String> finishedContainers = new HashSet<>();

    @Override
    public void containerLoaded(String containerName) {
        finishedContainers.add(containerName);
    }

    @Override
    public void setTotalWork(int totalWork) {
        this.totalWork = totalWork;
    }

    @Override
    public void mapInitialized(Map<IDbo, IDbo> map) {
        // The dialog keeps the map it is given rather than copying its entries.
        this.mainList = map;
    }

    @Override
    public void refresh(int delay) {
        // Lets the search ask for a repaint after a delay of its own choosing.
        job.schedule(delay);
    }

    // whether a restored selection should be scrolled into view
    private boolean reveal = false;

    /**
     * Runs the repaint on behalf of the callbacks. The checks for no containers and no types come
     * first and show a message with a zero count, then the progress label is updated and the
     * result table is rebuilt.
     */
    private final RefreshUIJob job = new RefreshUIJob("Refreshing...", new IRefreshable() {

        @Override
        public void handleRefresh() {
            if (checkedContainers.isEmpty()) {
                messageViewer.setMessage("No database selected.");
                viewer.setSelection(StructuredSelection.EMPTY);
                lblMatchingNum.setText("0");
                lblMatchingNum.requestLayout();
                return;
            }
            if (checkedTypes.isEmpty()) {
                messageViewer.setMessage("No object type selected.");
                viewer.setSelection(StructuredSelection.EMPTY);
                lblMatchingNum.setText("0");
                lblMatchingNum.requestLayout();
                return;
            }
            if (viewer == null || viewer.getControl().isDisposed()) {
                return;
            }

            if (lblProgress != null && panelProgress != null) {
                if (!Str.isEmpty(progressText) && workDone >= 0) {
                    lblProgress.setText(progressText + String.format(Locale.ENGLISH, " : %.2f%s", workDone, "%"));
                } else {
                    lblProgress.setText("");
                }
                panelProgress.layout(true);
            }

            ISelection selection = viewer.getSelection();
            // ItemComparator fixes the display order. Objects that compare as equal collapse into
            // one row, so the matching count is the size of the set, not of mainList.
            Set<IDbo> set = new TreeSet<IDbo>(new ItemComparator());

            if (selection.isEmpty() && !set.isEmpty()) {
                viewer.getTable().setSelection(0);
            }

            // "No objects found" appears only once every checked container has reported in. While
            // loading continues, an empty or partial list is shown instead.
            if (mainList.isEmpty() && isAllContainersLoaded()) {
                messageViewer.setMessage("No objects found");
                lblMatchingNum.setText("0");
                lblMatchingNum.requestLayout();
                viewer.setSelection(StructuredSelection.EMPTY);
            } else {
                set.addAll(mainList.keySet());
                viewer.setInput(set);
                // Re-applies the previous selection, scrolling it into view only when reveal is
                // on.
                viewer.setSelection(selection, reveal);
                lblMatchingNum.setText(Integer.toString(set.size()));
                lblMatchingNum.requestLayout();
                messageViewer.hideMessage();
            }
        }

        // True once the count of finished names reaches the count of checked containers. For
        // example, 3 checked and 2 finished gives false.
        private boolean isAllContainersLoaded() {
            if (finishedContainers.size() >= checkedContainers.size()) {
                return true;
            }
            return false;
        }
    });

    /**
     * Adds a context menu with Select All and Deselect All to a check list. Checking items this
     * way does not go through the check-state listener, so each action restarts the search itself.
     */
    private void addMenu(final CheckboxTableViewer viewer) {
        Menu menuTable = new Menu(viewer.getTable());
        viewer.getTable().setMenu(menuTable);

        MenuItem item = new MenuItem(menuTable, SWT.NONE);
        item.setText("Select &All");
        item.setImage(ImageAdapter.SELECT_ALL.getImage());
        item.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                viewer.setAllChecked(true);
                updateAndResetThread();
            }
        });

        item = new MenuItem(menuTable, SWT.NONE);
        item.setText("Deselect All");
        item.setImage(ImageAdapter.SELECT_NONE.getImage());
        item.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                viewer.setAllChecked(false);
                updateAndResetThread();
            }
        });
    }

    /**
     * The checked lists must be rebuilt before resetThread, because it hands those fields to the
     * new filter and thread.
     */
    private void updateAndResetThread() {
        updateCheckedContainers();
        updateCheckedTypes();
        resetThread(txtName.getFilterValue());
    }

    /**
     * Clears the progress text, so the next refresh blanks the progress label.
     */
    @Override
    public void resetProgressText() {
        progressText = "";
    }
}
