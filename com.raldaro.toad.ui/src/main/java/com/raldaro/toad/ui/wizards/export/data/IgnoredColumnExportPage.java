/*
 * Lets the user choose which columns of each export object are included, in a two-column tree of
 * tables and their columns drawn with checkbox icons. createControl builds the tree and buttons,
 * then initDataBindings observes the job's convertableObjects and shows a "Loading..."
 * placeholder. It loads each object's columns on background threads and swaps in the real list
 * when they finish. Clicks, the space key and the two buttons flip the columns' ignore flags.
 * Every change ends in checkColumns, which scans off the UI thread and posts back the error
 * message and page completion. The job's converter property is the state all of these read and
 * change.
 */
package com.raldaro.toad.ui.wizards.export.data;

import com.raldaro.toad.ui.converter.IExportColumnDataType;
import com.raldaro.toad.ui.converter.IExportColumnType;
import com.raldaro.toad.ui.converter.IWConvertableObject;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.jobs.SqlDataConverterJob;
import com.raldaro.toad.ui.util.viewer.TTreeViewer;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.ui.wizards.data.CommonWizardPage;
import com.raldaro.toad.ui.wizards.data.ExportColumnType;
import com.raldaro.toad.ui.wizards.data.WSqlConvertableObject;
import com.raldaro.toad.ui.wizards.export.data.contentProvider.ObservableListTreeContentProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.databinding.observable.masterdetail.IObservableFactory;
import org.eclipse.jface.databinding.viewers.TreeStructureAdvisor;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.IWizardPage;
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
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

public class IgnoredColumnExportPage extends CommonWizardPage {

    private static final String UNSELECT_ALL = "&Unselect All";
    private static final String SELECT_ALL = "&Select All";

    /**
     * The observed convertableObjects list of the job's converter property. It is null until
     * initDataBindings runs, and selectAll reads it.
     */
    private IObservableList dbosObserveList;

    protected TreeViewer viewer;
    /**
     * The first tree column, kept so its width can be packed to the names once the real input
     * arrives.
     */
    private TreeColumn columnNames;

    /**
     * Column 0 shows names and column 1 data-type labels. Images appear only in column 0.
     */
    private class TreeLabelProvider implements ITableLabelProvider {

        @Override
        public void addListener(ILabelProviderListener listener) {
        }

        @Override
        public void dispose() {
        }

        @Override
        public boolean isLabelProperty(Object element, String property) {
            return false;
        }

        @Override
        public void removeListener(ILabelProviderListener listener) {
        }

        @Override
        public Image getColumnImage(Object element, int columnIndex) {
            if (columnIndex == 1) {
                return null;
            }
            if (element instanceof WSqlConvertableObject) {
                return ImageAdapter.TABLE.getImage();
            } else if (element instanceof ExportColumnType) {
                ExportColumnType column = (ExportColumnType) element;

                // The icon comes from two flags. An exportable column shows checked when not
                // ignored and unchecked when ignored. A column that cannot be exported always
                // shows the disabled box, whatever its ignore flag.
                if (column.isCanExport() && column.isIgnore()) {
                    return ImageAdapter.CHECKBOX_UNCHECKED.getImage();
                } else if (column.isCanExport() && !column.isIgnore()) {
                    return ImageAdapter.CHECKBOX_CHECKED.getImage();
                } else {
                    return ImageAdapter.CHECKBOX_UNCHECKED_DISABLED.getImage();
                }
            }
            return null;
        }

        @Override
        public String getColumnText(Object element, int columnIndex) {
            switch (columnIndex) {
                case 0:
                    if (element instanceof IExportColumnDataType) {
                        IExportColumnDataType column = (IExportColumnDataType) element;
                        return column.getName();
                    } else {
                        // Elements that are not columns, such as table objects and the
                        // "Loading..." placeholder string, show their toString().
                        return element.toString();
                    }
                case 1:
                    // An element that is not a column falls through to the default case and gets
                    // an empty string in column 1.
                    if (element instanceof IExportColumnDataType) {
                        IExportColumnDataType column = (IExportColumnDataType) element;
                        return column.getTypeLabel();
                    }
                default:
                    return "";
            }
        }
    }

    private static final String DESCRIPTION_MESSAGE = "Select Columns to include in export.";

    public IgnoredColumnExportPage(SqlDataConverterJob job) {
        super("Export Data", job);
        setTitle("Columns");
        setDescription(DESCRIPTION_MESSAGE);
    }

    private TreeStructureAdvisor createAdvisor() {
        // Only a WSqlConvertableObject can expand, and only when it has at least one column under
        // the job's current column types. Columns and every other element are leaves.
        TreeStructureAdvisor advisor = new TreeStructureAdvisor() {
            @Override
            public Boolean hasChildren(Object element) {
                if (element instanceof WSqlConvertableObject) {
                    if (((WSqlConvertableObject) element).getColumns(job.getConverterProperty().getColumnTypes())
                            .size() > 0) {
                        return Boolean.TRUE;
                    } else {
                        return Boolean.FALSE;
                    }
                } else {
                    return Boolean.FALSE;
                }
            }
        };
        return advisor;
    }

    /**
     * Runs on a background thread. The first non-ignored column found in any object posts a
     * cleared error and a complete page, and the return ends the whole scan. If every column is
     * ignored, or there are no objects or columns, the error is posted and the page marked
     * incomplete. Results arrive later, so with overlapping calls the page state follows whichever
     * scan posts last.
     */
    protected void checkColumns() {
        CompletableFuture.runAsync(() -> {
            for (IWConvertableObject dbo : job.getConverterProperty()
                    .getConvertableObjects()) {
                for (IExportColumnType type : dbo.getColumns(job.getConverterProperty().getColumnTypes())) {
                    if (!type.isIgnore()) {
                        // Page state is changed through asyncExec because SWT widgets may only be
                        // touched on the UI thread.
                        E4Services.getUISynchronize().asyncExec(() -> {
                            setErrorMessage(null);
                            setPageComplete(true);
                        });
                        return;
                    }
                }
            }
            E4Services.getUISynchronize().asyncExec(() -> {
                setErrorMessage("No columns will be exported based on the selection.");
                setPageComplete(false);
            });
        });
    }

    @Override
    public void createControl(Composite composite) {
        Composite parent = new Composite(composite, SWT.NONE);
        setControl(parent);
        parent.setLayout(new GridLayout(1, false));
        GridData gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, true, true);
        parent.setLayoutData(gd);

        createViewer(parent);

        initDataBindings();
        // checkColumns iterates the object list without a null test, so the first check waits
        // until the list exists.
        if (job.getConverterProperty().getConvertableObjects() != null) {
            checkColumns();
        }
    }

    private IObservableFactory createFactory() {
        // The root observable list is its own child list, and a WSqlConvertableObject yields its
        // observed "columns" bean property. Any other element, including the placeholder string,
        // gets null and has no children.
        IObservableFactory factory = target -> {
            if (target instanceof IObservableList<?>) {
                return (IObservable) target;
            } else if (target instanceof WSqlConvertableObject) {
                return PojoProperties.list("columns").observe(target);
            }
            return null;
        };
        return factory;
    }

    /**
     * Adds a column to the viewer's tree with the given header, starting width and style bits,
     * here passed as sortAttn.
     */
    private TreeColumn createTableColumn(String head, int widthInit, int sortAttn) {
        TreeColumn viewerColumn = new TreeColumn(viewer.getTree(), sortAttn);
        viewerColumn.setWidth(widthInit);
        viewerColumn.setAlignment(33554432);

        viewerColumn.setText(head);
        return viewerColumn;
    }

    private void createViewer(Composite parent) {
        Composite mainPanel = new Composite(parent, 4);
        GridLayoutFactory.fillDefaults().extendedMargins(5, 2, 5, 5).numColumns(2).generateLayout(mainPanel);
        mainPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        viewer = new TTreeViewer(mainPanel, 8456194);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        // The tree gets a height hint of 200, and both columns start 400 wide. The first column is
        // packed to its content once loading finishes.
        gd.heightHint = 200;

        viewer.getTree().setLayoutData(gd);
        viewer.getTree().setHeaderVisible(true);
        viewer.getTree().setLinesVisible(true);

        this.columnNames = createTableColumn("Selected column", 400, 0);
        this.createTableColumn("Data type", 400, 0);

        ButtonsColumnComposite containerColumnsListButtons = new ButtonsColumnComposite(mainPanel);

        // "Select All" passes false, which becomes setIgnore(false) on every column, so all
        // columns are included. "Unselect All" passes true and ignores them all.
        Button btSelectAll = containerColumnsListButtons.addButton(SELECT_ALL);
        btSelectAll.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                selectAll(false);
            }
        });

        Button btUnselectAll = containerColumnsListButtons.addButton(UNSELECT_ALL);
        btUnselectAll.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                selectAll(true);
            }
        });
    }

    /**
     * Sets every column's ignore flag to the argument, then refreshes the tree and checks the
     * selection again. It reads getColumns() without the column-type filter used elsewhere. It
     * casts each object to WSqlConvertableObject and each column to ExportColumnType.
     */
    private void selectAll(boolean isSelected) {
        for (int i = 0; i < dbosObserveList.size(); i++) {
            for (IExportColumnType column : ((WSqlConvertableObject) dbosObserveList.get(i)).getColumns()) {
                ((ExportColumnType) column).setIgnore(isSelected);
            }
        }

        viewer.refresh();
        checkColumns();
    }

    @Override
    public IWizardPage getNextPage() {
        // Refreshes so the labels reflect the latest ignore flags before the wizard moves on.
        viewer.refresh();
        return super.getNextPage();
    }

    /**
     * Toggles the ignore flag of the first selected element when it is a column; a table row does
     * nothing. The element's label is updated, the selection checked again and the whole tree
     * refreshed.
     */
    private void handleEvent() {
        IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
        Object element = selection.getFirstElement();
        if (element instanceof ExportColumnType) {
            ExportColumnType column = (ExportColumnType) element;
            column.setIgnore(!column.isIgnore());
            viewer.update(element, null);
            checkColumns();
            viewer.refresh();
        }
    }

    /**
     * Completes once every object's columns have loaded. It starts already complete, so it is
     * never null before initDataBindings replaces it.
     */
    CompletableFuture columnsLoader = CompletableFuture.completedFuture(null);

    private void initDataBindings() {
        ObservableListTreeContentProvider listContentProvider = new ObservableListTreeContentProvider(createFactory(),
                createAdvisor());
        dbosObserveList = PojoProperties.list("convertableObjects").observe(job.getConverterProperty());

        @SuppressWarnings("unchecked")
        List<CompletableFuture> fs = ((List<IWConvertableObject>) dbosObserveList).stream()
                .map(element -> {
                    if (element instanceof WSqlConvertableObject) {
                        return CompletableFuture.supplyAsync(() -> ((WSqlConvertableObject) element)
                                .getColumns(job.getConverterProperty().getColumnTypes()));
                    }
                    return CompletableFuture.completedFuture(new ArrayList<>());
                }).collect(Collectors.toCollection(ArrayList::new));
        columnsLoader = CompletableFuture
                .allOf(fs.toArray(new CompletableFuture[0]));

        // whenComplete fires on success or failure, so the tree leaves the placeholder even if a
        // load throws. The swap goes through asyncExec, so even when loading is already done it
        // runs after the content provider below is set. The disposal check covers a page closed
        // before loading finished.
        columnsLoader.whenComplete((r, ex) -> E4Services.getUISynchronize().asyncExec(() -> {
            if (!viewer.getControl().isDisposed()) {
                viewer.setInput(dbosObserveList);
                columnNames.pack();
                viewer.expandAll();
            }
        }));

        viewer.setContentProvider(listContentProvider);
        // Until loading completes the tree shows a one-element list holding "Loading...". The
        // factory treats it as the root list, and the label provider shows the string through
        // toString.
        WritableList loadingInput = new WritableList();
        loadingInput.add("Loading...");
        viewer.setInput(loadingInput);
        viewer.setLabelProvider(new TreeLabelProvider());

        viewer.getTree().addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                if (e.keyCode == SWT.SPACE) {
                    handleEvent();
                }
            }
        });

        viewer.getTree().addMouseListener(new MouseAdapter() {

            @Override
            public void mouseUp(MouseEvent e) {
                // A mouse release toggles only when the point lies inside column 0 of the first
                // selected item, that is on the name and checkbox, not on the data-type cell.
                TreeItem[] selection = ((Tree) e.getSource()).getSelection();
                if (selection.length > 0) {
                    TreeItem item = selection[0];
                    if (item != null) {
                        if (item.getBounds(0).contains(e.x, e.y)) {
                            handleEvent();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected String getDefaultMessage() {
        return DESCRIPTION_MESSAGE;
    }

    @Override
    public void setVisible(boolean visible) {
        // Each time the page is shown, the check runs again and the labels are refreshed. This
        // keeps the page in line with the converter property's current objects and column types.
        if (visible) {
            if (job.getConverterProperty().getConvertableObjects() != null) {
                checkColumns();
                viewer.refresh(true);
            }
        }
        super.setVisible(visible);
    }

}
