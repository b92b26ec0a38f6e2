/*
 * Viewer filter for the object explorer that narrows model nodes by name once a pattern has been
 * entered. Label folder nodes always stay visible, and so do nodes whose model is a container or a
 * column. Every other model node passes only if validate, inherited from ModelNameFilter, accepts
 * its name.
 */
package com.raldaro.toad.ui.objectexplorer;

import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.visitor.IColumnVisitor;
import com.raldaro.toad.model.visitor.IDboContainerVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.ui.filters.ModelNameFilter;
import com.raldaro.toad.ui.objectexplorer.visitor.LabelFolderStructureVisitor;

import org.eclipse.jface.viewers.Viewer;

public class ObjectExplorerFilter extends ModelNameFilter {
    /**
     * The flag reflects the visit overload that the model's accept called last: the container and
     * column overloads set it, and the plain object overload clears it.
     */
    private class IsDboContainerSqlColumnVisitor implements IDboVisitor, IDboContainerVisitor, IColumnVisitor {
        private boolean dboContainerSqlColumn;

        public boolean isDboContainerSqlColumn() {
            return dboContainerSqlColumn;
        }

        @Override
        public void visit(IColumn column) {
            dboContainerSqlColumn = true;
        }

        @Override
        public void visit(IDboContainer dbo) {
            dboContainerSqlColumn = true;
        }

        @Override
        public void visit(IDbo dbo) {
            dboContainerSqlColumn = false;
        }
    }

    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element) {
        // With an empty pattern, or for an element that is not a model node, the element is shown
        // unfiltered.
        if (pattern.length() != 0 && element instanceof IModelNode) {
            IModelNode modelNode = (IModelNode) element;

            // Always display label folder nodes
            LabelFolderStructureVisitor labelFolderStructureVisitor = new LabelFolderStructureVisitor();
            modelNode.getFolderStructure().accept(labelFolderStructureVisitor);
            if (labelFolderStructureVisitor.isLabelFolderStructure()) {
                return true;
            }

            IDbo model = modelNode.getModel();

            // A fresh visitor is made for each element, so the flag never carries over from a
            // previous element.
            IsDboContainerSqlColumnVisitor isDboContainerSqlColumnVisitor = new IsDboContainerSqlColumnVisitor();
            model.accept(isDboContainerSqlColumnVisitor);
            if (isDboContainerSqlColumnVisitor.isDboContainerSqlColumn()) {
                return true;
            }

            return validate(model.getName());
        }
        return true;
    }
}
