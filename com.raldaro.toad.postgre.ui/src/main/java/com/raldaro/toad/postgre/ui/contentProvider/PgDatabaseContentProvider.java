/*
 * Lists the model's databases under a parent node, one model node per database, hiding template0
 * and template1 unless the system-objects preference is on.
 */
package com.raldaro.toad.postgre.ui.contentProvider;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.core.PgModel;
import com.raldaro.toad.postgre.model.PgDatabase;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.objectexplorer.DboNodeContentProvider;
import com.raldaro.toad.ui.objectexplorer.IFolderStructure;
import com.raldaro.toad.ui.objectexplorer.IModelNode;
import com.raldaro.toad.ui.objectexplorer.modelNodes.ModelNode;

import org.eclipse.jface.viewers.StructuredViewer;

public class PgDatabaseContentProvider extends DboNodeContentProvider<PgDatabase> {

	@Override
	protected void doAddNodes(final IDbo dbo, final IFolderStructure folderStructure, final IModelNode parentNode, final StructuredViewer viewer, final IDboCollection<PgDatabase> collection) {
		for(IDbo childDbo : collection) {
			String name = childDbo.getName();
			// The preference is read on each iteration, and the name test is exact, so a database
			// named Template1 is still shown.
			if(EdgePreferences.getInstance().showSystemObjects() || ( !"template0".equals(name) && !"template1".equals(name))) {
				parentNode.addChild(new ModelNode(childDbo, folderStructure, parentNode, viewer));
			}
		}
	}

	@Override
	protected IDboCollection<PgDatabase> getCollection(final IDbo parentDbo) {
		// The cast requires the parent's model to be a PgModel; any other model raises
		// ClassCastException.
		return ((PgModel)parentDbo.getDbModel()).getCollection(ModelType.DATABASE);
	}

}
