/*
 * Wraps another version-state provider so that only single database objects get its state, while
 * containers stay UNCHANGED. getState stores the node, sends the node's model to this visitor, and
 * the IDbo callback asks the wrapped provider about the stored node.
 */
package com.raldaro.toad.team.ui.decorators;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.visitor.IDboContainerVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.team.ui.versions.states.VersionState;
import com.raldaro.toad.ui.objectexplorer.IModelNode;

class OnlyObjectNode implements IModelNodeVersionState, IDboVisitor, IDboContainerVisitor{
   
   private final IModelNodeVersionState decorated;
   private VersionState state = VersionState.UNCHANGED;
   private IModelNode node;
   
   public OnlyObjectNode(IModelNodeVersionState decorated) {
      this.decorated = decorated;
   }

   public VersionState getState(IModelNode node) {
      // The node must be stored before accept, because visit(IDbo) reads it.
      this.node = node;
      this.node.getModel().accept(this);
      return state;
   }

   /**
    * Containers leave the state field as it is.
    */
   @Override
   public void visit(IDboContainer dbo) {
      
   }

   @Override
   public void visit(IDbo dbo) {
      state = decorated.getState(node);
   }

}
