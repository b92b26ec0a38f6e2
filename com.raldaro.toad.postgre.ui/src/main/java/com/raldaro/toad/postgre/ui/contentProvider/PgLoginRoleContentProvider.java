/*
 * Shows only login roles under the parent node, taken from the role collection of the parent's
 * database model; it mirrors the group-role provider with the test reversed, but iterates as IDbo
 * and casts each element to PgRole.
 */
package com.raldaro.toad.postgre.ui.contentProvider;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.model.PgRole;
import com.raldaro.toad.ui.objectexplorer.DboNodeContentProvider;
import com.raldaro.toad.ui.objectexplorer.IFolderStructure;
import com.raldaro.toad.ui.objectexplorer.IModelNode;
import com.raldaro.toad.ui.objectexplorer.modelNodes.ModelNode;

import org.eclipse.jface.viewers.StructuredViewer;

public class PgLoginRoleContentProvider extends DboNodeContentProvider<PgRole> {

	@Override
	protected void doAddNodes(IDbo dbo, IFolderStructure folderStructure, IModelNode parentNode, StructuredViewer viewer, IDboCollection<PgRole> collection) {
		for(IDbo childDbo : collection) {
			// No system-object preference applies here, so login roles are listed whether or not
			// system objects are shown.
			if( ((PgRole)childDbo).isLoginRole() ) {
				parentNode.addChild(new ModelNode(childDbo, folderStructure, parentNode, viewer));
			}
		}
	}

	@Override
	protected IDboCollection<PgRole> getCollection(IDbo parentDbo) {
		return parentDbo.getDbModel().getCollection(ModelType.ROLE);
	}

}
