/*
 * Lists the grants on the object shown in the detail browser. getCollection reads them from the
 * dbo when it is an AbstractPgGrantableDBO and falls back to an empty collection otherwise.
 * initTableViewer installs a comparator, a label provider for the four columns built by
 * createColumns, and the popup menu. editCell does nothing, so cells cannot be edited in place.
 */
package com.raldaro.toad.postgre.ui.detailviewer.e4.parts;

import com.raldaro.toad.model.DboCollection;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IGrant;
import com.raldaro.toad.postgre.model.AbstractPgGrantableDBO;
import com.raldaro.toad.postgre.model.PgGrant;
import com.raldaro.toad.ui.detailbrowser.e4.parts.AbstractCollectionSubpart;
import com.raldaro.toad.ui.images.DboImageProvider;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;
import com.raldaro.toad.ui.viewer.CollectionTableLabelProvider;
import com.raldaro.toad.util.functions.OptionalInstance;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TableColumn;

public class PgGrantsPart extends AbstractCollectionSubpart {
    private static final String POPUP_MENU_ID = "com.raldaro.edge.detailbrowser.pg.grants.popup";

    /**
     * Orders grants by the composed key grantee + "." + privilege name, which groups rows by
     * grantee and then by privilege. For example, "alice.SELECT" sorts before "bob.INSERT". Any
     * pair that is not two grants goes to the inherited comparison unchanged.
     */
    private final class Comparator extends ViewerComparator {
        @Override
        public int compare(Viewer viewer, Object entry1, Object entry2) {
            if (entry1 instanceof IGrant && entry2 instanceof IGrant) {
                String i1 = ((IGrant) entry1).getGrantee() + "." + ((IGrant) entry1).getPrivilege().getName();
                String i2 = ((IGrant) entry2).getGrantee() + "." + ((IGrant) entry2).getPrivilege().getName();
                // The inherited comparison receives the composed key strings rather than the grant
                // objects.
                return super.compare(viewer, i1, i2);
            } else {
                return super.compare(viewer, entry1, entry2);
            }
        }
    }

    private final class LabelProvider extends CollectionTableLabelProvider {
        @Override
        public Image doGetColumnImage(Object element, int columnIndex) {
            // Only column 0 carries an image, taken from DboImageProvider for grants. Every other
            // column, and any non-grant element, gets null.
            switch (columnIndex) {
                case 0:
                    return OptionalInstance.of(element, IGrant.class).map(DboImageProvider::get).map(IImageAdapter::getImage).orElseGet(() -> null);
                default:
                    return null;
            }
        }
        
        @Override
        public String doGetColumnText(Object element, int columnIndex) {
            // An element that is not a PgGrant shows empty text in every column.
            return OptionalInstance.of(element, PgGrant.class).map(e -> getText(e, columnIndex)).orElse("");
        }

        /**
         * The column indexes must match the creation order in createColumns: 0 is grantee, 1 is
         * privilege display name, 2 is grant option, 3 is grantor.
         */
        private String getText(PgGrant dbo, int i) {
            switch (i) {
                case 0:
                    return dbo.getGrantee();
                case 1:
                    return dbo.getPrivilege().getDisplayName();
                case 2:
                    // The boolean grant option is shown as "Yes" or "No".
                    return dbo.isGrantOption() ? "Yes" : "No";
                case 3:
                    return dbo.getGrantor();
                default:
                    return "";
            }
        }
    }

    public PgGrantsPart() {
        super();
    }

    @Override
    protected void createColumns(TableViewer viewer) {
        // The order in which columns are created fixes the indexes that LabelProvider.getText
        // switches on.
        TableColumn grantColumn = new TableColumn(viewer.getTable(), SWT.LEFT);
        grantColumn.setText("Granted to");

        TableColumn privilegeColumn = new TableColumn(viewer.getTable(), SWT.LEFT);
        privilegeColumn.setText("Privilege");

        TableColumn grantableColumn = new TableColumn(viewer.getTable(), SWT.LEFT);
        grantableColumn.setText("Grantable");

        TableColumn grantorColumn = new TableColumn(viewer.getTable(), SWT.LEFT);
        grantorColumn.setText("Grantor");
    }

    @Override
    protected void editCell(ViewerCell cell) {}

    @Override
    public IDboCollection getCollection() {
        return OptionalInstance.ofOptional(getDbo(), AbstractPgGrantableDBO.class).map(AbstractPgGrantableDBO::getGrants).orElseGet(() -> DboCollection.empty());
    }
    
    @Override
    protected void initTableViewer(TableViewer viewer) {
        super.initTableViewer(viewer);
        // Set after super.initTableViewer, so this comparator and label provider replace anything
        // the base class installed.
        viewer.setComparator(new Comparator());
        viewer.setLabelProvider(new LabelProvider());
        menuService.registerContextMenu(viewer.getTable(), POPUP_MENU_ID);
    }
}
