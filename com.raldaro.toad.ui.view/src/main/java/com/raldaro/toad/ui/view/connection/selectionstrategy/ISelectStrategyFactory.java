/*
 * Maps a selection context to the strategy that should handle it.
 */
package com.raldaro.toad.ui.view.connection.selectionstrategy;

public interface ISelectStrategyFactory {
   ISelectStrategy create(ISelectionContext context);
}
