/*
 * Callback that receives the extended-editors layout direction when it changes.
 */
package com.raldaro.toad.ui.execution.result.extendededitors;

public interface IExtendedEditorsLayoutListener {
	
	void layoutDirectionChanged(IExtendedEditorsController.EExtendedEditorsLayout layoutDirection);

}
