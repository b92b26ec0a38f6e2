/*
 * Shows the roles that cannot log in, that is group roles, as children of the parent node, reading
 * the role collection from the parent's database model. The login-role provider reads the same
 * collection with the opposite test, so the two folders split the same roles between them.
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

public class PgGroupRoleContentProvider extends DboNodeContentProvider<PgRole> {

	@Override
	protected void doAddNodes(IDbo dbo, IFolderStructure folderStructure, IModelNode parentNode, StructuredViewer viewer, IDboCollection<PgRole> collection) {
		for(PgRole childDbo : collection) {
			if( !childDbo.isLoginRole() ) {
				parentNode.addChild(new ModelNode(childDbo, folderStructure, parentNode, viewer));
			}
		}
	}

	@Override
	protected IDboCollection<PgRole> getCollection(IDbo parentDbo) {
		return parentDbo.getDbModel().getCollection(ModelType.ROLE);
	}

}
