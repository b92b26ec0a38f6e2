/*
 * Shows the privileges of a PostgreSQL role in a one-column table. getCollection takes the
 * privilege collection from the current object when it is a PgRole, and the inner label provider
 * renders each PgPrivilege by its name. initTableViewer lets the base class set up the viewer
 * first, then registers the context menu and installs this label provider.
 */
package com.raldaro.toad.postgre.ui.detailviewer.e4.role.parts;

import com.raldaro.toad.model.DboCollection;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.postgre.model.PgPrivilege;
import com.raldaro.toad.postgre.model.PgRole;
import com.raldaro.toad.ui.detailbrowser.e4.parts.AbstractCollectionSubpart;
import com.raldaro.toad.ui.viewer.SimpleTableLabelProvider;
import com.raldaro.toad.util.functions.OptionalInstance;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TableColumn;

public class PgRolePrivilegesPart extends AbstractCollectionSubpart
{
    private static final String POPUP_MENU_ID = "com.raldaro.edge.detailbrowser.pg.role.privileges.popup";

    /**
     * Only PgPrivilege elements get custom text; any other element falls back to the superclass's
     * text for that column.
     */
    private final class LabelProvider extends SimpleTableLabelProvider
    {
        @Override
        public String getColumnText(Object element, int columnIndex)
        {
            return OptionalInstance
                .of(element, PgPrivilege.class)
                .map(privilege -> getText(columnIndex, privilege))
                .orElseGet(() -> super.getColumnText(element, columnIndex));
        }
        
        private String getText(int columnIndex, PgPrivilege privilege)
        {
            // createColumns makes a single column, so index 0 is the only one normally asked for;
            // any other index gives an empty string.
            switch (columnIndex)
            {
                case 0:
                    return privilege.getName();
                default:
                    return "";
            }
        }
    }
    
    @Override
    protected void createColumns(TableViewer viewer)
    {
        new TableColumn(viewer.getTable(), SWT.LEFT).setText("Privilege");
    }
    
    @Override
    protected void editCell(ViewerCell cell)
    {
    }
    
    @Override
    public IDboCollection getCollection()
    {
        // When there is no current object, or it is not a PgRole, an empty collection is returned,
        // so the table shows no rows instead of failing.
        return OptionalInstance
            .ofOptional(getDbo(), PgRole.class)
            .map(PgRole::getPrivileges)
            .orElseGet(DboCollection::empty);
    }
    
    @Override
    protected void initTableViewer(TableViewer viewer)
    {
        // The base setup runs before this label provider is set, so this provider is the one left
        // in place afterwards.
        super.initTableViewer(viewer);
        menuService.registerContextMenu(viewer.getTable(), POPUP_MENU_ID);
        viewer.setLabelProvider(new LabelProvider());
    }
}
