/*
 * Builds the time step of the new-event wizard: start, repeat and end radio choices with their
 * date, time, counter, interval and drop-after-expiration inputs, all tied to the wizard's
 * WMySqlEvent through JFace data binding. createControl lays out every widget first, because each
 * binding observes those widgets, and then calls initDataBindings. That adds two kinds of binding
 * to the page's shared binding context: one-way bindings that turn radio selections into enabled
 * states, and two-way bindings between widgets and named model properties. The end-interval text
 * is filled only by SelectIntervalHandler, which keeps the chosen parts in endAfterIntervalValues
 * between dialog openings.
 */
package com.raldaro.toad.mysql.ui.wizards.events;

import com.raldaro.toad.mysql.model.MySqlEvent;
import com.raldaro.toad.mysql.model.MySqlEvent.EventEnd;
import com.raldaro.toad.mysql.model.MySqlEvent.EventExecution;
import com.raldaro.toad.mysql.model.MySqlEvent.EventStart;
import com.raldaro.toad.mysql.ui.dialogs.SelectIntervalDialog;
import com.raldaro.toad.mysql.ui.wizards.events.converter.EventEndToRadioButtonConverter;
import com.raldaro.toad.mysql.ui.wizards.events.converter.EventExecutionToRadioButtonConverter;
import com.raldaro.toad.mysql.ui.wizards.events.converter.EventStartToRadioButtonConverter;
import com.raldaro.toad.mysql.ui.wizards.events.converter.RadioButtonToEventEndConverter;
import com.raldaro.toad.mysql.ui.wizards.events.converter.RadioButtonToEventExecutionConverter;
import com.raldaro.toad.mysql.ui.wizards.events.converter.RadioButtonToEventStartConverter;
import com.raldaro.toad.mysql.ui.wizards.model.WMySqlEvent;
import com.raldaro.toad.ui.util.widget.factory.ButtonFactory;
import com.raldaro.toad.ui.wizards.NewDbObjectWizardPage;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.value.DateAndTimeObservableValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public class MySqlNewEventTimeWizardPage extends NewDbObjectWizardPage {

	/**
	 * Ignores the value it is given and returns TRUE only when every widget in selectionWidgets is
	 * currently selected; an empty array returns TRUE. Because it reads live selection, the result
	 * reflects the whole set whichever widget fired: end-at-time selected while execute-every is
	 * not gives FALSE.
	 */
	private final class MultiSelectionConverter extends Converter {
		private final Widget[] selectionWidgets;

		private MultiSelectionConverter(Widget[] selectionWidgets) {
			super(Boolean.class, Boolean.class);
			this.selectionWidgets = selectionWidgets;
		}

		public Object convert(Object fromObject) {
			 for (Widget sw : selectionWidgets) {
				 // Each widget must expose a Boolean selection, as the buttons passed in by this
				 // page do.
				 if (! (Boolean)WidgetProperties.selection().getValue(sw)) {
					 return Boolean.FALSE;
				 }
			 }
			 return Boolean.TRUE;
		}
	}

	/**
	 * Opens the interval dialog from the open button next to the end-interval text and writes the
	 * accepted parts back to the page.
	 */
	private final class SelectIntervalHandler implements Listener {
		/**
		 * Prefixes every part with " + INTERVAL ", so ["1 DAY", "2 HOUR"] becomes " + INTERVAL 1
		 * DAY + INTERVAL 2 HOUR" with a leading space; an empty list gives "".
		 */
		private String formatInterval(List<String> values) {
			StringBuilder sb = new StringBuilder();
			for (String value : values) {
				sb.append(" + INTERVAL " + value);
			}
			return sb.toString();
		}

		public void handleEvent(Event event) {
			SelectIntervalDialog dialog = new SelectIntervalDialog(getShell());
			// Seeds the dialog with the previously accepted parts, so reopening edits the earlier
			// choice instead of starting empty.
			dialog.setValues(endAfterIntervalValues);
			int result = dialog.open();
			// On cancel, both the stored list and the text stay as they were.
			if (result == Dialog.OK) {
				endAfterIntervalValues = dialog.getValues();
				// txEndInterval is read-only, so this is the only way its text changes; the
				// Modify-based binding in targetToModelBinding then copies it into the model's
				// endAfterInterval.
				txEndInterval.setText(formatInterval(endAfterIntervalValues));
			}
		}
	}

	Button dropAfterExpirationBtn;
	Combo cbEveryInterval;
	Group timeGroup;
	Button executeOnceBtn;
	Button executeEveryBtn;
	Group startGroup;
	Button startImmediatelyBtn;
	Button startAtTimeBtn;
	DateTime txStartDate;
	DateTime txStartTime;
	Spinner txEveryCounter;
	Group endGroup;
	Button noEndDateBtn;
	Button endAtTimeBtn;
	DateTime txEndDate;
	DateTime txEndTime;
	Button endAfterIntervalBtn;
	Button btOpenIntervalComposition;
	Text txEndInterval;
	/**
	 * Last list of interval parts accepted in the dialog; starts empty and is replaced as a whole
	 * on each OK.
	 */
	List<String> endAfterIntervalValues = new ArrayList<String>();

	public MySqlNewEventTimeWizardPage() {
		super("Event");
		setTitle("Event");
		setDescription("Create a new event.");
		// The page starts incomplete; once WizardPageSupport is attached in createControl,
		// completeness follows the binding context's validation status.
		setPageComplete(false);
	}

	/**
	 * Each enabledWidget gets its own binding from selectionWidget's selection to its enabled
	 * property. The default target-to-model strategy copies selection changes into enabled, and
	 * POLICY_NEVER stops enabled changes from flowing back into the selection.
	 */
	private void bindEnabledUponSelection(Widget selectionWidget, Widget... enabledWidgets) {
		for (Widget enabledWidget : enabledWidgets) {
			getBindingContext().bindValue(
					(IObservableValue)WidgetProperties.selection().observe(selectionWidget),
					(IObservableValue)WidgetProperties.enabled().observe(enabledWidget),
						new UpdateValueStrategy(), new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
		}
	}

	/**
	 * Adds one binding per selection widget, all onto the same enabledWidget, so a change in any
	 * of them runs a MultiSelectionConverter over the full set. The bound selection value itself
	 * is discarded by the converter.
	 */
	private void bindEnabledUponSelectionAndEnabled(Widget enabledWidget, Widget... selectionWidgets) {
		for (Widget selectionWidget : selectionWidgets) {
			Converter converter = new MultiSelectionConverter(selectionWidgets);
			getBindingContext().bindValue(
					(IObservableValue)WidgetProperties.selection().observe(selectionWidget),
					(IObservableValue)WidgetProperties.enabled().observe(enabledWidget),
					new UpdateValueStrategy().setConverter(converter),
						new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
		}
	}

	public void createControl(Composite parent) {
		// Requires the owning wizard to be a MySqlNewEventWizard whose structure is a
		// NewSchemaBrowserDbObjectWizardStructure; otherwise the casts throw ClassCastException.
		wizardStructure = ((NewSchemaBrowserDbObjectWizardStructure)((MySqlNewEventWizard)getWizard()).getWizardStructure());
		//create controls.
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(GridLayoutFactory.swtDefaults().create());
		container.setLayoutData(GridDataFactory.swtDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).create());
        this.setControl(container);

        startGroup = new Group(container, SWT.NONE);
        startGroup.setText("Start");
        // Each group uses three columns: a radio button, then up to two inputs.
        startGroup.setLayout(GridLayoutFactory.fillDefaults().numColumns(3).extendedMargins(20, 5, 5, 5).create());
        startGroup.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.FILL).create());
        
        startImmediatelyBtn = new Button(startGroup, SWT.RADIO);
        startImmediatelyBtn.setText("Immediately");
        startImmediatelyBtn.setData(MySqlEvent.EventStart.IMMEDIATELY);
        // Two empty labels fill the rest of the row, so the next radio button starts on a new
        // line.
        new Label(startGroup, SWT.NONE);
        new Label(startGroup, SWT.NONE);
        
        startAtTimeBtn = new Button(startGroup, SWT.RADIO);
        startAtTimeBtn.setText("At time");
        // Radio buttons with the same parent are mutually exclusive in SWT, so each group holds
        // one choice; the attached enum constant names which choice the button stands for.
        startAtTimeBtn.setData(MySqlEvent.EventStart.AT_TIME);

        txStartDate = new DateTime(startGroup, SWT.DATE);
        txStartDate.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        txStartTime = new DateTime(startGroup, SWT.TIME);
        txStartTime.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        timeGroup = new Group(container, SWT.NONE);
        timeGroup.setText("Time settings");
        timeGroup.setLayout(GridLayoutFactory.fillDefaults().numColumns(3).extendedMargins(20, 5, 5, 5).create());
        timeGroup.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.FILL).create());
        
        executeOnceBtn = new Button(timeGroup, SWT.RADIO);
        executeOnceBtn.setText("Execute once");
        executeOnceBtn.setData(MySqlEvent.EventExecution.ONCE);
        new Label(timeGroup, SWT.NONE);
        new Label(timeGroup, SWT.NONE);
        
        executeEveryBtn = new Button(timeGroup, SWT.RADIO);
        executeEveryBtn.setText("Execute every");
        executeEveryBtn.setData(MySqlEvent.EventExecution.REPEAT);
        txEveryCounter = new Spinner(timeGroup, SWT.BORDER);
        // The counter never goes below 1, so a repeating event always has a positive count.
        txEveryCounter.setMinimum(1);
        txEveryCounter.setMaximum(Integer.MAX_VALUE);
        txEveryCounter.setIncrement(1);
        txEveryCounter.setLayoutData(GridDataFactory.fillDefaults().hint(30, -1).create());

        cbEveryInterval = new Combo(timeGroup, SWT.READ_ONLY);
        cbEveryInterval.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Read-only, so the combo can only hold one of MySqlEvent.intervalValues or no selection.
        cbEveryInterval.setItems(MySqlEvent.intervalValues);
        
        endGroup = new Group(container, SWT.NONE);
        endGroup.setText("End");
        endGroup.setLayout(GridLayoutFactory.fillDefaults().numColumns(3).extendedMargins(20, 5, 5, 5).create());
        endGroup.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.FILL).create());

        noEndDateBtn = new Button(endGroup, SWT.RADIO);
        noEndDateBtn.setText("No end date");
        noEndDateBtn.setData(MySqlEvent.EventEnd.NO_END);
        new Label(endGroup, SWT.NONE);
        new Label(endGroup, SWT.NONE);
        
        endAtTimeBtn = new Button(endGroup, SWT.RADIO);
        endAtTimeBtn.setText("At time");
        endAtTimeBtn.setData(MySqlEvent.EventEnd.AT_TIME);

		txEndDate = new DateTime(endGroup, SWT.DATE);
		txEndDate.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        txEndTime = new DateTime(endGroup, SWT.TIME);
        txEndTime.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        endAfterIntervalBtn = new Button(endGroup, SWT.RADIO);
        endAfterIntervalBtn.setText("After interval");
        endAfterIntervalBtn.setData(MySqlEvent.EventEnd.AFTER_INTERVAL);
        
        Composite intervalComposite = new Composite(endGroup, SWT.NONE);
        intervalComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).create());
        // Spans the remaining two columns so the text and its open button share the row with the
        // "After interval" radio button.
        intervalComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, false)
				.align(SWT.FILL, SWT.FILL).span(2, 1).create());
        txEndInterval = new Text(intervalComposite, SWT.BORDER | SWT.READ_ONLY);
        txEndInterval.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        btOpenIntervalComposition = ButtonFactory.createOpenButton(intervalComposite);
        btOpenIntervalComposition.addListener(SWT.Selection, new SelectIntervalHandler());
        
        dropAfterExpirationBtn = new Button(container, SWT.CHECK);
        dropAfterExpirationBtn.setText("Drop after expiration");

        this.endGroup.layout();

		//Bindings
		initDataBindings();
		// Pushes each widget's current value to its model side for every binding just made, which
		// also applies the initial enabled states.
		getBindingContext().updateModels();
		// Connects the binding context's validation status to the page's messages and completion,
		// so it needs the bindings made above.
		WizardPageSupport.create(this, getBindingContext());
	}

	private void handleDisableComponentsBinding() {
		bindEnabledUponSelection(startAtTimeBtn, txStartDate, txStartTime);
        bindEnabledUponSelection(executeEveryBtn, txEveryCounter, cbEveryInterval);
        // All three end choices are enabled only while "Execute every" is selected, so a one-off
        // event cannot choose an end.
        bindEnabledUponSelection(executeEveryBtn, endAtTimeBtn, endAfterIntervalBtn, noEndDateBtn);
        // End inputs need both their own radio and "Execute every" selected: with "Execute once"
        // chosen, txEndDate stays disabled even if endAtTimeBtn is still selected.
        bindEnabledUponSelectionAndEnabled(txEndDate, endAtTimeBtn, executeEveryBtn);
        bindEnabledUponSelectionAndEnabled(txEndTime, endAtTimeBtn, executeEveryBtn);
        bindEnabledUponSelectionAndEnabled(txEndInterval, endAfterIntervalBtn, executeEveryBtn);
        bindEnabledUponSelectionAndEnabled(btOpenIntervalComposition, endAfterIntervalBtn, executeEveryBtn);
    }

  	/**
  	 * Adds the enabled-state bindings before the model bindings; both go into the same context
  	 * that getBindingContext returns, and that context is also the return value.
  	 */
  	private DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = getBindingContext();

		this.handleDisableComponentsBinding();
		this.targetToModelBinding();
		
		return bindingContext;
	}

	private void targetToModelBinding() {
		// Every model property below is observed on the new object held by the wizard structure,
		// so widget edits land directly on it.
		WMySqlEvent eventObject = (WMySqlEvent)wizardStructure.getNewObject();

		IObservableValue<EventStart> observeModelEventStartValue = eventObject.observeValue("eventStart", EventStart.class);
		IObservableValue<Boolean> observeSelectionBtTableTypeStandardObserveWidget = (IObservableValue<Boolean>) WidgetProperties.selection().observe(startImmediatelyBtn);
		IObservableValue<Boolean> observeSelectionBtTableTypeIndexObserveWidget = (IObservableValue<Boolean>) WidgetProperties.selection().observe(startAtTimeBtn);
		// Both start radio buttons bind to the same eventStart observable. The converters, given
		// the button and the event, translate between one button's selection and the enum value in
		// each direction, so a model change can update every button in the group.
		getBindingContext().bindValue(observeSelectionBtTableTypeStandardObserveWidget, observeModelEventStartValue, new UpdateValueStrategy().setConverter(new RadioButtonToEventStartConverter(startImmediatelyBtn, eventObject)), new UpdateValueStrategy().setConverter(new EventStartToRadioButtonConverter(startImmediatelyBtn, eventObject)));
		getBindingContext().bindValue(observeSelectionBtTableTypeIndexObserveWidget, observeModelEventStartValue, new UpdateValueStrategy().setConverter(new RadioButtonToEventStartConverter(startAtTimeBtn, eventObject)), new UpdateValueStrategy().setConverter(new EventStartToRadioButtonConverter(startAtTimeBtn, eventObject)));
		
		IObservableValue<EventExecution> observeModelEventExecutionValue = eventObject.observeValue("eventExecution", EventExecution.class);
		IObservableValue<Boolean> observeTargetExecuteOnceBtn = (IObservableValue<Boolean>) WidgetProperties.selection().observe(executeOnceBtn);
		IObservableValue<Boolean> observeTargetExecuteEveryBtn = (IObservableValue<Boolean>) WidgetProperties.selection().observe(executeEveryBtn);
		getBindingContext().bindValue(observeTargetExecuteOnceBtn, observeModelEventExecutionValue, new UpdateValueStrategy().setConverter(new RadioButtonToEventExecutionConverter(executeOnceBtn, eventObject)), new UpdateValueStrategy().setConverter(new EventExecutionToRadioButtonConverter(executeOnceBtn, eventObject)));
		// Same pattern as the start radio buttons, for the two execution choices.
		getBindingContext().bindValue(observeTargetExecuteEveryBtn, observeModelEventExecutionValue, new UpdateValueStrategy().setConverter(new RadioButtonToEventExecutionConverter(executeEveryBtn, eventObject)), new UpdateValueStrategy().setConverter(new EventExecutionToRadioButtonConverter(executeEveryBtn, eventObject)));

		IObservableValue<EventEnd> observeModelEventEndValue = eventObject.observeValue("eventEnd", EventEnd.class);
		IObservableValue<Boolean> observeTargetNoEndBtn = (IObservableValue<Boolean>) WidgetProperties.selection().observe(noEndDateBtn);
		IObservableValue<Boolean> observeTargetAtTimeBtn = (IObservableValue<Boolean>) WidgetProperties.selection().observe(endAtTimeBtn);
		IObservableValue<Boolean> observeTargetAfterIntervalBtn = (IObservableValue<Boolean>) WidgetProperties.selection().observe(endAfterIntervalBtn);
		getBindingContext().bindValue(observeTargetNoEndBtn, observeModelEventEndValue, new UpdateValueStrategy().setConverter(new RadioButtonToEventEndConverter(noEndDateBtn, eventObject)), new UpdateValueStrategy().setConverter(new EventEndToRadioButtonConverter(noEndDateBtn, eventObject)));
		getBindingContext().bindValue(observeTargetAtTimeBtn, observeModelEventEndValue, new UpdateValueStrategy().setConverter(new RadioButtonToEventEndConverter(endAtTimeBtn, eventObject)), new UpdateValueStrategy().setConverter(new EventEndToRadioButtonConverter(endAtTimeBtn, eventObject)));
		// Same pattern again, across three end choices sharing one eventEnd observable.
		getBindingContext().bindValue(observeTargetAfterIntervalBtn, observeModelEventEndValue, new UpdateValueStrategy().setConverter(new RadioButtonToEventEndConverter(endAfterIntervalBtn, eventObject)), new UpdateValueStrategy().setConverter(new EventEndToRadioButtonConverter(endAfterIntervalBtn, eventObject)));
		
		//start time.
		IObservableValue<Date> startTimeModelValue = eventObject.observeValue("startTime", Date.class);
		IObservableValue<Date> startDateTargetWidget = (IObservableValue<Date>)WidgetProperties.selection().observe(txStartDate);
		IObservableValue<Date> startTimeTargetWidget = (IObservableValue<Date>)WidgetProperties.selection().observe(txStartTime);
		// DateAndTimeObservableValue merges the date part of the first widget with the time part
		// of the second into one Date for startTime, and splits it back when the model changes.
		getBindingContext().bindValue(new DateAndTimeObservableValue(startDateTargetWidget, startTimeTargetWidget), startTimeModelValue);

		//end time.
		IObservableValue<Date> endTimeModelValue = eventObject.observeValue("endTime", Date.class);
		IObservableValue<Date> endDateTargetWidget = (IObservableValue<Date>)WidgetProperties.selection().observe(txEndDate);
		IObservableValue<Date> endTimeTargetWidget = (IObservableValue<Date>)WidgetProperties.selection().observe(txEndTime);
		// Same merge of separate date and time widgets, for endTime.
		getBindingContext().bindValue(new DateAndTimeObservableValue(endDateTargetWidget, endTimeTargetWidget), endTimeModelValue);
		
		//end time after interval.
		IObservableValue<String> endAfterIntervalModelValue = eventObject.observeValue("endAfterInterval", String.class);
		IObservableValue<String> endAfterIntervalTargetWidget = (IObservableValue<String>)WidgetProperties.text(SWT.Modify).observe(txEndInterval);
		// Null strategies mean default updating in both directions; the Modify event makes every
		// text change, including those set by SelectIntervalHandler, reach the model.
		getBindingContext().bindValue(endAfterIntervalTargetWidget, endAfterIntervalModelValue, null, null);
		
		//execute every counter.
		IObservableValue<Integer> executeEveryCounterModelValue = eventObject.observeValue("executeEveryCounter", Integer.class);
		IObservableValue<Integer> executeEveryCounterTargetWidget = WidgetProperties.selection().observe(txEveryCounter);
		// The spinner's minimum of 1 bounds the counter copied into the model.
		getBindingContext().bindValue(executeEveryCounterTargetWidget, executeEveryCounterModelValue, null, null);
		
		//execute every interval.
		IObservableValue<String> executeEveryIntervalModelValue = eventObject.observeValue("executeEveryInterval", String.class);
		IObservableValue<String> executeEveryIntervalTargetWidget = WidgetProperties.selection().observe(cbEveryInterval);
		// Combo selection is observed as the selected item's text, so the model receives one of
		// the intervalValues strings.
		getBindingContext().bindValue(executeEveryIntervalTargetWidget, executeEveryIntervalModelValue, null, null);
		
		//drop after execution.
		IObservableValue<Boolean> dropAfterExecutionModelValue = eventObject.observeValue("dropAfterExecution", Boolean.class);
		IObservableValue<Boolean> dropAfterExecutionTargetWidget = (IObservableValue<Boolean>)WidgetProperties.selection().observe(dropAfterExpirationBtn);
		// The "Drop after expiration" checkbox is bound to the model's dropAfterExecution property
		// in both directions.
		getBindingContext().bindValue(dropAfterExecutionTargetWidget, dropAfterExecutionModelValue, null, null);
	}
	
}
