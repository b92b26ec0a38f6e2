/*
 * Lists the synonyms attached to a database object in a read-only table. getCollection supplies
 * the synonym collection from the object's detail. LProvider renders each row as an icon in the
 * first column and five text columns describing the synonym and the object it points to.
 * initTableViewer adds the popup menu and this label provider on top of the inherited setup, and
 * editCell does nothing, so no cell can be edited.
 */
package com.raldaro.toad.ui.detailbrowser.e4.parts;

import com.raldaro.toad.model.DboCollection;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.ISynonym;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.images.DboImageProvider;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;
import com.raldaro.toad.ui.viewer.CollectionTableLabelProvider;
import com.raldaro.toad.util.functions.OptionalInstance;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TableColumn;

public class SynonymsPart extends AbstractCollectionSubpart {
    private static final String POPUP_MENU_ID = "com.raldaro.edge.detailbrowser.synonyms.popup"; //$NON-NLS-1$

    private final class LProvider extends CollectionTableLabelProvider {
        /**
         * Only the first column has an image; an element that is not an IDbo, or one for which no
         * image is found, gives null.
         */
        public Image doGetColumnImage(Object element, int columnIndex) {
            if (columnIndex == 0) {
                return OptionalInstance.of(element, IDbo.class)
                        .map(DboImageProvider::get)
                        .map(IImageAdapter::getImage)
                        .orElseGet(() -> null);
            }

            return null;
        }

        /**
         * Elements that are not synonyms render as empty text in every column.
         */
        public String doGetColumnText(Object element, int columnIndex) {
            return OptionalInstance.of(element, ISynonym.class)
                    .map(synonym -> getText(columnIndex, synonym))
                    .orElse("");
        }

        private String getText(int columnIndex, ISynonym synonym) {
            switch (columnIndex) {
                case 0: return synonym.getName();
                case 1: return synonym.getParentName();
                case 2: return synonym.getObjectOwner();
                case 3: return synonym.getObjectName();
                // When getDBO(false) returns null the type cell stays blank; otherwise the type
                // name comes from getDboType.
                case 4: return synonym.getDBO(false) == null? "" : synonym.getDboType().getName();
                default: return "";
            }
        }
    }

    @Override
    protected void createColumns(TableViewer viewer) {
        new TableColumn(viewer.getTable(), SWT.LEFT).setText("Synonym name");
        new TableColumn(viewer.getTable(), SWT.LEFT).setText("Owner");
        new TableColumn(viewer.getTable(), SWT.LEFT).setText("Object parent");
        new TableColumn(viewer.getTable(), SWT.LEFT).setText("Object name");
        new TableColumn(viewer.getTable(), SWT.LEFT).setText("Object type");
    }

    @Override
    protected void editCell(ViewerCell cell) {
        // Cells are not editable
    }

    @Override
    public IDboCollection getCollection() {
        // Each step may yield nothing: no object, a null detail or a null collection all fall
        // through to DboCollection.empty(), so callers never receive null.
        return getDbo()
                .map(IDbo::getDetail)
                .map(this::getSynonyms)
                .orElseGet(DboCollection::empty);
    }

    private IDboCollection<? extends IDbo> getSynonyms(IDboDetail detail) {
        return detail.getCollection(ModelType.SYNONYM);
    }

    @Override
    protected void initTableViewer(TableViewer viewer) {
        // Inherited setup runs first, and the menu and label provider are then added to the same
        // viewer.
        super.initTableViewer(viewer);

        menuService.registerContextMenu(viewer.getControl(), POPUP_MENU_ID);
        viewer.setLabelProvider(new LProvider());
    }
}
