/*
 * A model-object visitor that also supplies the creator of statement runners.
 */
package com.raldaro.toad.ui.run;

import com.raldaro.toad.model.visitor.IDboVisitor;

public abstract interface IExecuteRunnableProvider extends IDboVisitor
{
  public abstract IExecuteRunableProviderCreator getStatementRunner();
}
