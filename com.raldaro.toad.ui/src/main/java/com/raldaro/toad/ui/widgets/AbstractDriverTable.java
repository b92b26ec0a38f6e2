/*
 * Shows a platform family's database driver adapters in a three-column table with Add and Remove
 * buttons, and tracks a default driver path that, when checkboxes are drawn, appears as the single
 * checked row. Subclasses supply the active and inactive adapter lists, the platform family and a
 * shared list of driver tables. Add moves a matching inactive adapter, or a newly created one,
 * into the active list. Remove moves the removable selected adapters to the inactive list. Each
 * change ends in update, which writes both lists back to the platform family and refreshes this
 * table and the other registered tables.
 */
package com.raldaro.toad.ui.widgets;

import com.raldaro.toad.adapter.AbstractDatabaseAdapter;
import com.raldaro.toad.core.DbPlatformFamily;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.viewer.SimpleTableContentProvider;
import com.raldaro.toad.ui.viewer.SimpleTableLabelProvider;
import com.raldaro.toad.util.string.Str;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.util.Util;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Base widget implementation for multiple Driver table
 * 
 * 
 */
public abstract class AbstractDriverTable implements IDriverTable
{
    private final class TableContentProvider extends SimpleTableContentProvider
    {
        @Override
        @SuppressWarnings("rawtypes")
        public Object[] getElements(Object inputElement)
        {
            // Any Collection is accepted as input, such as the active adapter list set by
            // resetAdapters; any other input gives an empty table.
            if (inputElement instanceof Collection)
            {
                return ((Collection) inputElement).toArray();
            }
            return new Object[] {};
        }
    }

    private final class TableLabelProvider extends SimpleTableLabelProvider
    {
        @Override
        public String getColumnText(Object element, int columnIndex)
        {
            if (element instanceof AbstractDatabaseAdapter)
            {
                AbstractDatabaseAdapter adapter = (AbstractDatabaseAdapter) element;
                // Column indexes follow the order in which create adds the File Name, Location and
                // Version columns.
                switch (columnIndex)
                {
                case 0:
                    return adapter.getDriverFileName();
                case 1:
                    return adapter.getDriverLocation();
                case 2:
                    return adapter.getDriverVersion();
                default:
                    break;
                }
            }
            return super.getColumnText(element, columnIndex);
        }

        @Override
        public Color getForeground(Object element, int columnIndex)
        {
            if (element instanceof AbstractDatabaseAdapter)
            {
                // Adapters that cannot be removed are drawn grey, and this check comes before the
                // red colour used for invalid adapters.
                if (!((AbstractDatabaseAdapter) element).canBeRemoved())
                {
                    return Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
                }
                if (!((AbstractDatabaseAdapter) element).isValid())
                {
                    return Display.getCurrent().getSystemColor(SWT.COLOR_RED);
                }
            }
            return super.getForeground(element, columnIndex);
        }

    }

    private TableViewer tableViewer;

    /**
     * Path of the default driver; an empty string means none, in which case updateViewer picks the
     * first valid active adapter.
     */
    private String defaultDriver = "";
    private Composite group;
    private Button addButton;
    private Button removeButton;

    public AbstractDriverTable(Composite parent, String groupName, boolean drawCheckBox, String defaultDriverName, boolean grabExcessVerticalSpace)
    {
        create(parent, groupName, drawCheckBox, defaultDriverName, grabExcessVerticalSpace);
    }

    @Override
    public String getDefaultDriver()
    {
        return defaultDriver;
    }

    @Override
    public void setDefaultDriver(String defaultDriver)
    {
        this.defaultDriver = defaultDriver;
    }

    @Override
    public Composite getControl()
    {
        return group;
    }

    private void create(Composite parent, String groupName, boolean drawCheckBox, String defaultDriver,
            boolean grabExcessVerticalSpace)
    {
        this.defaultDriver = defaultDriver;
        group = new Composite(parent, SWT.NONE);
        GridLayoutFactory.fillDefaults().numColumns(1).applyTo(group);
        GridDataFactory.fillDefaults().grab(true, grabExcessVerticalSpace).applyTo(group);
        GridDataFactory.swtDefaults().applyTo(LabelFactory.createLabel(group, groupName));
        int style = SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.FULL_SELECTION | SWT.V_SCROLL;
        if (drawCheckBox)
        {
            style |= SWT.CHECK;
        }
        final Table table = new Table(group, style);
        // When the table is disposed, this instance removes itself from the shared table list so
        // that later update calls no longer reach it.
        table.addDisposeListener(event -> AbstractDriverTable.this.dispose());

        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, grabExcessVerticalSpace);
        gd.minimumHeight = 90;
        gd.minimumWidth = 350;
        gd.heightHint = 150;
        table.setLayoutData(gd);
        table.setHeaderVisible(true);
        table.setLinesVisible(true);

        table.addSelectionListener(new SelectionAdapter()
        {

            @Override
            public void widgetSelected(SelectionEvent e)
            {
                if (e.item instanceof TableItem)
                {
                    TableItem item = (TableItem) e.item;
                    // Checking a box clears every other check first, so at most one row stays
                    // checked, and that row's driver path becomes the default.
                    if ((e.detail == SWT.CHECK))
                    {
                        setAllChecked(false);
                        item.setChecked(true);
                        if (item.getData() instanceof AbstractDatabaseAdapter)
                        {
                            setDefaultDriver(((AbstractDatabaseAdapter) item.getData()).getDriverPath());
                        }
                    }
                    // Remove is enabled only for adapters that allow removal; this runs on plain
                    // selection as well as on checking.
                    if (item.getData() instanceof AbstractDatabaseAdapter)
                    {
                        removeButton.setEnabled(((AbstractDatabaseAdapter) item.getData()).canBeRemoved());
                    }
                }
                super.widgetSelected(e);
            }

        });

        // A CheckboxTableViewer is created only when drawCheckBox is set, so setAllChecked and
        // setChecked have an effect only in that mode.
        tableViewer = createTableViewer(table, drawCheckBox);

        TableColumn column = new TableColumn(table, SWT.NONE);
        column.setText("File Name");
        column.pack();
        column = new TableColumn(table, SWT.NONE);
        column.setText("Location");
        column.pack();
        column = new TableColumn(table, SWT.NONE);
        column.setText("Version");
        column.pack();
        tableViewer.setContentProvider(new TableContentProvider());
        tableViewer.setLabelProvider(new TableLabelProvider());
        // On macOS every selection change calls performOk, which writes the current lists to the
        // platform family at once.
        if (Util.isMac())
        {
            tableViewer.addPostSelectionChangedListener(event -> performOk());
        }

        // checking an item also selects it
        table.addListener(SWT.Selection, event -> {
            if (event.detail == SWT.CHECK && event.item instanceof TableItem)
            {
                // performRemove works on the table selection, so selecting the checked row makes
                // Remove act on it.
                tableViewer.getTable().setSelection((TableItem) event.item);
            }
        });
        // Adapters are loaded into the viewer before the buttons exist, and refresh then packs the
        // columns to fit the loaded content.
        resetAdapters();
        refresh();

        ButtonsColumnComposite buttonsPanel = ButtonsColumnComposite.horizontal(group);
        addButton = buttonsPanel.addButton("&Add...", () -> addDriverFromFile(table.getShell()));
        removeButton = buttonsPanel.addButton("&Remove", () -> {
            performRemove(table);
            // Remove stays disabled until the selection listener again finds a removable adapter
            // in a selected row.
            removeButton.setEnabled(false);
        });
        removeButton.setEnabled(false);
        contributeButtons(buttonsPanel);
        group.pack();
    }

    protected void dispose()
    {
        // Uses the same lock that update holds while it iterates the shared list, so a table is
        // not removed in the middle of that loop.
        synchronized (getDriverTables())
        {
            getDriverTables().remove(this);
        }
    }

    private TableViewer createTableViewer(Table table, boolean drawCheckBox)
    {
        if (drawCheckBox)
        {
            return new CheckboxTableViewer(table);
        }
        else
        {
            return new TableViewer(table);
        }
    }

    private void setAllChecked(boolean checked)
    {
        // With a plain TableViewer there are no checkboxes, so this does nothing.
        if (tableViewer instanceof CheckboxTableViewer)
        {
            ((CheckboxTableViewer) tableViewer).setAllChecked(checked);
        }
    }

    /**
     * Call back method for sub classes.
     * 
     * @param parent
     *            Button column composite
     */
    protected void contributeButtons(ButtonsColumnComposite parent)
    {
        // empty implementation
    }

    private void refresh()
    {
        for (TableColumn tc : tableViewer.getTable().getColumns())
        {
            // Each column is resized to fit its current content.
            tc.pack();
        }
    }

    protected void resetAdapters()
    {
        // Both lists are emptied, refilled by doResetAdapters, set as the viewer input and then
        // pushed out through update.
        getActiveAdapters().clear();
        getInactiveAdapters().clear();
        for (AbstractDatabaseAdapter a : getActiveAdapters())
        {
            if (getPlatformFamily().isDefault(a))
            {
                setDefaultDriver(a.getDriverPath());
            }
        }
        doResetAdapters();

        tableViewer.setInput(getActiveAdapters());
        update();
    }

    /**
     * Returns active adapters.
     * 
     * @return Active adapters
     */
    protected abstract List<AbstractDatabaseAdapter> getActiveAdapters();

    /**
     * Returns inactive adapters.
     * 
     * @return Inactive adapters
     */
    protected abstract List<AbstractDatabaseAdapter> getInactiveAdapters();

    /**
     * Call back method for sub classes.
     */
    protected void doResetAdapters()
    {
        // The default refill copies the platform family's current active and inactive adapters.
        getActiveAdapters().addAll(getPlatformFamily().getAdapters());
        getInactiveAdapters().addAll(getPlatformFamily().getInactiveAdapters());
    }

    /*
     * @see com.raldaro.toad.ui.widgets.IDriverTable#update()
     */
    @Override
    public void update()
    {
        // The lists are written to the platform family before any viewer refreshes, so other
        // tables redraw from the new state.
        updatePlatformFamilyAdapters();
        updateViewer();
        // Iterates under the same lock that dispose uses, so the shared list cannot change during
        // the loop.
        synchronized (getDriverTables())
        {
            for (IDriverTable table : getDriverTables())
            {
                // This table was already refreshed by the updateViewer call above.
                if (table != this)
                {
                    table.updateViewer();
                }
            }
        }
    }

    private void updatePlatformFamilyAdapters()
    {
        getPlatformFamily().setAdapters(getActiveAdapters(), getInactiveAdapters());
    }

    @SuppressWarnings("unchecked")
    private void performRemove(Table table)
    {
        // With no selection, nothing is asked and nothing changes.
        if (table.getSelectionCount() == 0)
        {
            return;
        }

        if (!SheetMessageDialog.openConfirm(table.getShell(), "Remove driver",
                "Selected drivers will be removed, do you want to continue?"))
        {
            return;
        }

        for (TableItem item : table.getSelection())
        {
            Object o = item.getData();
            if (o instanceof AbstractDatabaseAdapter)
            {
                // Adapters that cannot be removed are skipped without notice, even after the user
                // has confirmed.
                if (!((AbstractDatabaseAdapter) o).canBeRemoved())
                {
                    // not removable item
                    continue;
                }
                // Removing the default driver clears the default, and updateViewer then picks the
                // first valid active adapter instead.
                if (((AbstractDatabaseAdapter) o).match(defaultDriver))
                {
                    setDefaultDriver("");
                }
                getActiveAdapters().remove(o);
                // Removed adapters go to the inactive list, so adding the same path again reuses
                // them in addAdapter.
                getInactiveAdapters().add((AbstractDatabaseAdapter) o);
            }
        }
        update();
    }

    private void addDriverFromFile(Shell shell)
    {
        FileDialog dialog = new FileDialog(shell);

        dialog.setFilterExtensions(new String[] { "*.jar" });
        // dialog.open returns null on cancel, and an empty path is also dropped.
        Optional.ofNullable(dialog.open())
                .filter(s -> !s.isEmpty())
                .ifPresent(driverPath -> {
                    // The bookmark is saved before the duplicate check, so it is saved even when
                    // the driver is already in the list.
                    saveSecurityBookmark(driverPath);
                    // A path that any active adapter matches is rejected with a warning and not
                    // added twice.
                    getActiveAdapters().stream()
                            .filter(a -> a.match(driverPath))
                            .findAny()
                            .ifPresentOrElse(a -> showDriverAlreadyAddedWarning(shell), () -> addAdapter(shell, driverPath));
                        });
    }

    /**
     * Shows a warning that the driver is already added.
     * 
     * @param shell parent shell
     */
    private void showDriverAlreadyAddedWarning(Shell shell)
    {
        SheetMessageDialog.openWarning(shell, "Driver already added!",
                "Selected driver is already in added drivers!");
    }

    private void addAdapter(Shell shell, String driverPath) 
    {
        // An inactive adapter matching the path is reused; otherwise the platform family creates a
        // new adapter for it.
        Optional<AbstractDatabaseAdapter> adapterOpt = getInactiveAdapters().stream().filter(a -> a.match(driverPath)).findFirst();
        AbstractDatabaseAdapter adapter = adapterOpt.orElse(getPlatformFamily().createAdapter(driverPath));
        // An invalid adapter only produces a warning and leaves both lists unchanged, but update
        // still runs.
        if (!adapter.isValid()) 
        {
            SheetMessageDialog.openWarning(shell, "Error occurred!", "Driver was not loaded properly!");
        }
        else
        {
            getInactiveAdapters().remove(adapter);
            getActiveAdapters().add(adapter);
        }
        update();
    }

    /**
     * Hook for subclasses; the default does nothing.
     */
    protected void saveSecurityBookmark(String path){}
    
    @Override
    public void performDefaults()
    {
        resetAdapters();
    }

    @Override
    public void performOk()
    {
        // Only writes the lists to the platform family; no viewer is refreshed.
        updatePlatformFamilyAdapters();
    }

    @Override
    public Optional<AbstractDatabaseAdapter> findAdapter(String minorVersion, String majorVersion)
    {
        // The choice is delegated to SugestDriverProvider, built over the active adapters.
        return SugestDriverProvider.create(getActiveAdapters()).findAdapter();
    }

    @Override
    public void updateViewer()
    {
        // Returns early for a table whose widget is already disposed, which can happen when update
        // walks the shared table list.
        if (tableViewer == null || tableViewer.getTable().isDisposed())
        {
            return;
        }
        // Redraw is turned off while checks and columns change, and turned back on at the end.
        tableViewer.getTable().setRedraw(false);
        if (getActiveAdapters().isEmpty())
        {
            defaultDriver = "";
        }
        // Example: active adapters [a (invalid), b (valid, "/x/b.jar")] with an empty default
        // gives a default of "/x/b.jar". A default that matches no active adapter falls back the
        // same way; if no adapter is valid, the old value is kept and no row gets checked.
        if (Str.isEmpty(defaultDriver))
        {
            for (AbstractDatabaseAdapter a : getActiveAdapters())
            {
                if (a.isValid())
                {
                    defaultDriver = a.getDriverPath();
                    break;
                }
            }
        }
        else
        {
            boolean exists = false;
            for (AbstractDatabaseAdapter a : getActiveAdapters())
            {
                if (a.match(defaultDriver))
                {
                    exists = true;
                    break;
                }
            }
            if (!exists)
            {
                for (AbstractDatabaseAdapter a : getActiveAdapters())
                {
                    if (a.isValid())
                    {
                        defaultDriver = a.getDriverPath();
                        break;
                    }
                }
            }
        }
        // All checks are cleared, and after the refresh only the default driver's row is checked
        // again.
        setAllChecked(false);

        tableViewer.refresh();
        refresh();

        for (AbstractDatabaseAdapter a : getActiveAdapters())
        {
            // Only the first adapter matching the default is checked.
            if (a.match(defaultDriver))
            {
                if (tableViewer instanceof CheckboxTableViewer)
                {
                    ((CheckboxTableViewer) tableViewer).setChecked(a, true);
                }
                break;
            }
        }

        tableViewer.getTable().setRedraw(true);
    }

    /**
     * Returns list of Driver tables.
     * 
     * @return List of driver tables
     */
    protected abstract List<AbstractDriverTable> getDriverTables();

    /**
     * Returns platform family.
     * 
     * @return Platform family
     */
    protected abstract DbPlatformFamily getPlatformFamily();

    @Override
    public void setEnabled(boolean enabled)
    {
        // Guards against calls made before create has built the widgets.
        if (group == null || tableViewer == null || addButton == null)
        {
            return;
        }
        group.setEnabled(enabled);
        tableViewer.getTable().setEnabled(enabled);
        addButton.setEnabled(enabled);
    }

}
