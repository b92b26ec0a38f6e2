/*
 * Dialog for editing a check constraint's condition. The constructor seeds a BindingData holder
 * with the constraint's current search condition. createDialogArea then builds an optional
 * Validate checkbox, the condition label and a multi-line text field, and binds that field to
 * BindingData.checkScript with a strategy that runs CheckConditionValidator after conversion.
 * Subclasses decide whether the checkbox appears (supportsValidation) and is enabled
 * (enableValidate), may add state controls through createConstraintState, and must supply
 * createSqlSourceViewer. The condition field's text also serves as the observable that drives the
 * code preview.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.model.ICheckConstraint;
import com.raldaro.toad.ui.controls.SelectTextListener;
import com.raldaro.toad.ui.dialogs.validators.CheckConditionValidator;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.util.CollectionUtil;

import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.text.source.projection.ProjectionViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public abstract class EditCheckConstraintDialog extends EditConstraintDialog
{
	/**
	 * Plain holder that fires no change events; it is observed through PojoProperties under the
	 * name "checkScript", so the getter and setter names must keep matching that string.
	 */
	protected static class BindingData
	{
		private String checkScript;
		
		public String getCheckScript()
		{
			return checkScript;
		}
		
		public void setCheckScript(String value)
		{
			checkScript = value;
		}		
	}

	/**
	 * Model side of the condition binding, rewritten from the text field on every Modify event
	 * that passes the validator.
	 */
	protected final BindingData bindingData = new BindingData();
	protected Text txCondition;
	protected Button btnValidate;
	/**
	 * Used as the target-to-model strategy, so an error status from CheckConditionValidator stops
	 * the typed text from reaching bindingData.
	 */
	protected final UpdateValueStrategy conditionUpdater = new UpdateValueStrategy().setAfterConvertValidator(new CheckConditionValidator());

	public EditCheckConstraintDialog(final Shell parentShell, final ICheckConstraint dbo) 
	{
		super(parentShell, dbo);

		// The value is stored before any widget exists; the initial model-to-target sync in
		// initDataBindings copies it into the text field.
		bindingData.setCheckScript(dbo.getSearchCondition());
	}

	@Override
	protected Control createDialogArea(final Composite parent)
	{		
		Composite area = (Composite)super.createDialogArea(parent);
		{		
			Composite container = new Composite(area, 8388608);
			container.setLayout(LayoutFactory.createGridLayout(3, 10, 10, 10, 10));
			container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			{						
				// With validation, the checkbox and two empty labels fill one whole row of the
				// three-column grid, so the condition label starts on a fresh row.
				if(supportsValidation())
				{
					btnValidate = new Button(container, SWT.CHECK);
					btnValidate.setText("Validate");					
					btnValidate.addSelectionListener(new SelectionAdapter()
					{
						// re-setting the text triggers validation of the condition
						public void widgetSelected(SelectionEvent e)
						{
							// Clearing and restoring the text fires two Modify events, so the
							// empty string and then the original text both pass through
							// conditionUpdater.
							String tmp = txCondition.getText();
							txCondition.setText("");
							txCondition.setText(tmp);
						}
					});
					// The checkbox is created in every case where validation is supported, but
					// subclasses can leave it disabled through enableValidate.
					btnValidate.setEnabled(enableValidate());					
					
					LabelFactory.createEmptyLabel(container);
					LabelFactory.createEmptyLabel(container);
				}
				
				// condition label
				Label lblName = new Label(container, 8519680);
				lblName.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false,1, 1));
				lblName.setText("Condition:");

				{ // condition				
					txCondition = new Text(container, SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
					// The text field takes the remaining space and keeps a minimum height of 200
					// pixels.
					txCondition.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).minSize(-1, 200).create());
					txCondition.addFocusListener(SelectTextListener.instance);
				}
				
				// State controls go into the outer dialog area below the grid, not into the
				// three-column container.
				createConstraintState(area);
			}							
		}
		
		// Binding has to wait until txCondition exists, because the widget observable is created
		// from it.
		initDataBindings();
		txCondition.setFocus();
		return area;
	}
	
	protected void createConstraintState(Composite container)
	{
		// hook for subclasses to add constraint state controls
	}
	
	/**
	 * By default there is no Validate checkbox.
	 */
	protected boolean supportsValidation()
	{
		return false;
	}
	
	protected boolean enableValidate()
	{
		return true;
	}
	
	private DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = getBindingContext();
		IObservableValue observeTextTxtNameObserveWidget = WidgetProperties.text(SWT.Modify).observe(txCondition);
		IObservableValue nameBindingDataObserveValue = PojoProperties.value("checkScript").observe(bindingData);
		bindingContext.bindValue(observeTextTxtNameObserveWidget, nameBindingDataObserveValue, conditionUpdater, null);
		return bindingContext;
	}
	
	@Override
	public List<IObservable> getCodePreviewObservableValues()
	{
		// Returns a new Modify-text observable of the condition field on each call, so preview
		// updates follow typing.
		return CollectionUtil.arrayToList(new IObservable[]{WidgetProperties.text(SWT.Modify).observe(txCondition)});
	}
	
	@Override
	protected boolean isResizable() {
		// Resizable so the grabbing condition field can grow with the dialog.
		return true;
	}
	
	protected abstract ProjectionViewer createSqlSourceViewer(Composite parent);
}
