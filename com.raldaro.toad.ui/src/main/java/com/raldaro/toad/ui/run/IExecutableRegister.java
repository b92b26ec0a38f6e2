/*
 * Lets a holder register an executable, optionally activating it, and ask whether it is already
 * registered.
 */
package com.raldaro.toad.ui.run;

public abstract interface IExecutableRegister
{
  public abstract void registerExecutable(AbstractExecutableObject executable, boolean activate);

  public abstract boolean isExecutableRegistered(AbstractExecutableObject executable);
}
