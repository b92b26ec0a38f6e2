/*
 * Deprecated action that resets the compare settings through CompareSettings.restore and then
 * makes the settings widget redisplay them.
 */
package com.raldaro.toad.compare.ui.editor.outline;

import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.ui.actions.AbstractGlobalAction;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;

@Deprecated
public final class RestoreDefaults extends AbstractGlobalAction
{
	private final CompareSettings cs;
	private final ICompareSettingsWidget compareSettingsWidget;

	public RestoreDefaults(final IActionBars actionBars, final CompareSettings cs, final Composite compareSettingsWidget)
	{
		super(actionBars, "com.raldaro.toad.command.restoreDefaults", "Restore &Defaults", "Restore &Defaults", ImageAdapter.EMPTY_16);
		this.cs = cs;
		// The composite must also implement ICompareSettingsWidget, or this cast throws
		// ClassCastException during construction.
		this.compareSettingsWidget = (ICompareSettingsWidget) compareSettingsWidget;
	}

	@Override
	protected void execute() throws Exception
	{
		cs.restore();
		// Refresh comes after restore so the widget shows the reset values rather than the old
		// ones.
		compareSettingsWidget.refresh();
	}
}
