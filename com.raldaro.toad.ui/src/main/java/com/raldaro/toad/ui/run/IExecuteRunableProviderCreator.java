/*
 * Creates the progress-reporting runnable that runs a given SQL executable object.
 */
package com.raldaro.toad.ui.run;

import org.eclipse.jface.operation.IRunnableWithProgress;

public abstract interface IExecuteRunableProviderCreator
{
  public abstract IRunnableWithProgress create(SqlExecutableObject executable);
}
