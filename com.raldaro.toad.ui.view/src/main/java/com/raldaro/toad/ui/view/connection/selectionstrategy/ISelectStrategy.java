/*
 * An action run for one selection event; DEFAULT does nothing.
 */
package com.raldaro.toad.ui.view.connection.selectionstrategy;

public interface ISelectStrategy {
   public static final ISelectStrategy DEFAULT = ()->{};
   void performAction();
}
