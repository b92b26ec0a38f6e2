/*
 * Shows the role entries of a PostgreSQL role in a master table placed above a detail table inside
 * a vertical sash. Selecting exactly one entry lists that entry's privileges in the detail table.
 * createContent builds the sash, lets the base class put the master table into it, adds the detail
 * table, hooks up SelectionListener and then restores the sash weights from dialog settings.
 * persistState writes the weights back when state is saved. detailViewer is used by the listener,
 * _showLoadingData and setDetails, so createContent must have run before any of them.
 */
package com.raldaro.toad.postgre.ui.detailviewer.e4.role.parts;

import com.raldaro.toad.model.DboCollection;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.postgre.model.PgPrivilege;
import com.raldaro.toad.postgre.model.PgRole;
import com.raldaro.toad.postgre.model.PgRoleRole;
import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.detailbrowser.e4.parts.AbstractCollectionSubpart;
import com.raldaro.toad.ui.viewer.SimpleTableLabelProvider;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;

public class PgRoleRolesPart extends AbstractCollectionSubpart
{
    private static final String POPUP_MENU_ID = "com.raldaro.edge.detailbrowser.pg.role.roles.popup";
    /**
     * Settings key under which the sash weights are stored as an array of strings.
     */
    private static final String SASH_WEIGHTS_1 = "SASH_1";
    
    private final class LabelProvider extends SimpleTableLabelProvider
    {
        @Override
        public String getColumnText(Object element, int columnIndex)
        {
            return OptionalInstance
                .of(element, PgRoleRole.class)
                .map(role -> getText(columnIndex, role))
                .orElseGet(() -> super.getColumnText(element, columnIndex));
        }
        
        private String getText(int columnIndex, PgRoleRole role)
        {
            switch (columnIndex)
            {
                case 0:
                    return role.getName();
                case 1:
                    // Only the admin flag is shown as text; an entry without the flag shows "No".
                    return role.isAdmin() ? "Yes" : "No";
                default:
                    return "";
            }
        }
    }
    
    /**
     * Clears the detail table on each real selection change and refills it only when the new
     * selection is a single PgRoleRole.
     */
    private final class SelectionListener implements ISelectionChangedListener
    {
        private IStructuredSelection lastSelection;
        
        @Override
        public void selectionChanged(SelectionChangedEvent event)
        {
            IStructuredSelection selection = event.getStructuredSelection();
            // lastSelection starts as null, so the first event always counts as a change; an event
            // carrying an equal selection leaves the detail table as it is.
            if (!selection.equals(lastSelection))
            {
                // Clearing first means an empty selection, a multi-selection or a non-PgRoleRole
                // element leaves the detail table empty, not showing the previous entry's
                // privileges.
                detailViewer.setInput(null);
                
                List<?> l = selection.toList();
                if (l.size() == 1)
                {
                    OptionalInstance
                        .of(l.get(0), PgRoleRole.class)
                        .ifPresent(role -> setDetails(role));
                }
            }
            
            lastSelection = selection;
        }
    }

    private SashForm detailSash;
    private TableViewer detailViewer;
    
    /**
     * Settings are looked up by the runtime class name, so each part class keeps its own saved
     * sash weights.
     */
    private final IDialogSettings settings = ToadextUiPlugin.getSettings(getClass().getName());
    
    @Override
    protected void _showLoadingData()
    {
        super._showLoadingData();
        // Detail rows belong to the previous data, so they are dropped while the master table
        // reloads.
        detailViewer.setInput(null);
    }

    @Override
    protected void createColumns(TableViewer viewer)
    {
        new TableColumn(viewer.getTable(), SWT.LEFT).setText("Role Name");
        new TableColumn(viewer.getTable(), SWT.LEFT).setText("Admin Option");
    }

    @Override
    protected void createContent(Composite parent, ESelectionService selectionService)
    {
        detailSash = new SashForm(parent, SWT.HORIZONTAL);
        
        GridLayoutFactory.fillDefaults().applyTo(detailSash);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(detailSash);
        
        // With vertical orientation the children stack top to bottom: the master table made by
        // super.createContent first, the detail table second.
        detailSash.setOrientation(SWT.VERTICAL);
        
        // Must run before the detail table is created, so the master table becomes the sash's
        // first child; it also creates the viewer that the listener is added to below.
        super.createContent(detailSash, selectionService);
        
        // Insert a second table viewer in the sash form
        detailViewer = new TableViewer(detailSash, 8454146);
        detailViewer.getTable().setHeaderVisible(true);
        TableColumn configCol = new TableColumn(detailViewer.getTable(), SWT.LEFT);
        configCol.setWidth(200);
        configCol.setText("Privilege Name");
        
        GridLayoutFactory.fillDefaults().applyTo(detailViewer.getTable());
        GridDataFactory.fillDefaults().grab(true, true).applyTo(detailViewer.getTable());
        detailViewer.setLabelProvider(new SimpleTableLabelProvider()
        {
            @Override
            public String getColumnText(Object element, int columnIndex)
            {
                // Elements that are not PgPrivilege show as blank cells.
                return OptionalInstance
                    .of(element, PgPrivilege.class)
                    .map(PgPrivilege::getName)
                    .orElse("");
            }
        });
        
        detailViewer.setContentProvider(ArrayContentProvider.getInstance());
        // The default ViewerComparator sorts rows by their label text, so privileges appear
        // ordered by name.
        detailViewer.setComparator(new ViewerComparator());
        detailViewer.getTable().layout();
        
        viewer.addSelectionChangedListener(new SelectionListener());
        
        // Weights are applied only after both children exist, because SashForm.setWeights needs
        // exactly one weight per child, here two.
        setSashs();
    }
    
    @Override
    protected void editCell(ViewerCell cell)
    {}

    @Override
    public IDboCollection getCollection()
    {
        return OptionalInstance
            .ofOptional(getDbo(), PgRole.class)
            .map(PgRole::getRoles)
            .orElseGet(DboCollection::empty);
    }


    /**
     * Fallback used when no weights were saved: an even 50/50 split.
     */
    private String[] getDefaultSashWeights()
    {
        return new String[] { "50", "50" };
    }
    
    @Override
    protected void initTableViewer(TableViewer viewer)
    {
        super.initTableViewer(viewer);
        menuService.registerContextMenu(viewer.getTable(), POPUP_MENU_ID);
        viewer.setLabelProvider(new LabelProvider());
    }
    
    @PersistState
    private void persistState()
    {
        // Weights are stored as strings, for example [300, 700] becomes {"300", "700"}, and
        // setWeights parses them back.
        settings.put(SASH_WEIGHTS_1, Arrays.stream(detailSash.getWeights()).mapToObj(String::valueOf).toArray(String[]::new));
    }

    private void setDetails(PgRoleRole role)
    {
        // The model list is the input; ArrayContentProvider turns it into one row per privilege.
        detailViewer.setInput(role.getPrivileges().getModels());
    }
    
    private void setSashs()
    {
        setWeights(detailSash, SASH_WEIGHTS_1);
    }
    
    private void setWeights(SashForm detailSash, String id)
    {
        // Uses the saved array, or {"50", "50"} when none is stored, parsed to ints; a stored
        // {"30", "70"} gives a 30/70 split of the master and detail tables.
        detailSash.setWeights(Arrays.stream(Optional.ofNullable(settings.getArray(id)).orElseGet(this::getDefaultSashWeights)).mapToInt(Integer::parseInt).toArray());
    }
}
