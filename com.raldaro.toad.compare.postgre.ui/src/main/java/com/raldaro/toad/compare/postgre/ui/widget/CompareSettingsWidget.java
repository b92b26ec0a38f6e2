/*
 * Builds the PostgreSQL comparison-rules panel as expandable sections holding check boxes, a
 * column-matching radio group and a difference-fragmentation scale, all tied to one
 * PostgreCompareSettings instance. The check boxes and radio group stay in sync with the settings
 * through JFace data bindings created at the end of the constructor. The scale writes to the
 * settings through a delayed timer listener and picks up outside changes through a property change
 * listener. When an editor input is given, connection changes enable or disable the comments
 * option, and dispose unregisters the listeners and bindings set up on the scale and settings.
 */
package com.raldaro.toad.compare.postgre.ui.widget;

import com.raldaro.toad.compare.ui.CompareUiPlugin;
import com.raldaro.toad.compare.ui.dialog.IgnoreDifferenceTypeDialog;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.outline.ICompareSettingsWidget;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings.CompareSetting;
import com.raldaro.toad.dbmodel.postgre.compare.settings.PostgreCompareSettings;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.widget.factory.FontFactory;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;

import java.beans.PropertyChangeListener;
import java.util.Map;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.SelectObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

public class CompareSettingsWidget extends Composite implements SchemaCompareEditorInput.IConnectionListener, ICompareSettingsWidget
{
	private final Button ignoreCaseButton;
	private final Button ignoreCommentsButton;
	private final Button ignoreWhiteSpacesButton;
	private final Button ignoreFormattingButton;

	/**
	 * Re-lays out the whole panel whenever a section expands or collapses, so the sections below
	 * move into the freed or needed space.
	 */
	final ExpansionAdapter expandListener = new ExpansionAdapter()
	{
		@Override
		public void expansionStateChanged(ExpansionEvent e)
		{
			CompareSettingsWidget.this.layout();
		}
	};

	/**
	 * Holds the constructor's settings cast to the PostgreSQL type; any other CompareSettings type
	 * fails with ClassCastException during construction.
	 */
	private final PostgreCompareSettings settings;
	
	private final SchemaCompareEditorInput schemaCompareEditorInput;
	/**
	 * Kept in a field so dispose can remove it from the settings again.
	 */
	private final PropertyChangeListener propertyChangeListener;
	private final FragmentationSelectionListener fragmentationListener;
	private final Scale scale;
	private Binding ignoreCaseBinding;
	private Binding ignoreFormattingBinding;
	private Binding ignoreCommentsBinding;
	private Binding ignoreWhiteSpacesBinding;
	private Binding ignoreAutoIncrementValueBinding;
	/**
	 * Owns the bindings made in initDataBindings; dispose removes them one by one before the
	 * widget goes away.
	 */
	private final DataBindingContext bindingContext;

	public CompareSettingsWidget(Composite parent, CompareSettings settings, SchemaCompareEditorInput schemaCompareEditorInput, Menu contextMenu)
	{
		super(parent, SWT.NONE);

		this.schemaCompareEditorInput = schemaCompareEditorInput;
		this.settings = (PostgreCompareSettings) settings;

		this.setLayout(new GridLayout(1, false));
		this.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Without an editor input, no connection listener, background colour or header section is
		// created.
		if (schemaCompareEditorInput != null)
		{
			schemaCompareEditorInput.addConnectionListener(this);
			
			this.setBackground(LayoutFactory.getColor(25));
			// INHERIT_FORCE makes every child control take this background too.
			this.setBackgroundMode(SWT.INHERIT_FORCE);
			createSection("Comparison Rules", "Check appropriate checkboxes to load and compare additional database items and display particular SQL code in section Script Definition.");
		}

		// Sections appear in creation order in the single-column grid: Common, then Tables, then
		// SQL objects.
		Composite commonComposite = createExpandableComposite("Common", contextMenu);
		ignoreCommentsButton = createCheckButton(commonComposite, "Ignore object comments", contextMenu);
		ignoreCaseButton = createCheckButton(commonComposite, "Ignore case", contextMenu);

		Composite tablesComposite = createExpandableComposite("Tables", contextMenu);
		createColumnMatchingGroup(tablesComposite);

		Composite scriptObjectsComposite = createExpandableComposite("SQL objects", contextMenu);
		ignoreWhiteSpacesButton = createCheckButton(scriptObjectsComposite, "Ignore white spaces", contextMenu);
		ignoreFormattingButton = createCheckButton(scriptObjectsComposite, "Ignore formatting", contextMenu);

		Label fragmentationLabel = new Label(scriptObjectsComposite, SWT.NONE);
		fragmentationLabel.setText("Difference fragmentation");
		Composite scaleCmp = new Composite(scriptObjectsComposite, SWT.NONE);
		scaleCmp.setLayout(new GridLayout());
		scaleCmp.setLayoutData(new GridData());
		scale = new Scale(scaleCmp, SWT.HORIZONTAL);
		scale.setMinimum(0);
		scale.setMaximum(300);
		scale.setIncrement(5);
		scale.setPageIncrement(20);
		scale.setSelection(75);
		// Replaces the initial position with the stored ratio, so the scale opens showing the
		// current setting.
		scale.setSelection(settings.getSqlRecognitionRatio());

		fragmentationListener = new FragmentationSelectionListener(scale);

		propertyChangeListener = evt ->
		{

			// Reacts to any Integer property change and skips when the scale is disposed or
			// already shows the value. A programmatic setSelection raises no SWT selection event,
			// so this does not loop back through the fragmentation listener.
			if (!scale.isDisposed() && evt.getNewValue() instanceof Integer && this.scale.getSelection() != ((Integer) evt.getNewValue()).intValue())
				scale.setSelection(((Integer) evt.getNewValue()).intValue());
		};
		this.scale.addSelectionListener(fragmentationListener);

		Button showIgnoredDiffSettings = new Button(scriptObjectsComposite, SWT.PUSH);
		showIgnoredDiffSettings.setText("Detailed Settings");
		showIgnoredDiffSettings.setLayoutData(new GridData(170, 30));
		showIgnoredDiffSettings.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				showIgnoredDifferenceSettingsDialog();
			}
		});

		settings.addPropertyChangeListener(propertyChangeListener);

		if (contextMenu != null)
			this.setMenu(contextMenu);

		// Must run last, because initDataBindings observes the buttons created above, including
		// the radio buttons from createColumnMatchingGroup.
		bindingContext = initDataBindings();
	}

	private Button buttonSimilarName;
	private Button	buttonSameName;
	private Button buttonStrict;
	private Binding columnMatchingBinding;

	/**
	 * The three radio buttons carry no selection logic of their own; initDataBindings maps each
	 * one to a ColumnMatching value.
	 */
	private Group createColumnMatchingGroup(Composite composite)
	{
		Group columnMatchingGroup = new Group(composite, SWT.NONE);
		columnMatchingGroup.setText("Column matching");
		columnMatchingGroup.setLayout(new RowLayout(SWT.VERTICAL));

		buttonSimilarName = new Button(columnMatchingGroup, SWT.RADIO);
		buttonSimilarName.setText("Match similar");

		buttonSameName = new Button(columnMatchingGroup, SWT.RADIO);
		buttonSameName.setText("Match same only");

		buttonStrict = new Button(columnMatchingGroup, SWT.RADIO);
		buttonStrict.setText("Match by position");
		return columnMatchingGroup;
	}

	/**
	 * Builds a two-column header row: a bold title filling the width and a help icon at the right
	 * whose tooltip holds the description.
	 */
	private void createSection(String title, String toolTip)
	{
		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));

		Label text = LabelFactory.createLabel(composite, title);
		text.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

		Font boldFont = FontFactory.createFont(composite, SWT.BOLD);
		text.setFont(boldFont);

		Label image = LabelFactory.createImage(composite, SWT.NONE, ImageAdapter.HELP.getImage());
		image.setToolTipText(toolTip);
		image.setLayoutData(new GridData(SWT.RIGHT, GridData.FILL, false, false));
	}

	/**
	 * Returns the inner client composite rather than the ExpandableComposite, so callers add
	 * controls to the collapsible body. Every section starts expanded.
	 */
	private Composite createExpandableComposite(String text, Menu contextMenu)
	{
		ExpandableComposite exComposite = new ExpandableComposite(this, SWT.NONE);
		exComposite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		exComposite.setText(text);
		exComposite.setExpanded(true);
		exComposite.addExpansionListener(expandListener);

		Composite composite = new Composite(exComposite, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		exComposite.setClient(composite);

		if (contextMenu != null)
		{
			exComposite.setMenu(contextMenu);
			composite.setMenu(contextMenu);
		}

		return composite;
	}

	private Button createCheckButton(Composite composite, String text, Menu contextMenu)
	{
		Button button = new Button(composite, SWT.CHECK);
		button.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		button.setText(text);

		if (contextMenu != null)
			button.setMenu(contextMenu);

		return button;
	}

	/**
	 * Each binding pairs a widget-selection observable with the settings bean property named by a
	 * CompareSetting ID. With default strategies, updates flow both ways, and on creation the
	 * model value is copied to the widget.
	 */
	protected DataBindingContext initDataBindings()
	{
		DataBindingContext bindingContext = new DataBindingContext();
		IObservableValue similarNameSelection = WidgetProperties.selection().observe(buttonSimilarName);
		IObservableValue sameNameSelection = WidgetProperties.selection().observe(buttonSameName);
		IObservableValue strictSelection = WidgetProperties.selection().observe(buttonStrict);
		// Merges three radio selections into one ColumnMatching value. The option whose button is
		// selected is the value, and setting a value selects its button; for example, STRICT in
		// the settings selects buttonStrict.
		SelectObservableValue columnMatchingObservable = new SelectObservableValue(CompareSettings.ColumnMatching.class);
		IObservableValue columnMatchingSettingsObserveValue = BeanProperties.value(CompareSetting.COLUMN_MATCHING.getID())
				.observe(settings);

		columnMatchingObservable.addOption(CompareSettings.ColumnMatching.SAME_NAME, sameNameSelection);
		columnMatchingObservable.addOption(CompareSettings.ColumnMatching.SIMILAR_NAME, similarNameSelection);
		columnMatchingObservable.addOption(CompareSettings.ColumnMatching.STRICT, strictSelection);

		columnMatchingBinding = bindingContext.bindValue(columnMatchingObservable, columnMatchingSettingsObserveValue);

		IObservableValue selectionIgnoreCaseButtonObserveValue = WidgetProperties.selection().observe(ignoreCaseButton);
		IObservableValue ignoreCaseSettingsObserveValue = BeanProperties.value(CompareSetting.IGNORE_CASE.getID())
				.observe(settings);
		ignoreCaseBinding = bindingContext
				.bindValue(selectionIgnoreCaseButtonObserveValue, ignoreCaseSettingsObserveValue, null, null);

		IObservableValue selectionIgnoreFormattingButtonObserveValue = WidgetProperties.selection()
				.observe(ignoreFormattingButton);
		IObservableValue ignoreFormattingSettingsObserveValue = BeanProperties.value(CompareSetting.IGNORE_FORMATTING.getID())
				.observe(settings);
		ignoreFormattingBinding = bindingContext
				.bindValue(selectionIgnoreFormattingButtonObserveValue, ignoreFormattingSettingsObserveValue, null, null);

		IObservableValue selectionIgnoreCommentsButtonObserveValue = WidgetProperties.selection()
				.observe(ignoreCommentsButton);
		IObservableValue ignoreCommentsSettingsObserveValue = BeanProperties.value(CompareSetting.IGNORE_COMMENTS.getID())
				.observe(settings);
		ignoreCommentsBinding = bindingContext
				.bindValue(selectionIgnoreCommentsButtonObserveValue, ignoreCommentsSettingsObserveValue, null, null);

		IObservableValue selectionIgnoreWhiteSpacesButtonObserveValue = WidgetProperties.selection()
				.observe(ignoreWhiteSpacesButton);
		IObservableValue ignoreWhitespaceSettingsObserveValue = BeanProperties.value(CompareSetting.IGNORE_WHITESPACES.getID())
				.observe(settings);
		ignoreWhiteSpacesBinding = bindingContext
				.bindValue(selectionIgnoreWhiteSpacesButtonObserveValue, ignoreWhitespaceSettingsObserveValue, null, null);

		return bindingContext;
	}
	
	/**
	 * Enables or disables IGNORE_COMMENTS and IGNORE_PARTITIONS on the static CompareSetting
	 * constants, so the change is seen by all code that reads them. Only the comments button is
	 * touched here, since the panel has no partitions control.
	 */
	@Override
	public void connectionStateChanged(boolean connected)
	{
		final boolean commentsEnabled = connected;
		final boolean partitionsEnabled = connected;

		if (commentsEnabled)
			CompareSettings.CompareSetting.IGNORE_COMMENTS.enable();
		else
			CompareSettings.CompareSetting.IGNORE_COMMENTS.disable();
		
		if (partitionsEnabled)
			CompareSettings.CompareSetting.IGNORE_PARTITIONS.enable();
		else
			CompareSettings.CompareSetting.IGNORE_PARTITIONS.disable();

		// asyncExec runs the button update on the UI thread whatever thread reports the change.
		// The disposed check covers the panel closing before the runnable runs.
		E4Services.getUISynchronize().asyncExec(() -> {
			if (!ignoreCommentsButton.isDisposed())
				ignoreCommentsButton.setEnabled(commentsEnabled);
		});
	}


	@Override
	public void dispose()
	{
		// Unregisters from the scale and settings before super.dispose, so the settings no longer
		// call into this widget afterwards.
		scale.removeSelectionListener(fragmentationListener);
		settings.removePropertyChangeListener(propertyChangeListener);
		bindingContext.removeBinding(ignoreAutoIncrementValueBinding);
		bindingContext.removeBinding(columnMatchingBinding);
		bindingContext.removeBinding(ignoreCaseBinding);
		bindingContext.removeBinding(ignoreFormattingBinding);
		bindingContext.removeBinding(ignoreCommentsBinding);
		bindingContext.removeBinding(ignoreWhiteSpacesBinding);
		super.dispose();
	}
	
	/**
	 * Copies the current settings into the controls directly, outside the bindings; the scale is
	 * left to the property change listener.
	 */
	@Override
	public void refresh()
	{

		ignoreCommentsButton.setSelection(settings.getIgnoreComments());
		ignoreCaseButton.setSelection(settings.getIgnoreCase());

		// A null column matching makes this switch throw NullPointerException.
		switch (settings.getColumnMatching())
		{
		case STRICT:
			buttonStrict.setSelection(true);
			break;
		case SIMILAR_NAME:
			buttonSimilarName.setSelection(true);
			break;
		case SAME_NAME:
			buttonSameName.setSelection(true);
			break;
		}

		ignoreWhiteSpacesButton.setSelection(settings.getIgnoreWhitespace());
		ignoreFormattingButton.setSelection(settings.getIgnoreFormatting());
	}
	
	/**
	 * Opens the ignored-difference dialog on the "postgre.ignored.difference.types" store. Only on
	 * OK are the returned flags written back, and then the open compare is rerun.
	 */
	protected void showIgnoredDifferenceSettingsDialog()
	{
		IDialogSettings dialogSettings = CompareUiPlugin.getSettings("postgre.ignored.difference.types");
		IgnoreDifferenceTypeDialog dialog = new IgnoreDifferenceTypeDialog(Display.getDefault().getActiveShell(),
				dialogSettings, DatabaseSystem.POSTGRESQL);

		if (dialog.open() == Dialog.OK)
		{
			Map<String, Boolean> newSettings = dialog.getNewSettings();

			// Writes each key the dialog returned; keys missing from the map keep their stored
			// values.
			for (String key : newSettings.keySet())
				dialogSettings.put(key, newSettings.get(key));
			
			// Without an editor input there is nothing to recompare, so only the stored flags
			// change.
			if (getSchemaCompareEditorInput() != null)
				getSchemaCompareEditorInput().getCompareManager().recompare(false);
		}
	}

	public SchemaCompareEditorInput getSchemaCompareEditorInput()
	{
		return this.schemaCompareEditorInput;
	}

	/**
	 * Applies the scale value to the settings only once the scale has been left
	 * untouched for {@code delay} milliseconds.
	 */
	private final class FragmentationSelectionListener extends SelectionAdapter
	{
		private final Scale internalScale;
		/**
		 * Time in milliseconds of the latest selection event; each event overwrites it, so only
		 * the last event of a burst can pass the delay check.
		 */
		private long lastEvent;
		/**
		 * Set once a timer has applied the value, so later timers from the same burst return
		 * early; every new event resets it.
		 */
		boolean lastEventExecuted = false;
		int delay = 300;

		private FragmentationSelectionListener(Scale scale)
		{
			internalScale = scale;
		}

		/**
		 * Each event queues its own timer. For example, events at t=0 and t=100 queue timers for
		 * t=300 and t=400. At 300, lastEvent+300=400 is greater than 300, so nothing happens; at
		 * 400 the check passes and the ratio is set exactly once.
		 */
		@Override
		public void widgetSelected(SelectionEvent e)
		{

			Runnable r = new Runnable()
			{
				@Override
				public synchronized void run()
				{
					if (lastEventExecuted)
						return;

					if (lastEvent + delay <= System.currentTimeMillis())
					{
						lastEventExecuted = true;
						// Reads the scale when the timer fires, so the value written is the latest
						// position rather than the one at the time of the event.
						settings.setSqlRecognitionRatio(internalScale.getSelection());
					}
				}
			};

			lastEvent = System.currentTimeMillis();
			lastEventExecuted = false;
			// timerExec runs r on the UI thread after delay milliseconds.
			Display.getDefault().timerExec(delay, r);
		}
	}

}
