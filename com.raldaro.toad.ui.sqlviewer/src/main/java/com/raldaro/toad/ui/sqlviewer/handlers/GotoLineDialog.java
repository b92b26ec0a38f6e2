/*
 * An input dialog that accepts a 1-based line number checked against the last line. It remembers
 * only its location, in a dialog settings section per class.
 */
package com.raldaro.toad.ui.sqlviewer.handlers;

import com.raldaro.toad.ui.ToadextUiPlugin;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

class GotoLineDialog extends InputDialog {

	static class NumberValidator implements IInputValidator {

		private final int fLastLine;

		NumberValidator(int fLastLine) {
			this.fLastLine = fLastLine;
		}

		public String isValid(String input) {
			// A blank entry gives a non-null but empty message, so the entry is invalid and no
			// error text is shown.
			if (input == null || input.isBlank()) {
				return ""; //$NON-NLS-1$
			}
			try {
				int i = Integer.parseInt(input);
				// For example, with a last line of 2, "1" and "2" pass, while "0" and "3" are out
				// of range.
				if (0 < i && fLastLine >= i) {
					return null;
				}
				return "Line number out of range";
			} catch (NumberFormatException e) {
				return "Not a number";
			}
		}
	}

	GotoLineDialog(Shell parent, int fLastLine, String initialValue) {
		super(parent, "Go to Line", NLS.bind("Enter line number (1.. {0})", fLastLine), initialValue, //$NON-NLS-1$ //$NON-NLS-2$
				new NumberValidator(fLastLine)); // have a validator that has access to the number
	}

	@Override
	protected IDialogSettings getDialogBoundsSettings() {
		// The section name is derived from the class name, so each dialog class keeps its own
		// bounds.
		String sectionName = getClass().getName() + "_dialogBounds"; //$NON-NLS-1$

		IDialogSettings settings = ToadextUiPlugin.getSettings(getClass());
		IDialogSettings section = settings.getSection(sectionName);
		// The section is created on first use.
		if (section == null) {
			section = settings.addNewSection(sectionName);
		}
		return section;

	}

	@Override
	protected int getDialogBoundsStrategy() {
		// Only the dialog location is remembered
		return DIALOG_PERSISTLOCATION;
	}
}
