/*
 * Answers an expression property test by walking an explorer node's model up through its parents
 * until a container is reached. test rejects loading placeholders, then hands a fresh visitor to
 * the node's model. The visitor remembers a container when one is visited and, for a plain object,
 * forwards itself to that object's parent. The answer is true only if the walk reached a
 * container.
 */
package com.raldaro.toad.team.ui.propertytesters;

import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.ISubColumn;
import com.raldaro.toad.model.visitor.IDbModelVisitor;
import com.raldaro.toad.model.visitor.IDboContainerVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.ISubColumnVisitor;
import com.raldaro.toad.ui.objectexplorer.LoadingNode;
import com.raldaro.toad.ui.objectexplorer.modelNodes.ModelNode;

import org.eclipse.core.expressions.PropertyTester;

public class HasDboContainerParentPropertyTester extends PropertyTester {
	
    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
    	// Loading placeholders carry no model to walk, so they test false before the cast to
    	// ModelNode.
    	if(receiver instanceof LoadingNode){
    		return false;
    	}
    	
    	HasDboContainerParentVisitor visitor = new HasDboContainerParentVisitor();
        ((ModelNode)receiver).getModel().accept(visitor);
        
        return visitor.hasDboContainerParent();
    }
    
    /**
     * Starting from an object, visit(IDbo) recurses through getParent until some parent is visited
     * as a container, a database model or a sub-column; only the container case sets the field.
     */
    private static class HasDboContainerParentVisitor implements IDboVisitor, IDboContainerVisitor, IDbModelVisitor, ISubColumnVisitor{
    	IDboContainer dboContainer;
    	
        public boolean hasDboContainerParent() {
			if(dboContainer != null){
				return true;
			} else {
				return false;
			}
		}	
        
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

		@Override
		public void visit(ISubColumn subColumn) {}
	}

}
