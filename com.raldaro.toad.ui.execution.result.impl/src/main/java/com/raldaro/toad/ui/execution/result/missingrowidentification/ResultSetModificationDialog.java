/*
 * Dialog that shows which row identification columns will be added to a query that has none, so
 * that its result can be modified. It lays out a read-only combo of identification choices above a
 * two-column table, with a code preview from the base class. The controller fills in providers,
 * listeners and input only after create. The OK button is relabelled Finish and hands off to the
 * controller's finish action, and the dialog closes itself when the progress run ends. An invalid
 * state, set before create, swaps the message and disables Finish.
 */
package com.raldaro.toad.ui.execution.result.missingrowidentification;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.dialogs.CodePreviewStatusTitleAreaDialogWithProgress;
import com.raldaro.toad.ui.progress.IProgressChangedListener;
import com.raldaro.toad.ui.util.FunctionalSelectionAdapter;
import com.raldaro.toad.ui.util.IFunctionalSelectionAdaptee;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ResultSetModificationDialog extends CodePreviewStatusTitleAreaDialogWithProgress
{
	/**
	 * Caption compared with each combo element to choose the primary key icon.
	 */
	public static final String PRIMARY = "PRIMARY";

	/**
	 * These sizes are in dialog units and are converted to pixels in getInitialSize, so the
	 * starting size follows the dialog font.
	 */
	private static final int MINIMUM_HEIGHT = 210;
	private static final int MINIMUM_WIDTH = 365;
	private TableViewer tableViewer;
	private ComboViewer comboViewer;
	private TableViewerColumn nameColumn;
	private TableViewerColumn statusColumn;
	private FunctionalSelectionAdapter finishButtonSelectionListener;
	/**
	 * Set when the statement in the editor no longer matches the executed query. It must be set
	 * before create for the Finish button to be disabled.
	 */
	private boolean invalidState;

	public ResultSetModificationDialog(Shell parentShell, IConnector connector)
	{
		super(parentShell,connector);
	}
	
	public TableViewer getTableViewer()
	{
		return tableViewer;
	}

	public ComboViewer getComboViewer()
	{
		return comboViewer;
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite dialogArea = (Composite) super.createDialogArea(parent);

		Composite composite = createMainComposite(dialogArea);
		createCombo(composite);
		createTable(composite);

		return composite;
	}
	
	@Override
	protected Point getInitialSize()
	{
		return new Point(convertHorizontalDLUsToPixels(MINIMUM_WIDTH), convertVerticalDLUsToPixels(MINIMUM_HEIGHT));
	}
	
	@Override
	public String getDefaultTitle()
	{
		return "Add Row Identification Columns To Query";
	}
	
	@Override
	public String getDefaultMessage()
	{
		// The invalid-state text asks the user to restore or re-run the query. The normal text
		// explains that the listed columns will be inserted.
		if (invalidState)
			return "The executed query was modified in SQL Editor. Please undo modifications or execute query again.";
		else
			return "There is no row identification in the query. The displayed columns will be added into the query to enable modification.";
	}
	
	@Override
	public String getWindowTitle()
	{
		return "Enable Modification";
	}
	
	@Override
	protected boolean isResizable()
	{
		return true;
	}

	/**
	 * Must run after create, because createDialogArea builds the viewers and columns; before that
	 * these fields are null.
	 */
	public void initializeProviders(ResultSetModificationDialogController controller)
	{
		comboViewer.setContentProvider(ArrayContentProvider.getInstance());
		comboViewer.setLabelProvider(new ComboLabelProvider());
		nameColumn.setLabelProvider(new NameColumnLabelProvider());
		statusColumn.setLabelProvider(new StatusColumnLabelProvider(controller));
	}

	/**
	 * Also needs create first. The finish listener stored here is the one buttonPressed calls, so
	 * OK must not be pressed before this runs.
	 */
	public void initializeListeners(ResultSetModificationDialogController controller)
	{
		comboViewer.addSelectionChangedListener(controller::comboSelectionChanged);
		finishButtonSelectionListener = new FunctionalSelectionAdapter((IFunctionalSelectionAdaptee) controller::performFinishAction);
		// Closes the dialog as soon as the progress run ends, whatever its status.
		addProgressChangedListener(new IProgressChangedListener()
		{

			@Override
			public void progressStarted()
			{
				// Nothing to do
			}

			@Override
			public void progressEnded(int status)
			{
				close();
			}
		});

	}
	
	@Override
	public void create()
	{
		super.create();
		
		// Buttons exist only after super.create, so the relabelling and disabling must come after
		// it.
		getButton(OK).setText("Finish");
		
		if (invalidState)
			getButton(OK).setEnabled(false);
	}
	
	@Override
	protected void buttonPressed(int buttonId)
	{
		// OK does not close the dialog directly. The controller's finish action runs instead, and
		// the close comes from the progress listener.
		if (buttonId == OK)
			finishButtonSelectionListener.widgetSelected(null);
		else
			super.buttonPressed(buttonId);
	}
	
	public void setInvalidState(boolean invalidState)
	{
		this.invalidState = invalidState;
	}

	private Composite createMainComposite(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);

		GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
		composite.setLayoutData(layoutData);

		// Two grid columns: the label and the combo share the first row, and the table spans both
		// columns on the next row.
		GridLayout glComposite = new GridLayout(2, false);
		glComposite.marginWidth = 10;
		glComposite.marginHeight = 10;
		glComposite.horizontalSpacing = 10;
		glComposite.verticalSpacing = 10;

		composite.setLayout(glComposite);

		return composite;
	}

	private void createCombo(Composite parent)
	{
		Label lblComboText = new Label(parent, SWT.NONE);
		lblComboText.setText("Row Identification: ");
		lblComboText.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

		comboViewer = new ComboViewer(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		comboViewer.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
	}

	private void createTable(Composite parent)
	{
		Composite tableComposite = new Composite(parent, SWT.NONE);
		// TableColumnLayout splits the width by weight, 30 for names and 70 for status. A
		// 500-pixel table gives about 150 and 350 pixels.
		TableColumnLayout dataTypeTableLayout = new TableColumnLayout();
		tableComposite.setLayout(dataTypeTableLayout);
		tableComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));

		tableViewer = new TableViewer(tableComposite);
		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLinesVisible(true);
		// The controller sets the input later as a list of result set columns. The label providers
		// are attached in initializeProviders.
		tableViewer.setContentProvider(new ArrayContentProvider());

		nameColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		nameColumn.getColumn().setText("Column Name");
		dataTypeTableLayout.setColumnData(nameColumn.getColumn(), new ColumnWeightData(30, 0, true));

		statusColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		statusColumn.getColumn().setText("Status");
		dataTypeTableLayout.setColumnData(statusColumn.getColumn(), new ColumnWeightData(70, 0, true));
	}
}
