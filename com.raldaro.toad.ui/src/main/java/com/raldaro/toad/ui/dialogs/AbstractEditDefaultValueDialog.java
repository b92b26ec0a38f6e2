/*
 * Adds one text field to the column dialog for editing a column's default value, kept in a bean
 * that data binding ties to the field. The constructor loads the current default expression,
 * strips grouping separators for numeric types and converts the result to UI text.
 * createDefaultValueEditor builds the label and field, then initDataBindings links them. A second
 * binding keeps an isDrop flag that makes getNewDefaultValue return null, and the dialog also acts
 * as a converter that yields the generated script text.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IHasDefaultValue;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.NumericDataType;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.ui.util.TableColumnAlign;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.ui.wizards.model.WDbColumn;
import com.raldaro.toad.ui.wizards.model.databinding.UpdateValueStrategyNotification;
import com.raldaro.toad.util.BeanObject;
import com.raldaro.toad.util.string.Str;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractEditDefaultValueDialog<C extends WDbColumn> extends AbstractEditColumnDialog<C> implements IConverter {

	/**
	 * Field initializers run after the superclass constructor returns, so bindingData is still
	 * null while createColumn and loadColumnInformation run; initBindingData can be overridden to
	 * supply a subclass of DefaultValue.
	 */
	protected final DefaultValue bindingData = initBindingData();
	protected AbstractDefaultValueTextField txtDefaultValue;
	private final DbDataType dataType;

	/**
	 * Holds the edited text and the drop flag; while isDrop is true, getDefaultValue returns null
	 * in place of the stored text.
	 */
	protected static class DefaultValue extends BeanObject {
		private String defaultValue;
		private boolean isDrop;

		public String getDefaultValue() {
			return isDrop ? null : defaultValue;
		}

		public void setDefaultValue(String value) {
			String defaultValue = this.defaultValue;
			this.defaultValue = value;
			firePropertyChange("defaultValue", defaultValue, value); //$NON-NLS-1$
		}

		public boolean getIsDrop() {
			return isDrop;
		}

		/**
		 * Unlike setDefaultValue, this fires no property change event.
		 */
		public void setIsDrop(boolean isDrop) {
			this.isDrop = isDrop;
		}
	}

	protected DefaultValue initBindingData() {
		return new DefaultValue();
	}

	/**
	 * dbo is cast to both IDbo and ISqlColumn, so it must implement both; a missing default
	 * becomes the empty string before conversion, and grouping separators are removed only when
	 * the data type has the numeric extension.
	 */
	public AbstractEditDefaultValueDialog(Shell parentShell, IHasDefaultValue dbo) {
		super(parentShell, (IDbo) dbo);
		String defaultValue = dbo.getDefaultValue() == null ? "" : dbo.getDefaultValue().getExpression();
		dataType = ((ISqlColumn)dbo).getDbDataType();
		if (((ISqlColumn)dbo).getDbDataType().containsExtension(NumericDataType.class)) {
			defaultValue = ConvertorHelper.getInstance().removeGroupingSeparators(defaultValue);
		}
		bindingData.setDefaultValue(dataType.getValueConvertor().convertDbTextToUiText(defaultValue));
	}

	/**
	 * Ignores its input and returns the source of the current script; together with getFromType
	 * and getToType, this makes the dialog an Object-to-String converter.
	 */
	@Override
	public Object convert(Object fromObject) {
		return getScript().getSource();
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite)super.createDialogArea(parent);

		Composite container = new Composite(area, 8388608);
		container.setLayout(LayoutFactory.createGridLayout(1, 0, 2, 10, 10));
		container.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		createDefaultValueEditor(area);
		txtDefaultValue.setFocus();
		return area;
	}

	protected Composite createDefaultValueEditor(Composite area) {
		Composite container = new Composite(area, 8388608);
		container.setLayout(LayoutFactory.createGridLayout(2, 10, 5, 10, 0));
		container.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		Label lblName = new Label(container, 8388608 | SWT.RIGHT);
		lblName.setText("New Default Value:");

		int aligment = new TableColumnAlign(((ISqlColumn)dbo).getDbDataType()).getTableColumnAlign();
		txtDefaultValue = createEditDefaultValueTextField(container, SWT.BORDER | aligment);
		txtDefaultValue.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		txtDefaultValue.setConnector(dbo.getConnector());
		txtDefaultValue.setDataType(dataType);

		// initDataBindings must run after txtDefaultValue is created, because it observes that
		// field's text widget.
		initDataBindings();
		return container;
	}

	protected abstract AbstractDefaultValueTextField createEditDefaultValueTextField(Composite parent, int swtStyle);

	@Override
	public String getDefaultTitle() {
		return "Edit Default Value";
	}

	@Override
	public String getDefaultMessage() {
		return NLS.bind("Edit default value for {0} {1}", dbo.getType().getDisplayName().toLowerCase(), DboNameFactory.createDisplayName(dbo));
	}

	@Override
	public String getWindowTitle() {
		return "Edit Default Value";
	}

	@Override
	public Object getFromType() {
		return Object.class;
	}

	public String getNewDefaultValue(){
		return bindingData.getDefaultValue();
	}

	@Override
	public Object getToType() {
		return String.class;
	}

	protected DataBindingContext initDataBindings() {
		UpdateValueStrategyNotification defaultUpdateValueStrategy = new UpdateValueStrategyNotification();
		UpdateValueStrategyNotification isDroppingUpdateValueStrategy = new UpdateValueStrategyNotification();
		DataBindingContext bindingContext = getBindingContext();
		IObservableValue observeTextTxtNameObserveWidget = WidgetProperties.text(SWT.Modify).observe(txtDefaultValue.getTextWidget());
		IObservableValue nameBindingDataObserveValue = BeanProperties.value("defaultValue").observe(bindingData);
		IObservableValue isDropBindingDataObserveValue = BeanProperties.value("isDrop").observe(bindingData);
		bindingContext.bindValue(observeTextTxtNameObserveWidget, nameBindingDataObserveValue, defaultUpdateValueStrategy, null);
		// The converter ignores the value it receives. It first clears isDrop so that
		// getDefaultValue returns the stored text instead of null, then returns whether that text
		// is empty, and this result becomes the new isDrop. Clearing the field therefore sets
		// isDrop, and getNewDefaultValue then returns null.
		Converter converter = new Converter(new String(), true) {
			@Override
			public Object convert(Object fromObject) {
				bindingData.setIsDrop(false);
				return Str.isEmpty(bindingData.getDefaultValue());
			}
		};
		
		// Only the target-to-model direction can change isDrop, because the reverse direction uses
		// POLICY_NEVER; the converter never reads the WritableValue's own value.
		Binding isDropBinding = bindingContext.bindValue(new WritableValue(), isDropBindingDataObserveValue,
			isDroppingUpdateValueStrategy.setConverter(converter), new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
		// Registers the isDrop binding with the text binding's strategy, which ties the flag to
		// edits of the field; setIsDrop is called from nowhere else in this class.
		defaultUpdateValueStrategy.addAssociatedBinding(isDropBinding);
		return bindingContext;
	}

}
