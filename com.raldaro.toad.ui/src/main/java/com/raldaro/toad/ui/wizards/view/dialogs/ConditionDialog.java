/*
 * Edits one QueryColumnCondition in place through four radio choices that exclude each other: no
 * condition, one operator with a value, a list of condition items, or a free-text expression. The
 * caller passes the condition in with setCurrentCondition before the dialog area is built, because
 * createDialogArea reads the condition's operators and initDataBindings binds to it. Eclipse data
 * binding ties each radio to a boolean flag on the condition and to the enabled state of the
 * widgets beneath it. It also ties the operator combo and the two text fields to the condition's
 * properties. The New, Edit and Remove buttons change the item list directly through
 * MultipleConditionItemDialog and then refresh the table.
 */
package com.raldaro.toad.ui.wizards.view.dialogs;

import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.dialogs.StatusTitleAreaDialog;
import com.raldaro.toad.ui.support.TextViewerSupport;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.ui.wizards.model.databinding.UpdateValueStrategyNotification;
import com.raldaro.toad.ui.wizards.model.view.QueryColumnCondition;
import com.raldaro.toad.ui.wizards.model.view.QueryColumnConditionItem;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.PojoObservables;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

/**
 * Supplies its title and default message to the status title area superclass through the getter
 * overrides below.
 */
public class ConditionDialog extends StatusTitleAreaDialog {

	/**
	 * Shown in the title area as the message when the dialog area is built.
	 */
	private static final String DEFINE_CONDITION_FOR_THE_QUERY_COLUMN = "Define condition for the query column"; //$NON-NLS-1$
	/**
	 * Serves both as the window title and, through getDefaultTitle, as the default title.
	 */
	private static final String CONDITION = "Condition"; //$NON-NLS-1$
	/**
	 * In these button labels the '&' marks the letter after it as the button's keyboard mnemonic.
	 */
	private static final String USER_DEFINED_CONDITION = "&User Defined Condition"; //$NON-NLS-1$
	private static final String REMOVE = "&Remove"; //$NON-NLS-1$
	private static final String EDIT = "&Edit..."; //$NON-NLS-1$
	private static final String NEW = "Ne&w..."; //$NON-NLS-1$
	private static final String MULTIPLE_CONDITIONS = "&Multiple Conditions"; //$NON-NLS-1$
	private static final String SINGLE_CONDITION = "&Single Condition"; //$NON-NLS-1$
	private static final String NO_CONDITION = "&No Condition"; //$NON-NLS-1$
	private Text txSingleConditionValue;
	/**
	 * The SWT table of tvMultipleConditions. Its enabled state is bound to the Multiple Conditions
	 * radio.
	 */
	private Table tbMultipleConditions;
	private TableViewer tvMultipleConditions;

    /**
     * The condition being edited. The bindings write widget changes straight into it, so it must
     * be set before createDialogArea runs, which dereferences it.
     */
    private QueryColumnCondition currentCondition;

	private Button btnNoCondition;

	private Button btnSingleCondition;

	private Button btnMultipleConditions;

	private Button btnUserDefinedCondition;

	private StyledText stxUserDefinedCondition;

	private Combo cbSingleConditionOperator;

	private Composite coMultipleConditions;

	private Button btnShowSingleConditionValueDialog;

	private Button btnMultipleConditionsNew;

	private Button btnMultipleConditionsEdit;

	private Button btnMultipleConditionsRemove;

	/**
	 * Kept so that it can be registered with the shared condition-type strategy once it exists, at
	 * the end of initDataBindings.
	 */
	private Binding userDefinedConditionExpressionBinding;

	private Binding singleConditionValueBinding;

	/**
	 * Rejects an empty text only while a given boolean observable is true. Here that observable is
	 * always the enabled state of the field being checked.
	 */
	private class EmptyValidator implements IValidator {

		private static final String CANNOT_BE_EMPTY = "%s cannot be empty!"; //$NON-NLS-1$
		private final IObservableValue observableValue;
		private final String message;



		public EmptyValidator(IObservableValue observableValue, String message) {
			this.observableValue = observableValue;
			this.message = message;

		}

		@Override
		public IStatus validate(Object value) {
			// Example: with the Single Condition radio on, the value field is enabled, so clearing
			// it gives the error "Single Condition value cannot be empty!" and the empty text does
			// not reach the model. With another radio on, the field is disabled and any text
			// passes.
			if ("".equals(value.toString()) && (Boolean) observableValue.getValue()) {
				return ValidationStatus.error(String.format(CANNOT_BE_EMPTY, message));
			} else {
				return Status.OK_STATUS;
			}
		}
	}

	/**
	 * The condition is not taken here; setCurrentCondition must follow before the dialog opens.
	 */
	public ConditionDialog(Shell parentShell){
		super(parentShell);
	}


	/**
	 * Create contents of the dialog.
	 *
	 * @param parent
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);

		// Fills and grabs both ways, so the dialog's extra space goes to this container.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		container.setLayoutData(gd);
		container.setLayout(new GridLayout(1, false));

		// All four radios share this parent, so SWT groups them and picking one clears the others.
		// The option widgets sit in their own composites and are not part of the group.
		btnNoCondition = new Button(container, SWT.RADIO);
		btnNoCondition.setText(NO_CONDITION);

		btnSingleCondition = new Button(container, SWT.RADIO);
		btnSingleCondition.setText(SINGLE_CONDITION);

		Composite coSingleCondition = new Composite(container, SWT.NONE);
		coSingleCondition.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		coSingleCondition.setLayout(new GridLayout(2, false));

		// Read-only, so the operator can only be one of the items set just below.
		ComboViewer cvSingleConditionOperator = new ComboViewerWithFiltering(coSingleCondition, SWT.READ_ONLY);
		cbSingleConditionOperator = cvSingleConditionOperator.getCombo();

		// Requires currentCondition to be set already; with no condition this dereference fails.
		cbSingleConditionOperator.setItems(getCurrentCondition().getSingleCondition().getOperators());

		txSingleConditionValue = new Text(coSingleCondition, SWT.BORDER);
		txSingleConditionValue.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		btnMultipleConditions = new Button(container, SWT.RADIO);
		btnMultipleConditions.setText(MULTIPLE_CONDITIONS);

		coMultipleConditions = new Composite(container, SWT.NONE);
		coMultipleConditions.setLayout(new GridLayout(2, false));
		coMultipleConditions.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		// MULTI lets several rows be chosen at once. Remove handles all of them, while Edit needs
		// exactly one.
		tvMultipleConditions = new TableViewer(coMultipleConditions, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
		tbMultipleConditions = tvMultipleConditions.getTable();
		tbMultipleConditions.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// Keeps Edit and Remove in step with the row selection, because the bindings only
		// recompute them when the radio changes.
		tvMultipleConditions.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				updateColumnInteractionButtons();
			}
		});

		// A double-click is a shortcut for the Edit button and follows the same one-row rule.
		tbMultipleConditions.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseDoubleClick(MouseEvent e) {
				editMultipleConditionItem();
			}
		});

		TableViewerColumn tableViewerColumn = new TableViewerColumn(tvMultipleConditions, SWT.NONE);
		TableColumn tblclmnNewColumn = tableViewerColumn.getColumn();
		// The single column, whose text comes from the label provider set in initDataBindings.
		tblclmnNewColumn.setWidth(270);

		Composite coMultipleConditionsButtons = new Composite(coMultipleConditions, SWT.NONE);
		GridData gd_coMultipleConditionsButtons = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		// Fixed width hint, so the button column stays narrow while the table takes the rest.
		gd_coMultipleConditionsButtons.widthHint = 120;
		coMultipleConditionsButtons.setLayoutData(gd_coMultipleConditionsButtons);
		coMultipleConditionsButtons.setLayout(new GridLayout(1, false));

		btnMultipleConditionsNew = new Button(coMultipleConditionsButtons, SWT.NONE);
		btnMultipleConditionsNew.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		btnMultipleConditionsNew.setBounds(0, 0, 75, 25);
		btnMultipleConditionsNew.setText(NEW);
		btnMultipleConditionsNew.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				MultipleConditionItemDialog multipleConditionItemDialog = new MultipleConditionItemDialog(
						getShell());
				// Each new item starts with the column of the condition being edited.
				QueryColumnConditionItem newConditionItem = new QueryColumnConditionItem();
				newConditionItem.setColumn(getCurrentCondition().getColumn());

				multipleConditionItemDialog.setCurrentConditionItem(newConditionItem);
				// Cancel, or OK with no value, discards the new item and leaves the list as it
				// was.
				if (multipleConditionItemDialog.open() == Window.OK
						&& multipleConditionItemDialog.getCurrentConditionItem().getValue() != null) {
					// Adds straight to the condition's list; the refresh then makes the viewer
					// show the new row.
					currentCondition.getMultipleConditions().add(
							multipleConditionItemDialog.getCurrentConditionItem());
					tvMultipleConditions.refresh();
				}
			}
		});

		btnMultipleConditionsEdit = new Button(coMultipleConditionsButtons, SWT.NONE);
		btnMultipleConditionsEdit.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		btnMultipleConditionsEdit.setBounds(0, 0, 75, 25);
		btnMultipleConditionsEdit.setText(EDIT);
		btnMultipleConditionsEdit.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				editMultipleConditionItem();
			}
		});

		btnMultipleConditionsRemove = new Button(coMultipleConditionsButtons, SWT.NONE);
		btnMultipleConditionsRemove.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		btnMultipleConditionsRemove.setBounds(0, 0, 75, 25);
		btnMultipleConditionsRemove.setText(REMOVE);
		btnMultipleConditionsRemove.addSelectionListener(new SelectionAdapter() {

			@SuppressWarnings("unchecked")
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Removes every selected row in one call. An empty selection removes nothing but
				// still refreshes.
				IStructuredSelection selection = (IStructuredSelection) tvMultipleConditions.getSelection();
				getCurrentCondition().getMultipleConditions().removeAll(selection.toList());
				tvMultipleConditions.refresh();
			}
		});

		btnUserDefinedCondition = new Button(container, SWT.RADIO);
		btnUserDefinedCondition.setText(USER_DEFINED_CONDITION);

		TextViewer textViewer = new TextViewer(container, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		stxUserDefinedCondition = textViewer.getTextWidget();
		// -1 is SWT.DEFAULT, so the layout picks the width while the height is hinted at 50
		// pixels. The grab lets the text take spare room both ways.
		GridDataFactory.fillDefaults().grab(true, true).hint(-1, 50).applyTo(stxUserDefinedCondition);
		// Adds editing support from the project's TextViewerSupport to the expression viewer.
		TextViewerSupport.enhance(textViewer);

		setMessage(getDefaultMessage());

		// Runs only after every widget it observes has been created.
		initDataBindings();

		// Must follow initDataBindings, since it pushes values through the bindings that call
		// creates.
		updateRadios();

		// The table selection is empty at this point, so this disables Edit and Remove until a row
		// is chosen.
		updateColumnInteractionButtons();

		// Puts focus on the operator combo when the dialog opens on a single condition.
		if (getCurrentCondition().getIsSingleCondition()) {
			cbSingleConditionOperator.setFocus();
		}

		// Returns the new container, not the area from the superclass, as the dialog area.
		return container;
	}

	/**
	 * Edits the one selected item through a copy, so Cancel leaves the original untouched. On OK
	 * the copy's values are assigned back and the table is refreshed. With no row or several rows
	 * selected it does nothing.
	 */
	private void editMultipleConditionItem() {

		if (tvMultipleConditions.getSelection() instanceof IStructuredSelection) {
			IStructuredSelection selection = (IStructuredSelection) tvMultipleConditions.getSelection();
			if (!selection.isEmpty() && selection.size() == 1) {
				QueryColumnConditionItem currentConditionItem = (QueryColumnConditionItem) selection.getFirstElement();
				QueryColumnConditionItem copyConditionItem = currentConditionItem.createCopy();
				MultipleConditionItemDialog multipleConditionItemDialog = new MultipleConditionItemDialog(getShell());
				multipleConditionItemDialog.setCurrentConditionItem(copyConditionItem);
				if (multipleConditionItemDialog.open() == Window.OK) {
					currentConditionItem.assign(copyConditionItem);
					tvMultipleConditions.refresh();
				}
			}
		}
	}


	public QueryColumnCondition getCurrentCondition() {
		return currentCondition;
	}

	@Override
	public String getDefaultTitle() {
		return getWindowTitle();
	}

	@Override
	public String getDefaultMessage() {
		return DEFINE_CONDITION_FOR_THE_QUERY_COLUMN;
	}

	@Override
	public String getWindowTitle() {
		return CONDITION;
	}

	/**
	 * True when at least one row is selected. Used for Remove and as part of the Edit check.
	 */
	private boolean getIsNotEmptySelection() {
		ISelection currentSelection = tvMultipleConditions.getSelection();
		return !currentSelection.isEmpty();
	}



	/**
	 * Builds every binding on the superclass's binding context and returns that context. In most
	 * bindings a radio's selection is the target, and a widget's enabled flag or a boolean of
	 * currentCondition is the model. With null strategies, changes flow both ways, and each
	 * bindValue first copies the model value into the target. The text-field bindings come last so
	 * that their validators can reuse the enabled observables made earlier.
	 */
	protected DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = getBindingContext();
		IObservableValue observeSelectionBtnSingleConditionObserveWidget = WidgetProperties.selection().observe(
				btnSingleCondition);
		IObservableValue enabledCbSingleConditionOperatorObserveValue = PojoProperties.value("enabled").observe(
				cbSingleConditionOperator);
		bindingContext.bindValue(observeSelectionBtnSingleConditionObserveWidget,
				enabledCbSingleConditionOperatorObserveValue, null, null);
		// One strategy instance serves the enabled bindings of both the value field and the
		// expression text. The two text bindings are added to it at the end, once they exist.
		UpdateValueStrategyNotification conditionTypeUpdateStrategy = new UpdateValueStrategyNotification();
		IObservableValue observeSelectionBtnSingleConditionObserveWidget_1 = WidgetProperties.selection()
				.observe(btnSingleCondition);
		IObservableValue enabledTxSingleConditionValueObserveValue = PojoProperties.value("enabled").observe(
				txSingleConditionValue);
		bindingContext.bindValue(observeSelectionBtnSingleConditionObserveWidget_1,
				enabledTxSingleConditionValueObserveValue, conditionTypeUpdateStrategy, null);
		IObservableValue observeSelectionBtnSingleConditionObserveWidget_2 = WidgetProperties.selection()
				.observe(btnSingleCondition);
		IObservableValue enabledBtnShowSingleConditionValueDialogObserveValue = PojoProperties.value("enabled")
				.observe(btnShowSingleConditionValueDialog);
		bindingContext.bindValue(observeSelectionBtnSingleConditionObserveWidget_2,
				enabledBtnShowSingleConditionValueDialogObserveValue, null, null);
		IObservableValue observeSelectionBtnNoConditionObserveWidget = WidgetProperties.selection().observe(
				btnNoCondition);
		// currentCondition is observed as a plain object. Changes made to it by other code are not
		// seen by this binding until the targets are updated explicitly.
		IObservableValue isNoConditionCurrentConditionObserveValue = PojoProperties.value("isNoCondition").observe(
				currentCondition);
		bindingContext.bindValue(observeSelectionBtnNoConditionObserveWidget,
				isNoConditionCurrentConditionObserveValue, null, null);
		IObservableValue observeSelectionBtnSingleConditionObserveWidget_3 = WidgetProperties.selection()
				.observe(btnSingleCondition);
		IObservableValue isSingleConditionCurrentConditionObserveValue = PojoProperties.value("isSingleCondition")
				.observe(currentCondition);
		bindingContext.bindValue(observeSelectionBtnSingleConditionObserveWidget_3,
				isSingleConditionCurrentConditionObserveValue, null, null);
		IObservableValue observeSelectionBtnMultipleConditionsObserveWidget = WidgetProperties.selection().observe(
				btnMultipleConditions);
		IObservableValue isMultipleConditionsCurrentConditionObserveValue = PojoProperties.value(
				"isMultipleConditions").observe(currentCondition);
		bindingContext.bindValue(observeSelectionBtnMultipleConditionsObserveWidget,
				isMultipleConditionsCurrentConditionObserveValue, null, null);
		IObservableValue observeSelectionBtnUserDefinedConditionObserveWidget = WidgetProperties.selection()
				.observe(btnUserDefinedCondition);
		IObservableValue isUserDefinedConditionCurrentConditionObserveValue = PojoProperties.value(
				"isUserDefinedCondition").observe(currentCondition);
		bindingContext.bindValue(observeSelectionBtnUserDefinedConditionObserveWidget,
				isUserDefinedConditionCurrentConditionObserveValue, null, null);
		IObservableValue observeSelectionBtnMultipleConditionsObserveWidget_1 = WidgetProperties.selection()
				.observe(btnMultipleConditions);
		IObservableValue enabledBtnMultipleConditionsNewObserveValue = PojoProperties.value("enabled").observe(
				btnMultipleConditionsNew);
		bindingContext.bindValue(observeSelectionBtnMultipleConditionsObserveWidget_1,
				enabledBtnMultipleConditionsNewObserveValue, null, null);

		// Remove is enabled only when the Multiple Conditions radio is on and at least one row is
		// selected.
		UpdateValueStrategy multipleConditionsDeleteButtonStrategy = new UpdateValueStrategy();
		multipleConditionsDeleteButtonStrategy.setConverter(new IConverter() {

			@Override
			public Object convert(Object fromObject) {
				// Example: radio on with two rows selected gives true; radio off gives false
				// whatever the selection.
				return (Boolean) fromObject && getIsNotEmptySelection();
			}

			@Override
			public Object getFromType() {
				return Boolean.class;
			}

			@Override
			public Object getToType() {
				return Boolean.class;
			}
		});

		// Edit is enabled only when the radio is on and exactly one row is selected.
		UpdateValueStrategy multipleConditionsEditButtonStrategy = new UpdateValueStrategy();
		multipleConditionsEditButtonStrategy.setConverter(new IConverter() {

			@Override
			public Object convert(Object fromObject) {
				// Example: radio on with two rows selected gives false, because Edit works on a
				// single item.
				return (Boolean) fromObject && isSingleMultipleItemSelected();
			}

			@Override
			public Object getFromType() {
				return Boolean.class;
			}

			@Override
			public Object getToType() {
				return Boolean.class;
			}
		});

		IObservableValue observeSelectionBtnMultipleConditionsObserveWidget_2 = WidgetProperties.selection()
				.observe(btnMultipleConditions);
		IObservableValue enabledBtnMultipleConditionsEditObserveValue = PojoProperties.value("enabled").observe(
				btnMultipleConditionsEdit);
		bindingContext.bindValue(observeSelectionBtnMultipleConditionsObserveWidget_2,
				enabledBtnMultipleConditionsEditObserveValue, multipleConditionsEditButtonStrategy, null);
		IObservableValue observeSelectionBtnMultipleConditionsObserveWidget_3 = WidgetProperties.selection()
				.observe(btnMultipleConditions);
		IObservableValue enabledBtnMultipleConditionsDeleteObserveValue = PojoProperties.value("enabled").observe(
				btnMultipleConditionsRemove);
		bindingContext.bindValue(observeSelectionBtnMultipleConditionsObserveWidget_3,
				enabledBtnMultipleConditionsDeleteObserveValue, multipleConditionsDeleteButtonStrategy, null);
		IObservableValue observeSelectionBtnMultipleConditionsObserveWidget_4 = WidgetProperties.selection()
				.observe(btnMultipleConditions);
		IObservableValue enabledTbMultipleConditionsObserveValue = PojoProperties.value("enabled").observe(
				tbMultipleConditions);
		bindingContext.bindValue(observeSelectionBtnMultipleConditionsObserveWidget_4,
				enabledTbMultipleConditionsObserveValue, null, null);
		// The content provider tracks the elements it has shown. The caption map is built over
		// those known elements and passed to the label provider.
		ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
		IObservableMap observeMap = PojoObservables.observeMap(listContentProvider.getKnownElements(),
				QueryColumnConditionItem.class, "caption");
		tvMultipleConditions.setLabelProvider(new ObservableMapLabelProvider(observeMap) {

			@Override
			public String getColumnText(Object element, int columnIndex) {
				// The text is read directly from each item's caption instead of from the map.
				return ((QueryColumnConditionItem) element).getCaption();
			}
		});
		tvMultipleConditions.setContentProvider(listContentProvider);
		// The viewer shows a list built from the condition's item list. New and Remove change the
		// condition's list and then refresh the viewer.
		tvMultipleConditions.setInput(DataBindingFactory.createList(
				currentCondition.getMultipleConditions(),
				QueryColumnConditionItem.class));
		IObservableValue observeSelectionBtnUserDefinedConditionObserveWidget_1 = WidgetProperties.selection()
				.observe(btnUserDefinedCondition);
		IObservableValue enabledStxUserDefinedConditionObserveValue = PojoProperties.value("enabled").observe(
				stxUserDefinedCondition);
		bindingContext.bindValue(observeSelectionBtnUserDefinedConditionObserveWidget_1,
				enabledStxUserDefinedConditionObserveValue, conditionTypeUpdateStrategy, null);
		// For a combo, the selection value is the text of the chosen item, and that text is stored
		// as the operator.
		IObservableValue observeSelectionCbSingleConditionOperatorObserveWidget = WidgetProperties.selection()
				.observe(cbSingleConditionOperator);
		IObservableValue singleConditionoperatorCurrentConditionObserveValue = PojoProperties.value(
				"singleCondition.operator").observe(currentCondition);
		bindingContext.bindValue(observeSelectionCbSingleConditionOperatorObserveWidget,
				singleConditionoperatorCurrentConditionObserveValue, null, null);
		// SWT.Modify makes every keystroke update the model, with each update passing the
		// validator below.
		IObservableValue observeTextTxSingleConditionValueObserveWidget = WidgetProperties.text(SWT.Modify)
				.observe(txSingleConditionValue);
		IObservableValue singleConditionvalueCurrentConditionObserveValue = PojoProperties.value(
				"singleCondition.value").observe(currentCondition);
		UpdateValueStrategy userSingleConditionExpressionStrategy = new UpdateValueStrategy();

		// The before-set check runs just before the model is written. An error status leaves the
		// model value as it was.
		userSingleConditionExpressionStrategy.setBeforeSetValidator(
				new EmptyValidator(enabledTxSingleConditionValueObserveValue, "Single Condition value")); //$NON-NLS-1$

		// Kept in a field and registered with the shared strategy at the end.
		singleConditionValueBinding = bindingContext.bindValue(observeTextTxSingleConditionValueObserveWidget,
				singleConditionvalueCurrentConditionObserveValue, userSingleConditionExpressionStrategy, null);
		IObservableValue observeTextStxUserDefinedConditionObserveWidget = WidgetProperties.text(SWT.Modify)
				.observe(stxUserDefinedCondition);
		IObservableValue userDefinedConditionExpressionCurrentConditionObserveValue = PojoProperties.value(
				"userDefinedConditionExpression").observe(currentCondition);
		UpdateValueStrategy userDefinedConditionExpressionStrategy = new UpdateValueStrategy();

		// Same rule as for the single value, gated on whether the expression text is enabled.
		userDefinedConditionExpressionStrategy.setBeforeSetValidator(
				new EmptyValidator(enabledStxUserDefinedConditionObserveValue, "Used Defined Condition")); //$NON-NLS-1$

		userDefinedConditionExpressionBinding = bindingContext.bindValue(
				observeTextStxUserDefinedConditionObserveWidget,
				userDefinedConditionExpressionCurrentConditionObserveValue, userDefinedConditionExpressionStrategy,
				null);

		// Registered here, not when the strategy is created, because these bindings are made after
		// the bindings that use the strategy.
		conditionTypeUpdateStrategy.getAssociatedBindings().add(userDefinedConditionExpressionBinding);
		conditionTypeUpdateStrategy.getAssociatedBindings().add(singleConditionValueBinding);
		return bindingContext;
	}

	/**
	 * True when exactly one row is selected, as Edit needs. The cast relies on the table viewer
	 * returning a StructuredSelection.
	 */
	private boolean isSingleMultipleItemSelected() {
		ISelection currentSelection = tvMultipleConditions.getSelection();

		if (!currentSelection.isEmpty()
				&& ((StructuredSelection) currentSelection).toList().size() == 1) {
			return true;
		} else {

			return false;
		}

	}

	/**
	 * Must be called before the dialog area is created; the dialog edits this object itself, not a
	 * copy.
	 */
	public void setCurrentCondition(QueryColumnCondition currentCondition) {
		this.currentCondition = currentCondition;
	}

	/**
	 * Sets Edit and Remove from the row selection alone, without looking at the radio. Called on
	 * each selection change and once when the area is built.
	 */
	private void updateColumnInteractionButtons() {
		btnMultipleConditionsEdit.setEnabled(getIsNotEmptySelection() && isSingleMultipleItemSelected());
		btnMultipleConditionsRemove.setEnabled(getIsNotEmptySelection());
	}

	/**
	 * Sets the radios from the condition's four flags. updateTargets first pushes every model
	 * value into its target, which also copies widgets' enabled flags into the radios, so the
	 * setSelection calls then restore the radios from the condition. SWT sends no selection event
	 * for setSelection, so updateModels is needed to pass the new radio states on to the enabled
	 * flags and to the condition.
	 */
	private void updateRadios() {

		getBindingContext().updateTargets();
		btnNoCondition.setSelection(getCurrentCondition().getIsNoCondition());
		btnSingleCondition.setSelection(getCurrentCondition().getIsSingleCondition());
		btnMultipleConditions.setSelection(getCurrentCondition().getIsMultipleConditions());
		btnUserDefinedCondition.setSelection(getCurrentCondition().getIsUserDefinedCondition());

		getBindingContext().updateModels();
	}
}
