/*
 * For one side of a comparison, lists the database objects from a list of differences that exist
 * only on that side and are not yet mapped in their parent ObjectDifference, sorted by their
 * natural order.
 */
package com.raldaro.toad.compare.ui.viewer;

import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.difference.model.ObjectDifference;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.ModelDifferenceType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ComboBoxEditorContentProvider implements IStructuredContentProvider {

    /**
     * True selects the source side, meaning inSource differences checked against the map keys;
     * false selects the target side, meaning inTarget differences checked against the map values.
     */
    private final boolean isSource;

    public ComboBoxEditorContentProvider(boolean isSource) {
        super();
        this.isSource = isSource;
    }

    public void dispose() {
        // nothing to dispose
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object[] getElements(Object inputElement) {
        if (inputElement instanceof ArrayList) {
            List<IContainedObject> models = new ArrayList<>();

            // Items that are not both IDifference and ITreeItem are skipped; for the items kept,
            // the tree parent is cast to ObjectDifference to read its mapping.
            for (Object o : ((ArrayList<Object>)inputElement).toArray()) {
                if (o instanceof IDifference && o instanceof ITreeItem) {
                    Map<IContainedObject, IContainedObject> mappedObjects = ((ObjectDifference) ((ITreeItem) o).getTreeParent()).getMappedObjects();
                    IDifference d = (IDifference) o;
                    if (!isSource && d.getDifferenceType() == ModelDifferenceType.inTarget && !mappedObjects.containsValue(d.getTargetModel())) {
                        models.add(d.getTargetModel());
                    }
                    else if (isSource && d.getDifferenceType() == ModelDifferenceType.inSource && !mappedObjects.containsKey(d.getSourceModel())) {
                        models.add(d.getSourceModel());
                    }                        
                }
            }

            Collections.sort(models);
            return models.toArray();
        }
        
        // Any input that is not an ArrayList, including null, yields an empty array.
        return new Object[0];
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }
}
