/*
 * Command handler that opens the compare wizard dialog for the active shell. Opening is deferred
 * to the UI thread with asyncExec, and a FeatureNotAvailableException raised while creating or
 * opening the dialog is published through the EventBroker instead of propagating.
 */
package com.raldaro.toad.compare.ui.handlers;

import com.raldaro.toad.compare.helper.SchemaCompareProvider;
import com.raldaro.toad.compare.ui.wizard.CompareWizardDialog;
import com.raldaro.toad.core.license.feature.FeatureNotAvailableException;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.event.broker.EventBroker;

import java.util.Objects;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.swt.widgets.Shell;

public class CompareHandler
{

	@Inject
	private UISynchronize uiSynchronize;
	@Inject
	private SchemaCompareProvider provider;

	@Execute
	public void execute(@Named("activeShell") final Shell shell, final UISynchronize uiSynchronize, final FeatureSupport featureSupport)
	{
		// The parameter schedules the work, while the dialog later receives the injected field of
		// the same name.
		uiSynchronize.asyncExec(() -> openCompare(shell, featureSupport));
	}

	private void openCompare(final Shell shell, final FeatureSupport featureSupport)
	{
		try
		{
			new CompareWizardDialog(shell, uiSynchronize, featureSupport, provider).open();
		}
		catch (final FeatureNotAvailableException fnae)
		{
			EventBroker.getInstance().send(fnae);
		}
	}

	@CanExecute
	public boolean canExecute(@Named("activeShell") final Shell shell)
	{
		// The command is enabled whenever an active shell is available.
		return Objects.nonNull(shell);
	}

}
