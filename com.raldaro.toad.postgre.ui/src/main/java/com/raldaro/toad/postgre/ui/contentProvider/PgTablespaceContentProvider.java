/*
 * Lists the model's tablespaces under a parent node, hiding those whose names start with pg_
 * unless the system-objects preference is on.
 */
package com.raldaro.toad.postgre.ui.contentProvider;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.core.PgModel;
import com.raldaro.toad.postgre.model.PgTablespace;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.objectexplorer.DboNodeContentProvider;
import com.raldaro.toad.ui.objectexplorer.IFolderStructure;
import com.raldaro.toad.ui.objectexplorer.IModelNode;
import com.raldaro.toad.ui.objectexplorer.modelNodes.ModelNode;

import org.eclipse.jface.viewers.StructuredViewer;

public class PgTablespaceContentProvider extends DboNodeContentProvider<PgTablespace> {

	@Override
	@SuppressWarnings("unchecked")
	public void doAddNodes(IDbo dbo, IFolderStructure folderStructure, IModelNode parentNode, StructuredViewer viewer, IDboCollection<PgTablespace> collection) {
		for(IDbo childDbo : collection) {
			String name = childDbo.getName();
			// For example pg_default and pg_global are hidden by default while a tablespace named
			// fast_disk is shown; the prefix test is case-sensitive.
			if(EdgePreferences.getInstance().showSystemObjects() || !name.startsWith("pg_")) {
				parentNode.addChild(new ModelNode(childDbo, folderStructure, parentNode, viewer));
			}
		}

	}

	@Override
	protected IDboCollection<PgTablespace> getCollection(final IDbo parentDbo) {
		// Reads the tablespace collection from the parent's PgModel; a model of any other type
		// fails the cast.
		return ((PgModel)parentDbo.getDbModel()).getCollection(ModelType.TABLESPACE);
	}
}
