/*
 * Object explorer filter that keeps server nodes visible whatever the text pattern is, and hands
 * every other node to the base filter. A small visitor records whether a node's model is a server.
 */
package com.raldaro.toad.mysql.ui.detailViewer;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IServer;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IServerVisitor;
import com.raldaro.toad.ui.objectexplorer.IModelNode;
import com.raldaro.toad.ui.objectexplorer.ObjectExplorerFilter;

import org.eclipse.jface.viewers.Viewer;

public class MySqlPermissionObjectsFilter extends ObjectExplorerFilter {

    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element) {
        // An empty pattern shows everything, and elements that are not model nodes are never
        // filtered out.
        if (pattern.length() == 0 || !(element instanceof IModelNode)) {
            return true;
        }
        IModelNode modelNode = (IModelNode) element;
        IDbo model = modelNode.getModel();
        IsDboServerVisitor visitor = new IsDboServerVisitor();
        model.accept(visitor);
        if (visitor.dboServer) {
            return true;
        }
        return super.select(viewer, parentElement, element);
    }

    /**
     * A new instance is made for each select call, so the flag never carries over between
     * elements; it is set by whichever visit overload the model's accept calls.
     */
    private class IsDboServerVisitor implements IServerVisitor, IDboVisitor {
        private boolean dboServer;

        @Override
        public void visit(IDbo dbo) {
            dboServer = false;
        }

        @Override
        public void visit(IServer server) {
            dboServer = true;
        }
    }
}
