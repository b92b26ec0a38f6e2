/*
 * Registers an action under a global action ID. The ID becomes the action's definition ID, and
 * when action bars are given, the action becomes their global handler for that ID.
 */
package com.raldaro.toad.ui.actions;

import com.raldaro.toad.ui.util.images.api.IImageAdapter;

import org.eclipse.ui.IActionBars;

@Deprecated
public abstract class AbstractGlobalAction extends ToadextAction {
	public AbstractGlobalAction(IActionBars bars, String globalActionId,
			String text, String toolTip, IImageAdapter image) {
		super(image, text, toolTip);
		init(bars, globalActionId);
	}

	/**
	 * Public, non-overridable wrapper so outside code can raise property change events on this
	 * action.
	 */
	public final void fire(String property, Object oldValue, Object newValue) {
		firePropertyChange(property, oldValue, newValue);
	}

	private void init(IActionBars bars, String globalActionId) {
		setActionDefinitionId(globalActionId);
		if (bars != null) {
			bars.setGlobalActionHandler(globalActionId, this);
		}
	}
}
