/*
 * Finds whether an object's enclosing container has a repository configuration. Visiting an object
 * forwards the visitor to its parent until a container is visited and remembered. isConfigured
 * then asks a RepositoryConfiguration built for that container. If no container was reached, for
 * example when the walk ends at a database model, the answer is false.
 */
package com.raldaro.toad.team.ui.versions;

import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.visitor.IDbModelVisitor;
import com.raldaro.toad.model.visitor.IDboContainerVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.team.client.RepositoryConfiguration;

public class IsMappedToRepositoryVisitor  implements IDboVisitor, IDboContainerVisitor, IDbModelVisitor{
	private IDboContainer dboContainer;

	@Override
	public void visit(IDboContainer dbo) {
		this.dboContainer = dbo;
	}

	@Override
	public void visit(IDbo model) {
		model.getParent().accept(this);
	}

	@Override
	public void visit(IDbModel dbModel) {}
	
	public boolean isConfigured(){
		if(dboContainer == null){
			return false;
		} else{
			RepositoryConfiguration repositoryConfiguration = new RepositoryConfiguration(dboContainer);
			return repositoryConfiguration.isConfigured();
		}
	}
}
