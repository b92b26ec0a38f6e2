package com.raldaro.toad.compare.ui.editor.e4.handlers;

import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.e4.differencesviewer.CompareTreeViewer;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;

import java.util.Iterator;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * The abstract handler for the Compare Editor that selects/deselects
 * the object type difference for comparison.
 */
public class AbstractSelectDeselectObjectTypeHandler extends AbstractCompareEditorHandler
{
    /**
     * Set by the subclass constructors: true enables comparison of the selected types, false
     * disables it.
     */
    protected boolean select;

    @Execute
    public void execute(final CompareTreeViewer treeViewer, final SchemaCompareEditorInput input)
    {

        final StructuredSelection sel = (StructuredSelection) treeViewer.getSelection();
        // Only object differences whose type passes isDiffComparable are changed; any other
        // selected element is skipped.
        Iterator<?> it = sel.iterator();
        it = sel.iterator();
        while (it.hasNext())
        {
            final Object next = it.next();
            if (next instanceof IObjectDifference && isDiffComparable(((IObjectDifference) next).getType(), input))
            {
                ((IObjectDifference) next).setCompareEnabled(this.select);
            }
        }
        // The tree is refreshed even when no element was changed.
        treeViewer.refresh();
    }

    /**
     * Checks whether the difference type is comparable.
     * 
     * @param type
     * the difference object type
     * @param input
     * the Compare Editor model
     * 
     * @return true if both connections are logged on,
     * otherwise true only if the source and target collections of the type are loaded
     */
    protected boolean isDiffComparable(final DatabaseObjectType type, final SchemaCompareEditorInput input)
    {
        // Both collections are fetched before the connection check, so the container must return a
        // collection for every type it is asked for.
        final DbModelCollection<?> srcCollection = input.getSourceContainer().getCollection(type);
        final DbModelCollection<?> tgtCollection = input.getTargetContainer().getCollection(type);

        // When both sides are logged on, a type is comparable whatever its load status; offline,
        // both collections must already be LOADED.
        if (!areConnectionsConnected(input))
        {
            if (srcCollection.getStatus() != DbCollection.CollectionStatus.LOADED
                    || tgtCollection.getStatus() != DbCollection.CollectionStatus.LOADED)
            {
                return false;
            }
        }
        return true;
    }

    private boolean areConnectionsConnected(final SchemaCompareEditorInput input)
    {
        return input.getSourceConnector().isLoggedOn() && input.getTargetConnector().isLoggedOn();
    }

    public static class SelectObjectTypeHandler extends AbstractSelectDeselectObjectTypeHandler
    {
        public SelectObjectTypeHandler()
        {
            this.select = true;
        }
    }

    public static class DeselectObjectTypeHandler extends AbstractSelectDeselectObjectTypeHandler
    {
        public DeselectObjectTypeHandler()
        {
            this.select = false;
        }
    }
}
