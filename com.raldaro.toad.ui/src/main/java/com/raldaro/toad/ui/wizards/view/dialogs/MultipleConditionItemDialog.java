/*
 * A dialog that edits one QueryColumnConditionItem: a read-only filtering combo of the item's
 * operators and a text field for its value, both bound directly to the item.
 * setCurrentConditionItem must be called before the dialog area is created, since createDialogArea
 * reads the operators from the item and initDataBindings observes it.
 */
package com.raldaro.toad.ui.wizards.view.dialogs;

import com.raldaro.toad.ui.dialogs.StatusTitleAreaDialog;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.ui.wizards.model.view.QueryColumnConditionItem;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class MultipleConditionItemDialog extends StatusTitleAreaDialog {

	private static final String DEFINE_CONDITION = "Define condition";
	private static final String CONDITION_ITEM = "Condition Item";

	private Text txOperand;
	private QueryColumnConditionItem currentConditionItem;

	private Combo cvOperator;

	/**
	 * Used as the before-set validator on the operand binding, so empty text raises an error
	 * status and is not written to the item's value.
	 */
	private class EmptyValidator implements IValidator {
		@Override
		public IStatus validate(final Object value) {
			if (value.toString().equals("")) {
				return ValidationStatus.error("Value of the condition cannot be empty!");
			}
			return Status.OK_STATUS;
		}
	}

	public MultipleConditionItemDialog(final Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		Control result = super.createDialogArea(parent);
		Composite composite = new Composite((Composite) result, SWT.NONE);

		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		composite.setLayoutData(gd);
		// Two columns: the operator combo first, then the operand field, which grabs the extra
		// width.
		composite.setLayout(new GridLayout(2, false));

		ComboViewer cbOperator = new ComboViewerWithFiltering(composite, SWT.READ_ONLY);
		cvOperator = cbOperator.getCombo();
		// The combo offers exactly the operators the current item returns.
		cvOperator.setItems(getCurrentConditionItem().getOperators());

		txOperand = new Text(composite, SWT.BORDER);
		txOperand.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		this.initDataBindings();
		// Focusing and selecting all lets typing replace the existing value at once.
		txOperand.setFocus();
		txOperand.selectAll();

		return result;
	}

	public QueryColumnConditionItem getCurrentConditionItem() {
		return currentConditionItem;
	}

	@Override
	public String getDefaultTitle() {
		return getWindowTitle();
	}

	@Override
	public String getDefaultMessage() {
		return DEFINE_CONDITION;
	}

	@Override
	public String getWindowTitle() {
		return CONDITION_ITEM;
	}

	/**
	 * The combo's selected text is bound to the item's "operator" property with default
	 * strategies. The operand text is bound to "value" on every modify event, with the empty check
	 * applied only in the widget-to-model direction.
	 */
	protected DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = getBindingContext();
		IObservableValue observeSelectionCvOperatorObserveWidget =
		    WidgetProperties.selection().observe(cvOperator);

		IObservableValue operatorCurrentConditionItemObserveValue = PojoProperties.value("operator").observe(currentConditionItem);
		bindingContext.bindValue(observeSelectionCvOperatorObserveWidget,
		    operatorCurrentConditionItemObserveValue, null, null);

		IObservableValue observeTextTxOperandObserveWidget =
		    WidgetProperties.text(SWT.Modify).observe(txOperand);
		IObservableValue valueCurrentConditionItemObserveValue = PojoProperties.value("value").observe(currentConditionItem);
		UpdateValueStrategy st = new UpdateValueStrategy() {
		};
		st.setBeforeSetValidator(new EmptyValidator());
		bindingContext.bindValue(observeTextTxOperandObserveWidget,
		    valueCurrentConditionItemObserveValue, st, null);
		return bindingContext;
	}

	public void setCurrentConditionItem(final QueryColumnConditionItem currentConditionItem) {
		this.currentConditionItem = currentConditionItem;
	}

}
