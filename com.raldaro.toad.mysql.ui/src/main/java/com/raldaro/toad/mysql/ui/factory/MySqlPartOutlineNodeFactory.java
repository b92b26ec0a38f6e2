/*
 * Builds outline tree nodes for detail browser parts that show table or view columns, indexes,
 * constraints or triggers. create checks whether the part's object is a collections subpart whose
 * collection is loading or loaded. If so, it builds a regular node from that subpart; otherwise it
 * builds a not-loaded node from the part alone. Both paths pick the label and image from the
 * part's element id and return null for any other id.
 */
package com.raldaro.toad.mysql.ui.factory;

import static com.raldaro.toad.mysql.ui.factory.MySqlOpenStrategyFactory.TABLE_COLUMNS;
import static com.raldaro.toad.mysql.ui.factory.MySqlOpenStrategyFactory.TABLE_CONSTRAINTS;
import static com.raldaro.toad.mysql.ui.factory.MySqlOpenStrategyFactory.TABLE_INDEXES;
import static com.raldaro.toad.mysql.ui.factory.MySqlOpenStrategyFactory.TABLE_TRIGGERS;
import static com.raldaro.toad.mysql.ui.factory.MySqlOpenStrategyFactory.VIEW_COLUMNS;

import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.ui.detailbrowser.ICollectionsSubpart;
import com.raldaro.toad.ui.detailbrowser.outline.IPartOutlineNodeFactory;
import com.raldaro.toad.ui.detailbrowser.outline.PartTreeNode;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.util.functions.OptionalInstance;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;

/**
 * IPartOutlineNodeFactory creates nodes for part subparts that are retrieved as ICollectionsSubparts
 * Returns null when function can't handle the part
 */
public class MySqlPartOutlineNodeFactory implements IPartOutlineNodeFactory {

    @Override
    public PartTreeNode create(MPart part) {
        // A part whose object is not an ICollectionsSubpart also falls through to the deactivated
        // node, so a recognised element id still gets a not-loaded entry.
        return OptionalInstance.of(part.getObject(), ICollectionsSubpart.class)
                .filter(this::isCollectionValid)
                .map(dbPart -> create(part, dbPart))
                .orElseGet(() -> createDeactivatedNode(part));
    }

	/**
	 * Checks if collection is in progress of loading or already is loaded
	 */
	private boolean isCollectionValid(ICollectionsSubpart part) {
        IDboCollection collection = part.getCollection();
        // This is equivalent to loaded || loading. For example, loaded=false and loading=true
        // gives !(false && true) = true; only a collection that is neither loaded nor loading
        // gives false.
        return !(!collection.isLoaded() && !collection.isLoading());
    }

    /**
     * The function returns an element for a part where collection is not loaded
     */
    private PartTreeNode createDeactivatedNode(MPart part) {
        // Case labels need compile-time constants, so the imported ids must stay static final
        // String literals. A null element id makes this switch throw NullPointerException.
        switch (part.getElementId()) {
            case TABLE_COLUMNS:
            case VIEW_COLUMNS:
                return createNotLoaded(part, "Columns", ImageAdapter.COLUMNS);
            case TABLE_INDEXES:
                return createNotLoaded(part, "Indexes", ImageAdapter.INDEXES);
            case TABLE_CONSTRAINTS:
                return createNotLoaded(part, "Constraints", ImageAdapter.CONSTRAINTS);
            case TABLE_TRIGGERS:
                return createNotLoaded(part, "Triggers", ImageAdapter.TRIGGERS);
            default:
                return null;
        }
    }

    /**
     * The function returns an element for a part where collection is loaded
     */
    private PartTreeNode create(MPart part, ICollectionsSubpart dbPart) {
        // Column parts of tables and views share the Columns label and image.
        switch (part.getElementId()) {
            case TABLE_COLUMNS:
            case VIEW_COLUMNS:
                return createNode(part, dbPart, "Columns", ImageAdapter.COLUMNS);
            case TABLE_INDEXES:
                return createNode(part, dbPart, "Indexes", ImageAdapter.INDEXES);
            case TABLE_CONSTRAINTS:
                return createNode(part, dbPart, "Constraints", ImageAdapter.CONSTRAINTS);
            case TABLE_TRIGGERS:
                return createNode(part, dbPart, "Triggers", ImageAdapter.TRIGGERS);
            default:
                return null;
        }
    }

}
