/*
 * Supplies the current object's column list to the collection subpart and orders the rows either
 * by name or by column position, chosen by a flag in the part's persisted state.
 */
package com.raldaro.toad.ui.detailbrowser.e4.parts;

import com.raldaro.toad.model.DboCollection;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.model.detail.ISqlQueryableDetail;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

public abstract class AbstractColumnsSubpart extends AbstractCollectionSubpart {

	public static final String SORT_ALPHABETICALLY = "SORT_ALPHABETICALLY";

    @Override
    public IDboCollection getCollection() {
        // Empty unless the object is present and is an ISqlQueryable, whose detail provides the
        // columns.
        return getDbo()
                .filter(ISqlQueryable.class::isInstance)
                .map(ISqlQueryable.class::cast).map(ISqlQueryable::getDetail)
                .map(ISqlQueryableDetail::getColumns).orElseGet(DboCollection::empty);
    }

    @Override
    protected void initTableViewer(TableViewer viewer) {
        super.initTableViewer(viewer);
        viewer.setComparator(new ColumnsSorter());
    }

    private final class ColumnsSorter extends ViewerComparator {
        @Override
        public int compare(Viewer viewer, Object e1, Object e2) {
            // Boolean.parseBoolean ignores case, so a stored TRUE also turns on name sorting; a
            // missing key falls back to position order.
            if (Boolean.parseBoolean(part.getPersistedState().getOrDefault(SORT_ALPHABETICALLY, "false"))) {
                return super.compare(viewer, ((IDbo) e1).getName(), ((IDbo) e2).getName());
            }
            if (e1 instanceof ISqlColumn) {
                final int pos1 = ((ISqlColumn) e1).getPosition();
                final int pos2 = ((ISqlColumn) e2).getPosition();
                // Ascending by position: positions 3 and 1 give 2, so the column at position 1
                // sorts first.
                return pos1 - pos2;
            }
            return super.compare(viewer, e1, e2);
        }
    }
}
