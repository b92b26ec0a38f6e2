/*
 * Decides whether the cascade drop menu item is shown for the object explorer selection. It checks
 * the connection's database system first and only then passes the selection to the inherited
 * doEvaluate. The model node override accepts only item nodes that are neither methods nor
 * variables and whose type is not server, sub-column or database. So a table item on a PostgreSQL
 * connection qualifies, while the same table on a system outside the three accepted ones never
 * does.
 */
package com.raldaro.toad.ui.objectexplorer.expressions;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.IMethod;
import com.raldaro.toad.model.IVariable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.objectexplorer.modelNodes.ModelNode;

import java.util.Arrays;
import java.util.List;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.jface.viewers.IStructuredSelection;

public class CascadeDropVisibleExpression extends VisibleExpression {

  /**
   * Unlike the plain drop expression, DATABASE is also excluded here, so a database item passes
   * the drop check but fails this one.
   */
  private static final List<ModelType> UNSUPPORTED = Arrays.asList(new ModelType[] { ModelType.SERVER, ModelType.SUB_COLUMN, ModelType.DATABASE});

  @Evaluate
  public boolean evaluate(@Optional @Active @Named("OE_SELECTION") IStructuredSelection selection,
      @Named("edge.ActiveConnection") IConnector cn) {     
    // The connection has no @Optional, so injection requires it. Because the system test comes
    // first, an unsupported system hides the item whatever is selected, and the selection is never
    // examined.
    if (!validateDbSystem(cn.getPlatform().getDatabaseSystem())) {
      return false;
    }    
    return super.doEvaluate(selection);
  }

  @Override
  protected boolean validate(ModelNode modelNode) {
    if (!modelNode.isItemNode()) {
      return false;
    }

    if (modelNode.getModel() instanceof IMethod) {
      return false;
    }

    if (modelNode.getModel() instanceof IVariable) {
      return false;
    }

    return !UNSUPPORTED.contains(modelNode.getModel().getType());
  }
  
  private boolean validateDbSystem(DatabaseSystem databaseSystem) {    
    // Only POSTGRESQL, EDB and REDSHIFT return true; every other constant falls to default. A null
    // value would throw NullPointerException in the switch.
    switch (databaseSystem) {
      case POSTGRESQL: case EDB: case REDSHIFT:
        return true;  
      default:
        return false;  
    }    
  }

}
