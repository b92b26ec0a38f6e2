/*
 * Orders the entries of a compare tree: differences by priority, model differences by object name,
 * and all other pairs by the default viewer comparison.
 */
package com.raldaro.toad.compare.ui.viewer;

import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.compare.ui.difference.model.ObjectSubDifference;
import com.raldaro.toad.dbmodel.api.IModelDifference;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

public class CompareViewerSorter extends ViewerComparator {

    @Override
    public int compare(Viewer viewer, Object e1, Object e2) {
        // The checks run in this order and the first pair type that matches decides the result;
        // mixed pairs fall through to the later checks.
        if (e1 instanceof ObjectSubDifference && e2 instanceof ObjectSubDifference) {
            // Subtracting the ordinals sorts lower priority ordinals first; for example, ordinal 0
            // against ordinal 2 gives -2.
            return ((ObjectSubDifference) e1).getDifference().getPriority().ordinal() - ((ObjectSubDifference) e2).getDifference().getPriority().ordinal();
        }
        
        if (e1 instanceof IObjectDifference && e2 instanceof IObjectDifference) {
            return ((IObjectDifference) e1).getPriority().ordinal() - ((IObjectDifference) e2).getPriority().ordinal();
        }
        
        if (e1 instanceof IModelDifference && e2 instanceof IModelDifference) {
            return getName((IModelDifference) e1).compareTo(getName((IModelDifference) e2));
        }
        
        if (e1 instanceof IDifference && e2 instanceof IDifference) {
            // Any other pair of differences compares as equal, so neither priority nor name plays
            // a part for them.
            return 0;
        }
        
        return super.compare(viewer, e1, e2);
    }
    
    private String getName(IModelDifference diff) {
        // The source model's name is used when it is present, otherwise the target's, so objects
        // that exist on only one side still get a name.
        if (diff.getSourceModel() != null) {
            return diff.getSourceModel().getName();
        } else {
            return diff.getTargetModel().getName();
        }
    }
   
}
