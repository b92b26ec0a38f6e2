/*
 * Adds object-explorer child nodes for MySQL sub-columns, recursing through each sub-column's own
 * SUB_COLUMN collection. It does so only when the feature service reports the JSON feature
 * available for MySQL. The check is made on every addNodes call, so nodes expanded after the
 * feature state changes follow the new state.
 */
package com.raldaro.toad.mysql.ui.providers;

import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.mysql.model.MySqlSubColumn;
import com.raldaro.toad.ui.objectexplorer.AbstractRecursiveNodeProvider;
import com.raldaro.toad.ui.objectexplorer.IFolderStructure;
import com.raldaro.toad.ui.objectexplorer.IModelNode;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.ui.PlatformUI;

/**
 * Make JSON sub-columns visible in OE only when the JSON feature is available for MySQL
 */
public class MySqlSubColumnRecursiveNodeProvider extends AbstractRecursiveNodeProvider<MySqlSubColumn> {

    @Override
    protected IDboCollection<MySqlSubColumn> getRecursiveCollection(MySqlSubColumn dbo) {
        // Supplies the children the base class recurses into: the sub-column's nested sub-columns.
        return dbo.getCollection(ModelType.SUB_COLUMN);
    }

    @Override
    public void addNodes(MySqlSubColumn fieldItem, IFolderStructure structure, IModelNode node, StructuredViewer viewer) {
        // FeatureSupport is looked up from the workbench's Eclipse context each time rather than
        // cached.
        FeatureSupport featureSupport = (FeatureSupport) PlatformUI.getWorkbench().getService(IEclipseContext.class).get(FeatureSupport.class);
        // When the feature is unavailable nothing is added, so the node shows no sub-column
        // children.
        if (featureSupport.isFeatureAvailable(Feature.JSON, DatabaseSystem.MYSQL)) {
            super.addNodes(fieldItem, structure, node, viewer);
        }
    }

}
