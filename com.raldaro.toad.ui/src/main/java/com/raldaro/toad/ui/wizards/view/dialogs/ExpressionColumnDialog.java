/*
 * A dialog that defines a query column in one of two ways: by picking an entry from a list of
 * standard expressions, or by typing a free expression. The outer dialog, its bindings and the
 * caller's setters all share one ExpressionColumnDialogData holder. setCurrentView fills the
 * standard list with COUNT(*), COUNT(1) and one "name.*" entry per db storage of the view.
 * setCurrentColumn then matches an existing column against that list to preset a radio, so it
 * needs setCurrentView to have run first. updateQueryColumn writes the chosen form back into a
 * WQueryColumn and asks the view to generate a column alias.
 */
package com.raldaro.toad.ui.wizards.view.dialogs;

import com.raldaro.toad.ui.dialogs.StatusTitleAreaDialog;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.support.TextViewerSupport;
import com.raldaro.toad.ui.wizards.model.databinding.UpdateValueStrategyNotification;
import com.raldaro.toad.ui.wizards.model.view.QueryColumnAggregation.AggregationType;
import com.raldaro.toad.ui.wizards.model.view.QueryColumnType;
import com.raldaro.toad.ui.wizards.model.view.WDbView;
import com.raldaro.toad.ui.wizards.model.view.WQueryColumn;
import com.raldaro.toad.ui.wizards.model.view.WSelectableAliasedDbo;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.PojoObservables;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.jface.databinding.viewers.ViewerProperties;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

public class ExpressionColumnDialog extends StatusTitleAreaDialog {
	/**
	 * ONE and ASTERISK are the argument names of the two COUNT entries that setCurrentView adds.
	 */
	private static final String ONE = "1";
	private static final String ASTERISK = "*";
	private static final String COUNT = "COUNT";

	/**
	 * The '&' marks the SWT mnemonic letter of each radio button label.
	 */
	private static final String STANDARD_EXPRESSION = "&Standard Expression";
	private static final String USER_DEFINED_EXPRESSION = "&User Defined Expression";

	private static final String DEFINE_COLUMN_EXPRESSION = "Define column expression";
	private static final String EXPRESSION_COLUMN = "Expression Column";

	private Button btnStandard;
	private Button btnUserDefined;
	private StyledText txvUserDefinedAggregation;

	private WQueryColumn currentColumn;
	private WDbView currentView;

	@Override
	public Image getWindowImage() {
		return ImageAdapter.COLUMN.getImage();
	}

	/**
	 * Before-set validator for the user-defined text binding. It rejects empty text only while the
	 * observed flag (the model's isUserDefinedExpressionColumn) is true, so blank text passes
	 * while the standard radio is chosen.
	 */
	private class EmptyValidator implements IValidator {
		private final IObservableValue observableValue;

		public EmptyValidator(final IObservableValue observableValue) {
			this.observableValue = observableValue;
		}

		@Override
		public IStatus validate(final Object value) {
			if (value.toString().equals("")) {
				// The cast relies on the observed value holding a Boolean, which the bound boolean
				// property supplies.
				if (((Boolean) observableValue.getValue()).booleanValue() == true) {
					return ValidationStatus.error(String.format("User defined expression column cannot be empty!"));
				}
			}
			return Status.OK_STATUS;
		}
	}

	/**
	 * Model bean observed through PojoProperties by property name. A getter like
	 * getIsStandardExpressionColumn makes the property name "isStandardExpressionColumn", so
	 * renaming an accessor breaks its binding string in initDataBindings. Fields have no change
	 * events, so direct writes reach the widgets only through an explicit updateTargets.
	 */
	public class ExpressionColumnDialogData {

		/**
		 * Filled only by setCurrentView and handed to the list viewer as its input, observed as
		 * the "standardExpressionColumns" property.
		 */
		private final Collection<StandardExpressionColumn> standardExpressionColumns = new ArrayList<StandardExpressionColumn>();
		private StandardExpressionColumn selectedStandardExpressionColumn;

		
		/**
		 * Mirror the two radio buttons. Both stay false until setCurrentColumn or the user picks
		 * one.
		 */
		private boolean isStandardExpressionColumn = false;
		private boolean isUserDefinedExpressionColumn = false;
		private String userDefinedExpressionColumnExpression = "";

		public boolean getIsStandardExpressionColumn() {
			return this.isStandardExpressionColumn;
		}

		public boolean getIsUserDefinedExpressionColumn() {
			return this.isUserDefinedExpressionColumn;
		}

		public StandardExpressionColumn getSelectedStandardExpressionColumn() {
			return selectedStandardExpressionColumn;
		}

		public Collection<StandardExpressionColumn> getStandardExpressionColumns() {
			return standardExpressionColumns;
		}

		public String getUserDefinedExpressionColumnExpression() {
			return this.userDefinedExpressionColumnExpression;
		}

		public void setIsStandardExpressionColumn(boolean newValue) {
			this.isStandardExpressionColumn = newValue;
		}

		public void setIsUserDefinedExpressionColumn(boolean newValue) {
			this.isUserDefinedExpressionColumn = newValue;
		}

		public void setSelectedStandardExpressionColumn(StandardExpressionColumn selectedStandardExpressionColumn) {
			this.selectedStandardExpressionColumn = selectedStandardExpressionColumn;
		}

		public void setUserDefinedExpressionColumnExpression(String newValue) {
			this.userDefinedExpressionColumnExpression = newValue;
		}
	}

	/**
	 * One list entry, in one of two forms: an aggregate (function plus argument name) or "all
	 * columns" of a db storage (dbStorage non-null, function and name left empty). It is
	 * non-static because getCaption reads the outer currentView.
	 */
	class StandardExpressionColumn {

		private String aggregationFunction = "";
		private String name = "";

		private WSelectableAliasedDbo dbStorage;

		public StandardExpressionColumn(String aggregationFunction, String name) {
			this.aggregationFunction = aggregationFunction;
			this.name = name;
		}

		public StandardExpressionColumn(WSelectableAliasedDbo dbStorage) {
			this.dbStorage = dbStorage;
		}

		public String getAggregationFunction() {
			return this.aggregationFunction;
		}

		
		/**
		 * Read by the list's label provider through the "caption" property. A storage entry shows
		 * its alias, or its name when the alias is empty, passed through the view's text helper
		 * and suffixed with ".*". An aggregate entry shows function(name), for example COUNT(*).
		 */
		public String getCaption() {
			if (dbStorage != null) {
				if (!"".equals(dbStorage.getAlias())) {
					return String.format("%s.*", currentView.getTextHelper().getNameFromInputString(dbStorage.getAlias()));
				} else {
					return String.format("%s.*", currentView.getTextHelper().getNameFromInputString(dbStorage.getName()));
				}
			} else {
				return String.format("%s(%s)", this.getAggregationFunction(), this.getName());
			}
		}

		
		public WSelectableAliasedDbo getDbStorage() {
			return dbStorage;
		}

		public String getName() {
			return this.name;
		}
		
		/**
		 * A storage entry turns the column into ASTERISK_DBSTORAGE pointing at that storage.
		 * Otherwise the column becomes EXPRESSION_COLUMN named after the argument. A STANDARD
		 * aggregation is set only when a function exists, so an entry with no function leaves the
		 * column's aggregation as it was.
		 */
		public void updateQueryColumn(WQueryColumn newColumn) {
			if (dbStorage != null) { // Asterisk DbStorage field
				newColumn.setType(QueryColumnType.ASTERISK_DBSTORAGE);
				newColumn.setSelectableAliasedDbo(dbStorage);
			} else {
				newColumn.setType(QueryColumnType.EXPRESSION_COLUMN);

				if (!"".equals(this.aggregationFunction)) {
					newColumn.getAggregation().setType(AggregationType.STANDARD);
					newColumn.getAggregation().setExpression(this.aggregationFunction);
				}

				newColumn.setName(this.name);
			}
		}

		/**
		 * Storage columns match by equals on their dbo. Other columns must carry a non-NONE
		 * aggregation with the same expression when this entry has a function, and then the same
		 * name. Example: a column with STANDARD "COUNT" named "1" matches COUNT(1) but not
		 * COUNT(*).
		 */
		public boolean same(final WQueryColumn column) {
			if (column.getColumnType().equals(QueryColumnType.ASTERISK_DBSTORAGE)) {
				return column.getSelectableAliasedDbo().equals(this.dbStorage);
			} else {
				if (!"".equals(aggregationFunction)) {
					if (column.getAggregation().getType() == AggregationType.NONE) {
						return false;
					} else {
						if (!this.aggregationFunction.equals(column.getAggregation().getExpression())) {
							return false;
						}
					}
				}

				return this.getName().equals(column.getName());
			}
		}
	}

	/**
	 * Shared state read and written by the bindings, setCurrentView, setCurrentColumn and
	 * updateQueryColumn.
	 */
	private final ExpressionColumnDialogData dialogData = new ExpressionColumnDialogData();
	private List list;
	private ListViewer liStandardAggregation;

	public ExpressionColumnDialog(final Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		container.setLayoutData(gd);
		container.setLayout(new GridLayout(1, false));

		btnStandard = new Button(container, SWT.RADIO);
		btnStandard.setText(ExpressionColumnDialog.STANDARD_EXPRESSION);

		liStandardAggregation = new ListViewer(container, SWT.BORDER | SWT.V_SCROLL);
		list = liStandardAggregation.getList();
		GridData gd_list = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		// Fixed height so the list shows several entries whatever it contains.
		gd_list.heightHint = 180;
		list.setLayoutData(gd_list);
		GridData gd_lvStandardAggregation = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_lvStandardAggregation.heightHint = 200;

		btnUserDefined = new Button(container, SWT.RADIO);
		btnUserDefined.setText(ExpressionColumnDialog.USER_DEFINED_EXPRESSION);

		TextViewer stxUserDefinedAggregation = new TextViewer(container, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
		txvUserDefinedAggregation = stxUserDefinedAggregation.getTextWidget();
		GridDataFactory.fillDefaults().grab(true, true).hint(SWT.DEFAULT, 50).applyTo(txvUserDefinedAggregation);
		TextViewerSupport.enhance(stxUserDefinedAggregation);

		setMessage(this.getDefaultMessage());
		this.initDataBindings();
		updateRadios();

		return container;
	}

	
	public WQueryColumn getCurrentColumn() {
		return currentColumn;
	}

	
	public WDbView getCurrentView() {
		return currentView;
	}	
	
	@Override
	public String getDefaultTitle() {
		return getWindowTitle();
	}

	@Override
	public String getDefaultMessage() {
		return ExpressionColumnDialog.DEFINE_COLUMN_EXPRESSION;
	}

	@Override
	public String getWindowTitle() {
		return ExpressionColumnDialog.EXPRESSION_COLUMN;
	}

	/**
	 * Both radio bindings share expressionTypeUpdateStrategy. The text binding, whose validator
	 * reads the user-defined flag, is added to that strategy's associated bindings, which ties
	 * radio changes to it. The list's single selection is bound to the selected entry, and the
	 * labels come from each entry's caption.
	 */
	protected DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = getBindingContext();
		UpdateValueStrategyNotification expressionTypeUpdateStrategy = new UpdateValueStrategyNotification();
		IObservableValue observeSelectionBtnStandardObserveWidget =
		    WidgetProperties.selection().observe(btnStandard);

		IObservableValue isStandardExpressionColumnDialogDataObserveValue = PojoProperties.value(
		    "isStandardExpressionColumn").observe(dialogData);
		bindingContext.bindValue(observeSelectionBtnStandardObserveWidget,
		    isStandardExpressionColumnDialogDataObserveValue, expressionTypeUpdateStrategy, null);

		IObservableValue observeSelectionBtnUserDefinedObserveWidget =
		    WidgetProperties.selection().observe(btnUserDefined);

		IObservableValue isUserDefinedExpressionColumnDialogDataObserveValue = PojoProperties.value(
		    "isUserDefinedExpressionColumn").observe(dialogData);
		bindingContext.bindValue(observeSelectionBtnUserDefinedObserveWidget,
		    isUserDefinedExpressionColumnDialogDataObserveValue, expressionTypeUpdateStrategy, null);

		IObservableValue observeTextTxvUserDefinedAggregationObserveWidget =
		    WidgetProperties.text(SWT.Modify).observe(txvUserDefinedAggregation);
		IObservableValue userDefinedExpressionColumnExpressionDialogDataObserveValue = PojoProperties.value(
		    "userDefinedExpressionColumnExpression").observe(dialogData);
		UpdateValueStrategy userDefinedExpressionColumnUpdateStrategy = new UpdateValueStrategy();
		// The validator watches the model flag rather than the radio widget, so it follows
		// whatever the radio binding has written.
		userDefinedExpressionColumnUpdateStrategy.setBeforeSetValidator(new EmptyValidator(
		    isUserDefinedExpressionColumnDialogDataObserveValue));
		Binding userDefinedExpressionColumnBinding = bindingContext.bindValue(
		    observeTextTxvUserDefinedAggregationObserveWidget,
		    userDefinedExpressionColumnExpressionDialogDataObserveValue,
		    userDefinedExpressionColumnUpdateStrategy, null);

		expressionTypeUpdateStrategy.getAssociatedBindings().add(userDefinedExpressionColumnBinding);

		IObservableValue observeSingleSelectionLiStandardAggregation =
		    ViewerProperties.singleSelection().observe(liStandardAggregation);

		IObservableValue selectedStandardExpressionColumnDialogDataObserveValue = PojoProperties.value(
		    "selectedStandardExpressionColumn").observe(dialogData);
		bindingContext.bindValue(observeSingleSelectionLiStandardAggregation,
		    selectedStandardExpressionColumnDialogDataObserveValue, null, null);

		ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
		// The map tracks only the elements the content provider currently knows, keyed to their
		// "caption" property.
		final IObservableMap observeMap = PojoObservables.observeMap(
		    listContentProvider.getKnownElements(), StandardExpressionColumn.class, "caption");
		liStandardAggregation.setLabelProvider(new ObservableMapLabelProvider(observeMap));
		liStandardAggregation.setContentProvider(listContentProvider);

		IObservableList standardExpressionColumnsDialogDataObserveList = PojoProperties.list(
		    "standardExpressionColumns").observe(dialogData);
		liStandardAggregation.setInput(standardExpressionColumnsDialogDataObserveList);

		// A second observable of the same radio selections drives the enabled state: the text
		// widget is enabled only with the user-defined radio, and the list only with the standard
		// radio.
		IObservableValue observeSelectionBtnUserDefinedObserveWidget_1 =
		    WidgetProperties.selection().observe(btnUserDefined);

		IObservableValue enabledTxvUserDefinedAggregationObserveValue = PojoProperties.value(
		    "enabled").observe(txvUserDefinedAggregation);
		bindingContext.bindValue(observeSelectionBtnUserDefinedObserveWidget_1,
		    enabledTxvUserDefinedAggregationObserveValue, null, null);

		IObservableValue observeSelectionBtnStandardObserveWidget_1 =
		    WidgetProperties.selection().observe(btnStandard);

		IObservableValue enabledListObserveValue = PojoProperties.value(
		    "enabled").observe(list);
		bindingContext.bindValue(observeSelectionBtnStandardObserveWidget_1,
		    enabledListObserveValue, null, null);

		return bindingContext;
	}

	/**
	 * Picks the first standard entry that matches the column and marks it as the standard choice.
	 * With no match, it falls back to a user-defined expression whose text is the column's name. A
	 * null column leaves both flags false. It must follow setCurrentView, or the list is empty and
	 * every column counts as user-defined.
	 */
	public void setCurrentColumn(final WQueryColumn column) {
		this.currentColumn = column;
		if (column != null) {
			for (StandardExpressionColumn expressionColumn : dialogData.standardExpressionColumns) {
				if (expressionColumn.same(column)) {
					// A direct field write with no change event. The list selection shows it only
					// when updateRadios refreshes the targets, so this call belongs before the
					// dialog area is created.
					dialogData.selectedStandardExpressionColumn = expressionColumn;
					dialogData.setIsStandardExpressionColumn(true);
					// Returning early keeps the user-defined flag false, so only one radio ends up
					// set.
					return;
				}
			}

			dialogData.setIsUserDefinedExpressionColumn(true);
			dialogData.setUserDefinedExpressionColumnExpression(column.getName());
		}
	}

	
	/**
	 * Adds COUNT(*) and COUNT(1), then one star entry per storage in the view's order. For
	 * example, a view with two storages gives four entries.
	 */
	public void setCurrentView(WDbView currentView) {
		this.currentView = currentView;

		if (currentView != null) {
			StandardExpressionColumn newColumn = new StandardExpressionColumn(ExpressionColumnDialog.COUNT, ExpressionColumnDialog.ASTERISK);
			dialogData.standardExpressionColumns.add(newColumn);
			newColumn = new StandardExpressionColumn(ExpressionColumnDialog.COUNT, ExpressionColumnDialog.ONE);
			dialogData.standardExpressionColumns.add(newColumn);
			
			for (@SuppressWarnings("rawtypes") WSelectableAliasedDbo dbStorage : currentView.getDbStorages()) {
				newColumn = new StandardExpressionColumn(dbStorage);
				dialogData.standardExpressionColumns.add(newColumn);
			}
		}
	}

	
	/**
	 * With the standard flag set but nothing selected, the first branch leaves the column
	 * unchanged. In every other case, including neither flag set, the user-defined text becomes
	 * the name with aggregation NONE. Only EXPRESSION_COLUMN results get an alias: prefix "CNT"
	 * for a standard COUNT, "EXPR" for everything else. Star storage columns keep theirs. This
	 * path needs currentView to be set.
	 */
	public void updateQueryColumn(final WQueryColumn newColumn) {
		if (dialogData.getIsStandardExpressionColumn()) {
			if (dialogData.getSelectedStandardExpressionColumn() != null) {
				dialogData.getSelectedStandardExpressionColumn().updateQueryColumn(newColumn);
			}
		} else {
			newColumn.setType(QueryColumnType.EXPRESSION_COLUMN);
			newColumn.setName(dialogData.getUserDefinedExpressionColumnExpression());
			newColumn.getAggregation().setType(AggregationType.NONE);
		}

		if (newColumn.getColumnType().equals(QueryColumnType.EXPRESSION_COLUMN)) {
			if ((newColumn.getAggregation().getType() == AggregationType.STANDARD) && (newColumn.getAggregation().getExpression().equals(ExpressionColumnDialog.COUNT))) {
				currentView.generateColumnAliasName(currentView.getColumns(), newColumn, "CNT");
			} else {
				currentView.generateColumnAliasName(currentView.getColumns(), newColumn, "EXPR");
			}
		}
	}

	/**
	 * updateTargets first copies the model into the widgets. The radios are then set straight from
	 * the flags. updateModels finally writes the widget state back so the model and the enabled
	 * states agree.
	 */
	private void updateRadios() {
		getBindingContext().updateTargets();
		btnStandard.setSelection(dialogData.getIsStandardExpressionColumn());
		btnUserDefined.setSelection(dialogData.getIsUserDefinedExpressionColumn());
		getBindingContext().updateModels();
	}

}
