/*
 * Wizard dialog that adds a code preview tray with a bash generator next to the base generator,
 * and keeps the preview's connector in step with the CLIStructure. A listener on the structure's
 * connector property pushes each new non-null connector into the preview widget once that widget
 * has a viewer. Opening the bash tray also refreshes its connector from the structure.
 */
package com.raldaro.toad.compare.ui.cli.wizard;

import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.dialogs.CodePreviewWizardDialog;
import com.raldaro.toad.ui.dialogs.ICodePreviewGenerator;
import com.raldaro.toad.ui.trays.CodePreviewTray;
import com.raldaro.toad.ui.wizards.CodePreviewWizard;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.jface.dialogs.DialogTray;
import org.eclipse.swt.widgets.Shell;

public class CLIWizardDialog extends CodePreviewWizardDialog{

	/**
	 * Skips null connectors and skips the update while the preview widget or its viewer does not
	 * yet exist.
	 */
	private final class ConnectorChangedListener implements PropertyChangeListener{
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			IConnector cn = (IConnector)evt.getNewValue();
			if (cn != null && getCodePreviewWidget() != null && getCodePreviewWidget().getViewer() != null){
				getCodePreviewWidget().setConnector(cn);
			}
		}
	}

	private final ICodePreviewGenerator bashCodeGenerator;
	private final CLIStructure structure;

	public CLIWizardDialog(Shell parentShell, CodePreviewWizard wizard, ICodePreviewGenerator codePreviewGenerator, ICodePreviewGenerator bashCodeGenerator, CLIStructure structure) {
		super(parentShell, wizard, codePreviewGenerator);
		this.structure = structure;
		this.bashCodeGenerator = bashCodeGenerator;
		// Registered here so connector changes made on any wizard page reach the preview while the
		// dialog is alive.
		this.structure.addPropertyChangeListener("connector", new ConnectorChangedListener());
	}

	/**
	 * Builds the tray from the structure's connector at creation time, together with the separate
	 * bash generator.
	 */
	protected CodePreviewTray createCodePreviewTray() {
		return new CodePreviewTrayWithBash(structure.getConnector(), this, bashCodeGenerator, structure);
	}

	@Override
	public void openTray(DialogTray tray) {
		if (tray instanceof CodePreviewTrayWithBash){
			((CodePreviewTrayWithBash) tray).setConnector(structure.getConnector());
		}
		super.openTray(tray);
	}
}
