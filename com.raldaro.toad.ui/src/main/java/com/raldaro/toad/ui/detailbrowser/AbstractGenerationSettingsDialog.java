/*
 * Builds a settings dialog with one check box per script option in the OptionSet, each box tagged
 * with its option's type. Toggling a box writes the new state into that option, then
 * updateOptionState re-reads every option's availability by type, disabling and unchecking boxes
 * whose option is unavailable, and finally the subclass hook optionChanged runs. The button bar
 * holds only an OK button.
 */
package com.raldaro.toad.ui.detailbrowser;

import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.execution.sql.SqlScriptOption.SqlScriptOptionType;
import com.raldaro.toad.ui.dialogs.TDialog;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractGenerationSettingsDialog extends TDialog
{
	private Button[] check;
	private final OptionSet optionSet;

	public AbstractGenerationSettingsDialog(Shell parentShell, OptionSet optionSet)
	{
		super(parentShell);
		this.optionSet = optionSet;
	}

	@Override
	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		// Sets a minimum width of 250 pixels for the dialog shell.
		newShell.setMinimumSize(250, -1);
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		final Composite composite = new Composite(parent, SWT.NONE);
		final GridLayout gl_composite = LayoutFactory.createGridLayout(1, 0, 0, 0, 0);
		gl_composite.verticalSpacing = 5;
		gl_composite.marginBottom = 20;
		gl_composite.marginRight = 20;
		gl_composite.marginLeft = 20;
		gl_composite.marginTop = 20;
		composite.setLayout(gl_composite);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		// On both fallback paths the check array stays null, so updateOptionState may only run
		// after the loop below has filled it.
		if(getOptionSet() == null)
		{
			return super.createDialogArea(parent);
		}

		final SqlScriptOption[] options = getOptionSet().getOptionsArray();
		if(options == null)
		{
			return super.createDialogArea(parent);
		}

		check = new Button[options.length];

		for(int i = 0; i < options.length; i++)
		{
			final SqlScriptOption option = options[i];
			check[i] = new Button(composite, SWT.CHECK);
			check[i].setText(option.getTitle());
			check[i].setSelection(option.isSelected());
			// The option type is stored on the widget so that updateOptionState can find the
			// option again through the set by type rather than by position.
			check[i].setData(option.getType());

			check[i].addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e)
				{
					// The listener captures this iteration's option and passes the box's new
					// checked state.
					checkButtonSelected(((Button)e.widget).getSelection(), option);
				}
			});
		}

		// Applies availability once before the dialog is shown, so boxes for unavailable options
		// start disabled and unchecked.
		updateOptionState();

		return composite;
	}

	/**
	 * The option is updated first so that updateOptionState and the optionChanged hook both see
	 * the new value.
	 */
	protected void checkButtonSelected(boolean selection, SqlScriptOption option)
	{
		option.setSelected(selection);
		updateOptionState();
		optionChanged(option);
	}

	protected abstract void optionChanged(SqlScriptOption option);

	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}

	@Override
	public Image getWindowImage()
	{
		return ImageAdapter.SETTINGS.getImage();
	}

	@Override
	public String getWindowTitle()
	{
		return "Script Settings";
	}

	/**
	 * Each box's option is looked up by its stored type, and getOption throws
	 * IllegalArgumentException if the set has no option of that type. Clearing a disabled box only
	 * changes the widget; the option's own selected flag is left as it was.
	 */
	protected void updateOptionState()
	{
		final Button[] arrayOfButton = check;
		final int length = arrayOfButton.length;
		Button btn;
		SqlScriptOptionType type;
		for(int i = 0; i < length; i++)
		{
			btn = arrayOfButton[i];
			type = (SqlScriptOptionType)btn.getData();
			SqlScriptOption option = getOptionSet().getOption(type);
			boolean enabled = option.isAvailable();
			btn.setEnabled(enabled);

			if(!enabled)
				btn.setSelection(false);
		}
	}

	public OptionSet getOptionSet()
	{
		return optionSet;
	}

}
