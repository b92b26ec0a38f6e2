/*
 * Builds an SWT panel of MariaDB schema-compare options and keeps it two-way bound to a shared
 * MySqlCompareSettings object. The constructor lays out collapsible Common, Tables and SQL objects
 * sections. It then wires three channels: JFace data bindings for the check boxes and the
 * column-matching radios, a debounced listener that pushes the fragmentation scale into the
 * settings, and a property listener that moves the scale when the settings change. When an editor
 * input is given, the panel also follows its connection state and can start a recompare after the
 * detailed-settings dialog. dispose undoes the listeners and bindings registered on the settings.
 */
package com.raldaro.toad.compare.maria.ui.widget;

import com.raldaro.toad.compare.ui.CompareUiPlugin;
import com.raldaro.toad.compare.ui.dialog.IgnoreDifferenceTypeDialog;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.outline.ICompareSettingsWidget;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings.ColumnMatching;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings.CompareSetting;
import com.raldaro.toad.dbmodel.mysql.compare.settings.MySqlCompareSettings;
import com.raldaro.toad.dbmodel.mysql.compare.settings.MySqlCompareSettings.MySqlCompareSetting;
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
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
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

public class MariaCompareSettingsWidget extends Composite implements SchemaCompareEditorInput.IConnectionListener, ICompareSettingsWidget {
	/**
	 * Radio buttons for column matching. They are assigned in createColumnMatchingGroup, which
	 * must run before initDataBindings observes them.
	 */
	private Button buttonSimilarName, buttonSameName, buttonStrict;

	private final Button ignoreCaseButton;
	private final Button ignoreCommentsButton;
	private final Button ignoreWhiteSpacesButton;
	private final Button ignorePartitionsButton;
	private final Button ignoreFormattingButton;
	private final Button ignoreDefinerClauseButton;
	private final Button ignoreAutoIncrementValueButton;

	/**
	 * Every expandable section shares this listener. Re-laying out this composite after a section
	 * opens or closes lets the other sections take up or release the space.
	 */
	final ExpansionAdapter expandListener = new ExpansionAdapter() {
		@Override
		public void expansionStateChanged(ExpansionEvent e) {
			layout();
		}
	};

	/**
	 * Held as the MySQL subtype because the auto-increment property lives there; the constructor
	 * cast fails for any other CompareSettings.
	 */
	private final MySqlCompareSettings settings;
	private final SchemaCompareEditorInput schemaCompareEditorInput;
	private final PropertyChangeListener propertyChangeListener;
	private final FragmentationSelectionListener fragmentationListener;
	private final Scale scale;
	/**
	 * Each binding is kept so that dispose can remove it from bindingContext individually.
	 */
	private Binding ignoreCaseBinding;
	private Binding ignoreFormattingBinding;
	private Binding ignoreDefinerClauseBinding;
	private Binding ignoreCommentsBinding;
	private Binding ignoreWhiteSpacesBinding;
	private Binding ignorePartitionsBinding;
	private Binding ignoreAutoIncrementValueBinding;
	private final DataBindingContext bindingContext;
	private Binding columnMatchingBinding;

	public MariaCompareSettingsWidget(final Composite parent, final CompareSettings settings, final SchemaCompareEditorInput schemaCompareEditorInput, final Menu contextMenu) {
		super(parent, SWT.NONE);
		this.schemaCompareEditorInput = schemaCompareEditorInput;
		this.settings = (MySqlCompareSettings) settings;
		setLayout(new GridLayout(1, false));
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Without an editor input the panel is a plain settings form: there is no connection
		// tracking, no help header and no recompare after the detailed dialog.
		if (schemaCompareEditorInput != null) {
			schemaCompareEditorInput.addConnectionListener(this);

			// Create section with help info to comparison rules
			setBackground(LayoutFactory.getColor(SWT.COLOR_LIST_BACKGROUND));
			// INHERIT_FORCE makes the list background apply to every child control, including the
			// expandable sections created below.
			setBackgroundMode(SWT.INHERIT_FORCE);
			createSection("Comparison Rules",
					"Check appropriate checkboxes to load and compare additional database items and display particular SQL code in section Script Definition.");
		}

		Composite commonComposite = createExpandableComposite("Common", contextMenu);
		ignoreCommentsButton = createCheckButton(commonComposite, "Ignore object comments", contextMenu);
		ignoreCaseButton = createCheckButton(commonComposite, "Ignore case", contextMenu);

		final Composite tablesComposite = createExpandableComposite("Tables", contextMenu);

		createColumnMatchingGroup(tablesComposite);
		ignoreAutoIncrementValueButton = createCheckButton(tablesComposite, "Ignore auto increment value", contextMenu);
		ignorePartitionsButton = createCheckButton(tablesComposite, "Ignore partitions", contextMenu);

		final Composite scriptObjectsComposite = createExpandableComposite("SQL objects", contextMenu);
		ignoreWhiteSpacesButton = createCheckButton(scriptObjectsComposite, "Ignore white spaces", contextMenu);
		ignoreFormattingButton = createCheckButton(scriptObjectsComposite, "Ignore formatting", contextMenu);
		ignoreDefinerClauseButton = createCheckButton(scriptObjectsComposite, "Ignore definer clause", contextMenu);

		final Label title = new Label(scriptObjectsComposite, SWT.NONE);
		title.setText("Difference fragmentation");
		final Composite scaleCmp = new Composite(scriptObjectsComposite, SWT.NONE);
		scaleCmp.setLayout(new GridLayout());
		scaleCmp.setLayoutData(new GridData());
		// The scale spans 0 to 300 in steps of 5 (page 20). Its start position comes from the
		// current SQL recognition ratio, which replaces the 75 set just before.
		scale = new Scale(scaleCmp, SWT.HORIZONTAL);
		scale.setMinimum(0);
		scale.setMaximum(300);
		scale.setIncrement(5);
		scale.setPageIncrement(20);
		scale.setSelection(75);
		scale.setSelection(settings.getSqlRecognitionRatio());
		fragmentationListener = new FragmentationSelectionListener(scale);
		// Handles the reverse direction of the scale link: any Integer-valued property change
		// moves the scale, and the inequality check skips redundant updates. A programmatic
		// setSelection sends no SWT selection event, so this does not re-trigger the debounce
		// listener or loop back into the settings.
		propertyChangeListener = evt -> {
			// The settings object can outlive this widget and still fire events after disposal.
			if (scale.isDisposed()) {
				return;
			}
			if (evt.getNewValue() instanceof Integer && scale.getSelection() != (int) evt.getNewValue()) {
				scale.setSelection((int) evt.getNewValue());
			}
		};
		scale.addSelectionListener(fragmentationListener);
		final Button showIgnoredDiffSettings = new Button(scriptObjectsComposite, SWT.PUSH);
		showIgnoredDiffSettings.setText("Detailed Settings");
		showIgnoredDiffSettings.setLayoutData(new GridData(170, 30));
		showIgnoredDiffSettings.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				showIgnoredDifferenceSettingsDialog();
			}
		});
		settings.addPropertyChangeListener(propertyChangeListener);

		if (contextMenu != null) {
			setMenu(contextMenu);
		}
		// Bindings are created last because they observe every button built above. With the
		// default strategies, the settings values are copied into the widgets first, and the two
		// sides then stay in sync both ways.
		bindingContext = initDataBindings();
	}

	/**
	 * The three radios share one Group, so SWT keeps at most one of them selected;
	 * initDataBindings turns that selection into a ColumnMatching value.
	 */
	private Group createColumnMatchingGroup(final Composite composite) {
		final Group columnMatchingGroup = new Group(composite, SWT.NONE);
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
	 * Builds a header row with a bold title that fills the width and a help icon on the right
	 * whose tooltip carries the explanatory text.
	 */
	private void createSection(final String title, final String toolTip) {
		final Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		final Label text = LabelFactory.createLabel(composite, title);
		text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		text.setFont(FontFactory.createFont(composite, SWT.BOLD));

		final Label image = LabelFactory.createImage(composite, SWT.NONE, ImageAdapter.HELP.getImage());
		image.setToolTipText(toolTip);
		image.setLayoutData(new GridData(SWT.RIGHT, SWT.FILL, false, false));
	}

	/**
	 * Returns the client composite, not the ExpandableComposite, so callers add controls inside
	 * the collapsible area. Sections start expanded.
	 */
	private Composite createExpandableComposite(final String text, final Menu contextMenu) {
		final ExpandableComposite exComposite = new ExpandableComposite(this, SWT.NONE);
		exComposite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		exComposite.setText(text);
		exComposite.setExpanded(true);
		exComposite.addExpansionListener(expandListener);

		final Composite composite = new Composite(exComposite, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		exComposite.setClient(composite);

		// The menu is set on both the header and the client, so right-clicking anywhere in the
		// section opens it.
		if (contextMenu != null) {
			exComposite.setMenu(contextMenu);
			composite.setMenu(contextMenu);
		}

		return composite;
	}

	private Button createCheckButton(final Composite composite, final String text, final Menu contextMenu) {
		final Button button = new Button(composite, SWT.CHECK);
		button.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		button.setText(text);

		if (contextMenu != null) {
			button.setMenu(contextMenu);
		}

		return button;
	}

	/**
	 * Each check box selection is bound two-way to the settings bean property named by the
	 * matching setting ID; passing null strategies selects the default update policies in both
	 * directions.
	 */
	protected DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = new DataBindingContext();
		IObservableValue selectionIgnoreAutoIncrementValueButtonObserveValue = WidgetProperties.selection().observe(ignoreAutoIncrementValueButton);
		IObservableValue ignoreAutoIncrementValueSettingsObserveValue = BeanProperties.value(MySqlCompareSetting.IGNORE_AUTO_INCREMENT_VALUE.getID()).observe(settings);
		ignoreAutoIncrementValueBinding = bindingContext.bindValue(selectionIgnoreAutoIncrementValueButtonObserveValue, ignoreAutoIncrementValueSettingsObserveValue, null, null);
		IObservableValue similarNameSelection = WidgetProperties.selection().observe(buttonSimilarName);
		IObservableValue sameNameSelection = WidgetProperties.selection().observe(buttonSameName);
		IObservableValue strictSelection = WidgetProperties.selection().observe(buttonStrict);
		// SelectObservableValue yields the ColumnMatching constant of whichever radio is selected,
		// and setting a constant selects its radio. For example, a setting of STRICT selects
		// "Match by position".
		final SelectObservableValue columnMatchingObservable = new SelectObservableValue(ColumnMatching.class);
		IObservableValue columnMatchingSettingsObserveValue = BeanProperties.value(CompareSettings.CompareSetting.COLUMN_MATCHING.getID()).observe(settings);
		columnMatchingObservable.addOption(ColumnMatching.SAME_NAME, sameNameSelection);
		columnMatchingObservable.addOption(ColumnMatching.SIMILAR_NAME, similarNameSelection);
		columnMatchingObservable.addOption(ColumnMatching.STRICT, strictSelection);
		columnMatchingBinding = bindingContext.bindValue(columnMatchingObservable, columnMatchingSettingsObserveValue);
		IObservableValue selectionIgnoreCaseButtonObserveValue = WidgetProperties.selection().observe(ignoreCaseButton);
		IObservableValue ignoreCaseSettingsObserveValue = BeanProperties.value(CompareSettings.CompareSetting.IGNORE_CASE.getID()).observe(settings);
		ignoreCaseBinding = bindingContext.bindValue(selectionIgnoreCaseButtonObserveValue, ignoreCaseSettingsObserveValue, null, null);
		IObservableValue selectionIgnoreFormattingButtonObserveValue = WidgetProperties.selection().observe(ignoreFormattingButton);
		IObservableValue ignoreFormattingSettingsObserveValue = BeanProperties.value(CompareSettings.CompareSetting.IGNORE_FORMATTING.getID()).observe(settings);
		ignoreFormattingBinding = bindingContext.bindValue(selectionIgnoreFormattingButtonObserveValue, ignoreFormattingSettingsObserveValue, null, null);
		IObservableValue selectionDefinerClauseButtonObserveValue = WidgetProperties.selection().observe(ignoreDefinerClauseButton);
		IObservableValue ignoreDefinerClauseSettingsObserveValue = BeanProperties.value(CompareSetting.IGNORE_DEFINER_CLAUSE.getID()).observe(settings);
		ignoreDefinerClauseBinding = bindingContext.bindValue(selectionDefinerClauseButtonObserveValue, ignoreDefinerClauseSettingsObserveValue, null, null);
		IObservableValue selectionIgnoreCommentsButtonObserveValue = WidgetProperties.selection().observe(ignoreCommentsButton);
		IObservableValue ignoreCommentsSettingsObserveValue = BeanProperties.value(CompareSettings.CompareSetting.IGNORE_COMMENTS.getID()).observe(settings);
		ignoreCommentsBinding = bindingContext.bindValue(selectionIgnoreCommentsButtonObserveValue, ignoreCommentsSettingsObserveValue, null, null);
		IObservableValue selectionIgnoreWhiteSpacesButtonObserveValue = WidgetProperties.selection().observe(ignoreWhiteSpacesButton);
		IObservableValue ignoreWhitespaceSettingsObserveValue = BeanProperties.value(CompareSetting.IGNORE_WHITESPACES.getID()).observe(settings);
		ignoreWhiteSpacesBinding = bindingContext.bindValue(selectionIgnoreWhiteSpacesButtonObserveValue, ignoreWhitespaceSettingsObserveValue, null, null);
		IObservableValue selectionIgnorePartitionsButtonObserveValue = WidgetProperties.selection().observe(ignorePartitionsButton);
		IObservableValue ignorePartitionsSettingsObserveValue = BeanProperties.value(CompareSetting.IGNORE_PARTITIONS.getID()).observe(settings);
		ignorePartitionsBinding = bindingContext.bindValue(selectionIgnorePartitionsButtonObserveValue, ignorePartitionsSettingsObserveValue, null, null);
		return bindingContext;
	}

	@Override
	public void connectionStateChanged(final boolean connected) {
		// Both options follow the connected flag. The enable and disable calls act on the shared
		// enum constants, so every user of CompareSetting sees the new state, not only this panel.
		boolean commentsEnabled = connected;
		boolean partitionsEnabled = connected;
		if (commentsEnabled) {
			CompareSetting.IGNORE_COMMENTS.enable();
		} else {
			CompareSetting.IGNORE_COMMENTS.disable();
		}
		if (partitionsEnabled) {
			CompareSetting.IGNORE_PARTITIONS.enable();
		} else {
			CompareSetting.IGNORE_PARTITIONS.disable();
		}
		// Widget updates are posted to the UI thread with asyncExec, so this method can be called
		// from any thread. The buttons may be disposed before the runnable runs, which is why each
		// one is checked first.
		E4Services.getUISynchronize().asyncExec(() -> {
			if (!ignoreCommentsButton.isDisposed()) {
				ignoreCommentsButton.setEnabled(commentsEnabled);
			}
			if (!ignorePartitionsButton.isDisposed()) {
				ignorePartitionsButton.setEnabled(partitionsEnabled);
			}
		});
	}

	@Override
	public void dispose() {
		// Detaches everything registered on the longer-lived settings object so it stops calling
		// into disposed widgets. super.dispose runs last, after the bindings are removed.
		scale.removeSelectionListener(fragmentationListener);
		settings.removePropertyChangeListener(propertyChangeListener);
		bindingContext.removeBinding(ignoreAutoIncrementValueBinding);
		bindingContext.removeBinding(columnMatchingBinding);
		bindingContext.removeBinding(ignoreCaseBinding);
		bindingContext.removeBinding(ignoreFormattingBinding);
		bindingContext.removeBinding(ignoreDefinerClauseBinding);
		bindingContext.removeBinding(ignoreCommentsBinding);
		bindingContext.removeBinding(ignoreWhiteSpacesBinding);
		bindingContext.removeBinding(ignorePartitionsBinding);
		super.dispose();
	}

	@Override
	public void refresh() {
		// Pushes the current settings into the widgets directly, independent of the bindings. For
		// column matching, only the radio of the current value is set true; a null value makes the
		// switch throw NullPointerException.
		ignoreAutoIncrementValueButton.setSelection(settings.getIgnoreAutoIncrementValue());
		ignoreCommentsButton.setSelection(settings.getIgnoreComments());
		ignoreCaseButton.setSelection(settings.getIgnoreCase());
		switch (settings.getColumnMatching()) {
		case STRICT:
			buttonStrict.setSelection(true);
			break;
		case SIMILAR_NAME:
			buttonSimilarName.setSelection(true);
			break;
		case SAME_NAME:
			buttonSameName.setSelection(true);
			break;
		default:
			break;
		}
		ignorePartitionsButton.setSelection(settings.getIgnorePartitions());
		ignoreWhiteSpacesButton.setSelection(settings.getIgnoreWhitespace());
		ignoreFormattingButton.setSelection(settings.getIgnoreFormatting());
		ignoreDefinerClauseButton.setSelection(settings.getIgnoreDefinerClause());
	}

	private void showIgnoredDifferenceSettingsDialog() {
		// Ignored difference types are kept in their own MariaDB-specific settings section,
		// separate from the compare settings.
		IDialogSettings dialogSettings = CompareUiPlugin.getSettings("maria.ignored.difference.types");
		IgnoreDifferenceTypeDialog dialog = new IgnoreDifferenceTypeDialog(Display.getDefault().getActiveShell(), dialogSettings, DatabaseSystem.MARIADB);
		// Cancel leaves the section untouched. On OK, every returned key/value pair is written
		// into the section, and when an editor input exists, recompare(false) is called.
		if (dialog.open() == Window.OK) {
			Map<String, Boolean> newSettings = dialog.getNewSettings();
			for (String key : newSettings.keySet()) {
				dialogSettings.put(key, newSettings.get(key));
			}
			if (schemaCompareEditorInput != null) {
				schemaCompareEditorInput.getCompareManager().recompare(false);
			}
		}
	}

	// Applies the scale value to the settings only after the selection has been idle for the delay
	private final class FragmentationSelectionListener extends SelectionAdapter {

		private final Scale scale;
		/**
		 * Time of the most recent selection event in milliseconds. Each event overwrites it, which
		 * lets runs scheduled earlier detect that they were superseded.
		 */
		private long lastEvent;
		/**
		 * Set once a run has applied the value, so at most one update is made per burst of events
		 * until the next selection resets it.
		 */
		boolean lastEventExecuted = false;
		/**
		 * Debounce delay in milliseconds; it serves both as the timer delay and as the required
		 * quiet period.
		 */
		int delay = 300;

		private FragmentationSelectionListener(final Scale scale) {
			this.scale = scale;
		}

		/**
		 * Each event schedules its own timer run, and a run applies the scale value only if no
		 * newer event came within delay. Example: events at 0 ms and 200 ms schedule runs near 300
		 * and 500. At 300, lastEvent is 200 and 200+300=500 > 300, so that run skips. At 500, the
		 * check 500 <= 500 passes and the ratio is set once.
		 */
		public void widgetSelected(SelectionEvent e) {
			Runnable r = new Runnable() {
				@Override
				public synchronized void run() {
					if (lastEventExecuted) {
						return;
					}
					if ((lastEvent + delay) <= System.currentTimeMillis()) {
						lastEventExecuted = true;
						settings.setSqlRecognitionRatio(scale.getSelection());
					}
				}
			};
			// The timestamp and flag are updated before scheduling, so the run queued here sees
			// this event as the latest.
			lastEvent = System.currentTimeMillis();
			lastEventExecuted = false;
			Display.getDefault().timerExec(delay, r);
		}
	}
}
