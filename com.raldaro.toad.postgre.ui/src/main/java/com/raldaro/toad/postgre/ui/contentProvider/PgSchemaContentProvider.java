/*
 * Fills the explorer's schemas folder with user schemas: the schema collection is filtered by the
 * container resolver's non-system predicate and each remaining schema becomes a model node. It is
 * the counterpart of the catalog provider, which takes the system side, and no preference check
 * applies here.
 */
package com.raldaro.toad.postgre.ui.contentProvider;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.core.PgModel;
import com.raldaro.toad.postgre.model.PgSchema;
import com.raldaro.toad.registry.DboContainerMetadataResolver;
import com.raldaro.toad.ui.objectexplorer.DboNodeContentProvider;
import com.raldaro.toad.ui.objectexplorer.IFolderStructure;
import com.raldaro.toad.ui.objectexplorer.IModelNode;
import com.raldaro.toad.ui.objectexplorer.modelNodes.ModelNode;

import org.eclipse.jface.viewers.StructuredViewer;

public class PgSchemaContentProvider extends DboNodeContentProvider<PgSchema> {

	@Override
	protected void doAddNodes(IDbo dbo, IFolderStructure folderStructure, IModelNode parentNode, StructuredViewer viewer, IDboCollection<PgSchema> collection) {
		// Filter non system schemas.
        collection.getModels().stream()
            .filter(DboContainerMetadataResolver.notSystemPredicate())
            .forEach(c -> parentNode.addChild(new ModelNode(c, folderStructure, parentNode, viewer)));
	}

	@Override
	protected IDboCollection<PgSchema> getCollection(IDbo parentDbo) {
		// The cast ties this provider to parents whose model is a PgModel.
		return ((PgModel)parentDbo.getDbModel()).getCollection(ModelType.SCHEMA);
	}

}
