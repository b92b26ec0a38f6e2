/*
 * Fills the explorer's catalog folder with system schemas: it takes the schema collection from the
 * parent's database model, keeps those the container resolver classes as system, and then, unless
 * the user shows system objects, keeps only pg_catalog and schemas whose names don't start with
 * pg_.
 */
package com.raldaro.toad.postgre.ui.contentProvider;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.model.PgSchema;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.registry.DboContainerMetadataResolver;
import com.raldaro.toad.ui.objectexplorer.DboNodeContentProvider;
import com.raldaro.toad.ui.objectexplorer.IFolderStructure;
import com.raldaro.toad.ui.objectexplorer.IModelNode;
import com.raldaro.toad.ui.objectexplorer.modelNodes.ModelNode;

import org.eclipse.jface.viewers.StructuredViewer;

public class PgCatalogContentProvider extends DboNodeContentProvider<PgSchema> {

	@Override
	protected void doAddNodes(IDbo dbo,
                            IFolderStructure folderStructure,
                            IModelNode parentNode,
                            StructuredViewer viewer,
                            IDboCollection<PgSchema> collection) {

		// Filter system schemas.
        collection.getModels().stream()
            .filter(DboContainerMetadataResolver.systemPredicate())
            .filter(this::showSystemObject)
            .forEach(c -> parentNode.addChild(new ModelNode(c, folderStructure, parentNode, viewer)));
	}

	private boolean showSystemObject(IDboContainer container) {
		if (EdgePreferences.getInstance().showSystemObjects()) return true;
		// With system objects hidden, pg_catalog and information_schema pass this check while
		// pg_toast is dropped; with them shown, every schema passes.
		if ("pg_catalog".equals(container.getName()) || !container.getName().startsWith("pg_")) return true;
		return false;
	}

	@Override
	protected IDboCollection<PgSchema> getCollection(IDbo parentDbo) {
		// Schemas come from the parent's database model, not from the parent object itself.
		return parentDbo.getDbModel().getCollection(ModelType.SCHEMA);
	}
}
