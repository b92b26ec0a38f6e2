/*
 * Deprecated action that passes true to CompareSettings.setAllSettings and then refreshes the
 * settings widget so it shows the change.
 */
package com.raldaro.toad.compare.ui.editor.outline;

import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.ui.actions.AbstractGlobalAction;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;

@Deprecated
public final class SelectAllAction extends AbstractGlobalAction
{
	private final CompareSettings cs;
	private final ICompareSettingsWidget compareSettingsWidget;

	public SelectAllAction(final IActionBars actionBars, final CompareSettings cs, final Composite widget)
	{
		super(actionBars, "com.raldaro.toad.command.checkAll", "Select &All", "Select &All", ImageAdapter.SELECT_ALL);
		this.cs = cs;
		// Construction fails with ClassCastException unless the passed composite implements
		// ICompareSettingsWidget.
		this.compareSettingsWidget = (ICompareSettingsWidget) widget;
	}

	@Override
	protected void execute() throws Exception
	{
		cs.setAllSettings(true);
		// The refresh must follow the settings change, or the widget would keep showing the
		// previous state.
		compareSettingsWidget.refresh();
	}

}
