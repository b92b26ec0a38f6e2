/*
 * Builds a MySQL-specific column editor on top of the shared column properties composite. Widgets
 * are created in overridden creation hooks for type options, the default-value row and position
 * options. initDataBindings then wires them to the MySqlWDbColumn model through JFace data
 * binding. When the selected data type changes, updateItems restores the remembered timestamp
 * checkbox states and, later on the UI thread, shows or hides the ENUM/SET values,
 * UNSIGNED/ZEROFILL, CURRENT_TIMESTAMP and charset/collation controls. UNSIGNED and ZEROFILL are
 * coupled: ZEROFILL forces UNSIGNED on, and clearing it restores the user's last UNSIGNED choice.
 */
package com.raldaro.toad.mysql.ui.widgets;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ICollateSupport;
import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ITable;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.AutoIncrementableDataType;
import com.raldaro.toad.mysql.core.MySqlConnector;
import com.raldaro.toad.mysql.core.type.DateTime;
import com.raldaro.toad.mysql.core.type.IMySqlTimestamp;
import com.raldaro.toad.mysql.core.type.Timestamp;
import com.raldaro.toad.mysql.core.type.v56.DateTimeFS;
import com.raldaro.toad.mysql.core.type.v56.TimestampFS;
import com.raldaro.toad.mysql.model.MySqlDefaultValue;
import com.raldaro.toad.mysql.model.type.extension.CharsetCollationDataTypeExtension;
import com.raldaro.toad.mysql.model.type.extension.MySqlNumericDataType;
import com.raldaro.toad.mysql.ui.wizards.databinding.MySqlDataTypeStringToNotNullEnabled;
import com.raldaro.toad.mysql.ui.wizards.databinding.MySqlDataTypeStringToSizeDefaultValueConverter;
import com.raldaro.toad.mysql.ui.wizards.databinding.MySqlDataTypeStringToSizeEnabled;
import com.raldaro.toad.mysql.ui.wizards.databinding.MySqlSetEnumListToStringConverter;
import com.raldaro.toad.mysql.ui.wizards.databinding.MySqlSetEnumStringToListConverter;
import com.raldaro.toad.mysql.ui.wizards.model.MySqlWDbColumn;
import com.raldaro.toad.mysql.ui.wizards.model.validators.MySqlSetEnumValidator;
import com.raldaro.toad.ui.dialogs.AbstractDefaultValueTextField;
import com.raldaro.toad.ui.dialogs.model.validators.ISetEnumValidator;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.util.DataTypeScaleTitleProvider;
import com.raldaro.toad.ui.widgets.AbstractColumnPropertiesComposite;
import com.raldaro.toad.ui.wizards.model.databinding.DataTypeStringToNotNullEnabled;
import com.raldaro.toad.ui.wizards.model.databinding.DataTypeStringToSizeDefaultValueConverter;
import com.raldaro.toad.ui.wizards.model.databinding.DataTypeStringToSizeEnabled;
import com.raldaro.toad.ui.wizards.model.databinding.StringToDefaultValueConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.ViewerProperties;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class MySqlColumnPropertiesComposite extends AbstractColumnPropertiesComposite {
    /**
     * Charset/collation panel whose defaults come from parentCollationItem, the table or
     * schema-level object passed to the constructor, instead of from the column itself.
     */
    private class ColumnSpecificCharsetCollationPanel extends MySqlCharsetCollationPropertiesPanel {
        public ColumnSpecificCharsetCollationPanel(MySqlConnector connector, Composite parent) {
            super(connector, parent);
        }

        @Override
        public String getDefaultCollation () {
            // With no parent collate-support item there is no inherited default, so null is
            // returned rather than a fallback collation.
            return parentCollationItem != null? parentCollationItem.getDefaultCollation() : null;
        }

        @Override
        public String getDefaultCharset () {
            return parentCollationItem != null? parentCollationItem.getDefaultCharacterSet() : null;
        }

        @Override
        public IRunnableContext getRunnableContext() {
			return runnableContext;
		}
        
		@Override
		protected void loadCharsetsAndCollations() {
			// Both combos are disabled before the superclass loader runs, so the user cannot pick
			// an entry while the charset and collation lists are being loaded.
			getCharsetComboViewer().getCombo().setEnabled(false);
			getCollationComboViewer().getCombo().setEnabled(false);
			super.loadCharsetsAndCollations();
		}            
    }
    
	/**
	 * Looks up the type by its combo text and reads the MySqlNumericDataType extension; any type
	 * without that extension, such as a character type, yields FALSE. The result drives both the
	 * enabled state and the forced clearing of the UNSIGNED and ZEROFILL checkboxes.
	 */
	private Boolean supportsUnsingedZerofill(String dt) {
		DbDataType dataType = ((MySqlWDbColumn)column).getConnector().getDataTypeHelper().getType(dt, false);
		if (dataType.containsExtension(MySqlNumericDataType.class)) {
			MySqlNumericDataType mySqlNumericDataType = dataType.getExtension(MySqlNumericDataType.class);
			return mySqlNumericDataType.isUnsignedZerofillSupported();				
		}
		else {
			return Boolean.FALSE;
		}
	}
	
	/**
	 * Converts a data-type string into whether UNSIGNED/ZEROFILL apply; used as the
	 * model-to-target converter for the checkbox enablement bindings.
	 */
	private class SupportsUnsignedZerofillConverter extends Converter {
		SupportsUnsignedZerofillConverter() {
			super(String.class, Boolean.class);
		}

		public Object convert(Object fromObject) {
			return supportsUnsingedZerofill(fromObject.toString());
		}
	}
	    
	/**
	 * Keeps the checkbox's current selection while the type supports the options and forces false
	 * otherwise. For example, INT with ZEROFILL ticked followed by a switch to VARCHAR clears the
	 * box, and the two-way property binding then writes false into the model.
	 */
	private UpdateValueStrategy getIsUnsignedZeroffilSelectedStategy(Button checkbox) {
		UpdateValueStrategy strategy = new UpdateValueStrategy();
		strategy.setConverter(new SupportsUnsignedZerofillConverter() {
			public Object convert(Object fromObject) {
				return supportsUnsingedZerofill(fromObject.toString()) ? 
													checkbox.getSelection() : false;
			}
		});
		return strategy;
	}
	
	/**
	 * UNSIGNED is enabled only when ZEROFILL is unticked and the type supports the options: INT
	 * with ZEROFILL ticked gives false, INT without it gives true, and VARCHAR gives false either
	 * way.
	 */
	private UpdateValueStrategy getIsUnsignedStrategy() {
		UpdateValueStrategy isUnsignedStrategy = new UpdateValueStrategy();
		isUnsignedStrategy.setConverter(new SupportsUnsignedZerofillConverter(){
			public Object convert(Object fromObject) {
				// super.convert runs the plain support check, so only the ZEROFILL condition is
				// added here.
				return !chZerofill.getSelection() && (Boolean) super.convert(fromObject);
			}
		});
		return isUnsignedStrategy;
	}	
    
	private ISetEnumValidator setEnumValidator = null;
	/**
	 * The user's last explicit UNSIGNED choice, restored into the model when ZEROFILL is turned
	 * off. It is updated only by the checkbox listener and by the second constructor.
	 */
	private boolean lastUnsignedSelection;
	private Composite compositeUnsigedZerofill;
	/**
	 * Empty label occupying the grid cell beside the UNSIGNED/ZEROFILL composite, so the two can
	 * be shown and hidden as a pair.
	 */
	private Label hiddenUnsignedZerofillLabel;

	/**
	 * Text the user had typed before CURRENT_TIMESTAMP was ticked, put back when it is unticked.
	 */
	private String lastUserDefaultValue = "";
	private Composite compositeEnum;
	private Label laValues;    
	private Text txEnum;

	private MySqlCharsetCollationPropertiesPanel charsetCollationPropertiesPanel;
	/**
	 * Source of the inherited default charset and collation shown by the nested panel.
	 */
	private final ICollateSupport parentCollationItem;
	private ComboViewer cbPosition;    
    private Binding collateBinding;
    private Binding charsetBinding;
    private Button chUnsigned;
    private Button chZerofill;
    private Button chUseCurrentTimestamp;
    private Button chOnUpdateCurrentTimestamp;
    /**
     * Serves both as the model property name and as the key under which the checkbox state is
     * stored per data type.
     */
    private static final String ON_UPDATE_KEY = "onUpdateCurrentTimestamp";
	private static final String USE_CURRENT_TIMESTAMP_KEY = "useCurrentTimestamp";
	IObservableValue<Boolean> useCurrentTimestampObservableTarget;
	IObservableValue<Boolean> onUpdateCurrentTimestampObservableTarget;

    public MySqlColumnPropertiesComposite(Composite parent, 
                                           DataBindingContext bindingContext,
                                           MySqlWDbColumn column, 
                                           ColumnPropertiesUiMode mode,
                                           IDbo dbo,
                                           IRunnableContext runnableContext) {
        super(parent, bindingContext, column, mode, dbo, runnableContext);

        // dbo must implement ICollateSupport here, otherwise the cast throws ClassCastException.
        parentCollationItem = (ICollateSupport) dbo;
        init();
    }
    
    public MySqlColumnPropertiesComposite(Composite parent, 
                                          DataBindingContext bindingContext,
                                          MySqlWDbColumn column, 
                                          ColumnPropertiesUiMode mode,
                                          IDbo dbo, 
                                          ICollateSupport collateSupportItem,
                                          IRunnableContext runnableContext) {
        super(parent, bindingContext, column, mode, dbo, runnableContext);

        parentCollationItem = collateSupportItem;
        lastUnsignedSelection = column.getUnsigned();
        // The panel is created in createTypeOptions, which must already have run before this
        // point; the column's current collation and charset are handed over as the initial
        // selection.
        charsetCollationPropertiesPanel.setInitialCollation(column.getCollation());
        charsetCollationPropertiesPanel.setInitialCharset(column.getCharacterSet());
        init();
    }
    
	/**
	 * Shared tail of both constructors. For a table, the new column's position defaults to the
	 * end: with 3 existing columns it becomes 4, which is the index of "as last column" in the
	 * position combo (labels 0 to 4).
	 */
	private void init() {
		charsetCollationPropertiesPanel.getCharsetComboViewer().refresh(true);
		setEnumValidator = getSetEnumValidator();
		if (dbo instanceof ITable) {
			((MySqlWDbColumn) column).setPosition(((ITable)dbo).getColumns().size() + 1);
		}
	}

    /**
     * Supplies the MySQL converter that decides from the type text whether the size field is
     * enabled.
     */
    protected DataTypeStringToSizeEnabled createSizeEnabledConverter(IConnector connector)
    {
        return new MySqlDataTypeStringToSizeEnabled(connector);
    }
    
    protected DataTypeStringToNotNullEnabled createNotNullConverter(IConnector connector)
    {
        return new MySqlDataTypeStringToNotNullEnabled(connector);
    }

    /**
     * MySQL variant of the converter from data-type text to a default size; unlike the other
     * factories it also receives the column.
     */
    protected DataTypeStringToSizeDefaultValueConverter createSizeConverter(IConnector connector)
    {
        return new MySqlDataTypeStringToSizeDefaultValueConverter(connector, column);
    }

    /**
     * Only creates and labels the checkbox; its enablement and selection are handled by the
     * superclass and by updateItems.
     */
    protected void addAutoincrementButton(Composite compositeMain) {
        chIsAutoIncrement = new Button(compositeMain, SWT.CHECK);
        chIsAutoIncrement.setText("Autoincrement");
    }
    
    // whitespaces should be preserved
    @Override
    protected StringToDefaultValueConverter createStringToDefaultValueConverter()
    {
        return new StringToDefaultValueConverter() {		
            public Object convert(Object fromObject) {
                // Only a zero-length string means no default value; a string of spaces still
                // becomes a MySqlDefaultValue.
                if(fromObject.toString().length() == 0)
                {
                    return null;
                }

                return new MySqlDefaultValue(column, fromObject.toString(), column.getConnector());
            }
        };
    }

    @Override
    protected void createTypeOptions(Composite dataTypeComposite) {
		super.createTypeOptions(dataTypeComposite);
		charsetCollationPropertiesPanel = new ColumnSpecificCharsetCollationPanel((MySqlConnector)column.getConnector(), dataTypeComposite);
		charsetCollationPropertiesPanel.createPanel();
		 createSetEnumComposite(dataTypeComposite);
		 createUnsignedZeroFillComposite(dataTypeComposite);
		 layout();
    }

    private void createSetEnumComposite(Composite dataTypeComposite) {
        // Label and text area start hidden and are shown by updateItems only for ENUM and SET
        // types.
        laValues = new Label(dataTypeComposite, SWT.NONE);
		laValues.setText("Values: ");
		laValues.setLayoutData(new GridData());
		
		compositeEnum = new Composite(dataTypeComposite, SWT.NONE);
		compositeEnum.setLayout(new FillLayout(SWT.HORIZONTAL));
		GridData gridDataCompositeSize = new GridData(SWT.FILL, SWT.CENTER, true, false);
		// Fixed height gives the multi-line values editor room for several lines, one value per
		// line.
		gridDataCompositeSize.heightHint = 100;
		compositeEnum.setLayoutData(gridDataCompositeSize);

		
		txEnum = new Text(compositeEnum, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
		txEnum.setToolTipText("Define value per line.");
		
		toggleEnumValuesVisibility(false);
    }
    
    private void createUnsignedZeroFillComposite(Composite dataTypeComposite) {
        hiddenUnsignedZerofillLabel = new Label(dataTypeComposite, SWT.NONE);
        
        // Two equal-width columns hold the UNSIGNED and ZEROFILL checkboxes side by side.
        compositeUnsigedZerofill = new Composite(dataTypeComposite, SWT.NONE);
        compositeUnsigedZerofill.setLayout(new GridLayout(2, true));
        compositeUnsigedZerofill.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        chUnsigned = new Button(compositeUnsigedZerofill, SWT.CHECK);
        chUnsigned.setText("UNSIGNED");
        // Only real user clicks are recorded here; binding-driven selection changes do not fire
        // this listener, so lastUnsignedSelection keeps the user's intent.
        chUnsigned.addSelectionListener(new SelectionAdapter() {        	
            public void widgetSelected(SelectionEvent e) {
            	lastUnsignedSelection = chUnsigned.getSelection();
            }	
        });
        
        chZerofill = new Button(compositeUnsigedZerofill, SWT.CHECK);
        chZerofill.setText("ZEROFILL");
    }
    
    @Override
	protected void createDefaultValueLabel(Composite dataTypeComposite) {
    	Label laDefaultValue = new Label(dataTypeComposite, SWT.NONE);
	    laDefaultValue.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
	    laDefaultValue.setText("Default Value:");
	    
        Composite cmp = new Composite(dataTypeComposite, SWT.NONE);
        cmp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        GridLayout gl = new GridLayout(2, false);
        gl.marginHeight = 0;
        cmp.setLayout(gl);
        
        chUseCurrentTimestamp = new Button(cmp, SWT.CHECK);
        chUseCurrentTimestamp.setText("CURRENT_TIMESTAMP");
        // Only the CURRENT_TIMESTAMP box changes the default text directly; ON UPDATE affects just
        // the model through its binding.
        chUseCurrentTimestamp.addListener(SWT.Selection, event -> handleUseCurrentTimestampAsDefaultValueSelection(chUseCurrentTimestamp.getSelection()));
        GridData gridDataCompositeSize = new GridData(SWT.FILL, SWT.CENTER, false, false);
        chUseCurrentTimestamp.setLayoutData(gridDataCompositeSize);

        chOnUpdateCurrentTimestamp = new Button(cmp, SWT.CHECK);
        chOnUpdateCurrentTimestamp.setText("ON UPDATE CURRENT_TIMESTAMP");
        GridData gridDataCompositeSize2 = new GridData(SWT.FILL, SWT.CENTER, false, false);
        chOnUpdateCurrentTimestamp.setLayoutData(gridDataCompositeSize2);        
	}
    
    /**
     * Ticking saves the typed text and replaces it with the value generated from the column
     * metadata; unticking puts the saved text back. The cast requires the column's current type to
     * implement IMySqlTimestamp.
     */
    private void handleUseCurrentTimestampAsDefaultValueSelection(boolean selection) {
        if (selection) {
            lastUserDefaultValue = txDefaultValue.getTextWidget().getText();
            txDefaultValue.getTextWidget().setText(((IMySqlTimestamp)column.getDbDataType()).generateDefaultValue(((MySqlWDbColumn)column).getMetaData()));
        }
        else {
            txDefaultValue.getTextWidget().setText(lastUserDefaultValue);
        }
    }
    
    @Override
    protected void disableUserInterface() {
		super.disableUserInterface();
		// The default value field is editable only if the type allows a default, autoincrement is
		// not both enabled and ticked, and CURRENT_TIMESTAMP is not ticked.
		txDefaultValue.setEnabled(column.getDbDataType().hasDefaultValue() && 
				(!chIsAutoIncrement.isEnabled() || !chIsAutoIncrement.getSelection()) && !chUseCurrentTimestamp.getSelection());
	}

    
    private ISetEnumValidator getSetEnumValidator() {
		return new MySqlSetEnumValidator();
	}    


    @Override
    protected void initDataBindings() {
		super.initDataBindings();
		
        charsetCollationPropertiesPanel.initDataBinding(bindingContext);
		bindUnsignedZerofillCheckbox();
					
		// enum
		IObservableValue listWidgetObs = WidgetProperties.text(SWT.Modify).observe(txEnum);
		// The multi-line text is split into a value list before validation, and the list is joined
		// back into lines in the other direction.
		IObservableValue pojoObs = PojoProperties.value("dataTypeValues").observe(column);
		UpdateValueStrategy targetToModelStrategy = new UpdateValueStrategy();
		targetToModelStrategy.setAfterConvertValidator(setEnumValidator); 
		targetToModelStrategy.setConverter(new MySqlSetEnumStringToListConverter());
		UpdateValueStrategy modelToTargetStrategy = new UpdateValueStrategy();
		modelToTargetStrategy.setConverter(new MySqlSetEnumListToStringConverter());
		bindingContext.bindValue(listWidgetObs, pojoObs, targetToModelStrategy, modelToTargetStrategy);
		
		// position
        IObservableValue comboObservable = WidgetProperties.singleSelectionIndex().observe(cbPosition.getCombo());
        // The combo's selection index maps directly to the model's position, so index 0 is "as
        // first column".
        IObservableValue valueObservable = PojoProperties.value("position").observe(column);
        bindingContext.bindValue(comboObservable, valueObservable, new UpdateValueStrategy(), new UpdateValueStrategy());        
        
        //scale
        IObservableValue txScaleModel = WidgetProperties.text(SWT.Modify).observe(txScale);
        IObservableValue txDefaultValueTarget = WidgetProperties.text().observe(txDefaultValue.getTextWidget());
        // Whenever the scale text changes, the default value text is recomputed: with
        // CURRENT_TIMESTAMP ticked on a timestamp type it is regenerated from the column metadata,
        // otherwise the current text is written back unchanged.
        UpdateValueStrategy strategy5 = new UpdateValueStrategy() {
        	@Override
        	public Object convert(Object value) {
        		DbDataType dataType = column.getDbDataType();
				if (chUseCurrentTimestamp.getSelection() && dataType instanceof IMySqlTimestamp) {
					return ((IMySqlTimestamp) dataType).generateDefaultValue(((MySqlWDbColumn)column).getMetaData());
				}
				return txDefaultValue.getTextWidget().getText();
        	}
        };
        bindingContext.bindValue(txDefaultValueTarget, txScaleModel, null, strategy5);
        
        onUpdateCurrentTimestampObservableTarget = WidgetProperties.selection().observe(chOnUpdateCurrentTimestamp);
        IObservableValue chOnUpdateCurrentTimestampModel = PojoProperties.value(ON_UPDATE_KEY).observe(column);
		// One strategy serves both directions. Every conversion records the checkbox state under
		// ON_UPDATE_KEY, which updateItems reads back with loadDataTypeLastUiValue after a type
		// change.
		UpdateValueStrategy uvs = new UpdateValueStrategy() {
        	@Override
        	public Object convert(Object value) {
        		storeDataTypeCurrentUiValue(ON_UPDATE_KEY, chOnUpdateCurrentTimestamp.getSelection());            		
        		return super.convert(value);
        	}
        };
        bindingContext.bindValue(onUpdateCurrentTimestampObservableTarget, chOnUpdateCurrentTimestampModel, uvs, uvs);
        
        useCurrentTimestampObservableTarget = WidgetProperties.selection().observe(chUseCurrentTimestamp);                
        IObservableValue chUseCurrentTimestampModel = PojoProperties.value("autoGeneratedCurrentTimestamp").observe(column);
        // Same pattern as above for the CURRENT_TIMESTAMP checkbox, stored under
        // USE_CURRENT_TIMESTAMP_KEY.
        UpdateValueStrategy uvs2 = new UpdateValueStrategy() {
        	@Override
        	public Object convert(Object value) {
        		storeDataTypeCurrentUiValue(USE_CURRENT_TIMESTAMP_KEY, chUseCurrentTimestamp.getSelection());        		
        		return super.convert(value);
        	}
        };
        bindingContext.bindValue(useCurrentTimestampObservableTarget, chUseCurrentTimestampModel, uvs2, uvs2);

        IObservableValue defaultValueEnabledTarget = WidgetProperties.enabled().observe(txDefaultValue);
        // The model side is the CURRENT_TIMESTAMP checkbox. For DATETIME and TIMESTAMP types the
        // default field is enabled exactly when the box is unticked. Other types return the
        // field's current enabled state, so this binding leaves them unchanged.
        UpdateValueStrategy modelToTargetDefaultValueStrategy = new UpdateValueStrategy() {
        	@Override
        	public Object convert(Object value) {
        		if( isCurrentColumnDatetimeOrTimestamp() ) {
        			boolean enableDefaultValueTextField = Boolean.FALSE.equals(value);
        			return enableDefaultValueTextField;
        		}
        		return txDefaultValue.isEnabled();
        	}

			private boolean isCurrentColumnDatetimeOrTimestamp() {
				// Resolves the type from the combo text rather than from the column, so the check
				// follows the selection being made; plain DateTime counts here too.
				DbDataType dataType = column.getConnector().getDataTypeHelper().getType(getCbDataType().getText(), true);
				if(DateTime.getInstance() == dataType ||
				   DateTimeFS.getInstance() == dataType ||
				   Timestamp.getInstance() == dataType ||
				   TimestampFS.getInstance() == dataType) {
					   return true;
				  }
				return false;
			}
        };
		bindingContext.bindValue(defaultValueEnabledTarget, useCurrentTimestampObservableTarget, new UpdateValueStrategy(), modelToTargetDefaultValueStrategy);
         
        //Character Set
        IObservableValue observeCharacterSet = ViewerProperties.singleSelection().observe(charsetCollationPropertiesPanel.getCharsetComboViewer());
        // The combo selection is ignored; the panel's own model is the source of the charset
        // written to the column.
        UpdateValueStrategy targetToModelUVS = new UpdateValueStrategy() {
        	@Override
        	public Object convert(Object value) {
        		return charsetCollationPropertiesPanel.getModel().getCharset();
        	}
        };
        UpdateValueStrategy modelToTargetUVS = new UpdateValueStrategy() {
        	@Override
        	public Object convert(Object value) {
        		String selectedValue = String.valueOf(value);
				// An empty model value selects the combo's first element instead of leaving the
				// combo blank.
				return "".equals(selectedValue) ? 
						charsetCollationPropertiesPanel.getCharsetComboViewer().getElementAt(0) : selectedValue; 
        	}
        };                	
        // The binding is kept so toggleCharsetVisibility can push the selection into the model
        // when the charset row reappears.
        charsetBinding = bindingContext.bindValue(observeCharacterSet, PojoProperties.value("characterSet").observe(column), targetToModelUVS, modelToTargetUVS);
                        
        //Collation
        IObservableValue observeCollation = ViewerProperties.singleSelection().observe(charsetCollationPropertiesPanel.getCollationComboViewer());
        UpdateValueStrategy targetToModelUVS2 = new UpdateValueStrategy() {
        	@Override
        	public Object convert(Object value) {
        		return charsetCollationPropertiesPanel.getModel().getCollation();
        	}
        };
        UpdateValueStrategy modelToTargetUVS2 = new UpdateValueStrategy() {
        	@Override
        	public Object convert(Object value) {
        		String selectedValue = String.valueOf(value);
				return "".equals(selectedValue) ? 
						charsetCollationPropertiesPanel.getCollationComboViewer().getElementAt(0) : selectedValue; 
        	}
        };                	
        // Kept for toggleCollationVisibility, mirroring the charset binding above.
        collateBinding  = bindingContext.bindValue(observeCollation, PojoProperties.value("collation").observe(column), targetToModelUVS2, modelToTargetUVS2);        
    }

	/**
	 * Selection bindings are created before enablement bindings; both take the model's zerofill
	 * and unsigned properties as observables.
	 */
	private void bindUnsignedZerofillCheckbox() {
		IObservableValue<?> isZerofillCurrentColumnObserveValue = PojoProperties.value("zerofill")
				.observe(column);
		IObservableValue<?> isUnsignedCurrentColumnObserveValue = PojoProperties.value("unsigned")
				.observe(column);

		bindIsUnsignedZerofillSelected(isZerofillCurrentColumnObserveValue, isUnsignedCurrentColumnObserveValue);
		bindIsUnsignedZerofillEnabled(isZerofillCurrentColumnObserveValue, isUnsignedCurrentColumnObserveValue);
	}  
    
	private void bindIsUnsignedZerofillSelected(
			IObservableValue<?> isZerofillCurrentColumnObserveValue,
			IObservableValue<?> isUnsignedCurrentColumnObserveValue) {		
		IObservableValue<?> observeSelectionZerofillObserveWidget = WidgetProperties.selection().observe(
				chZerofill);
		// Each checkbox has two bindings: a two-way one to its model property, and a one-way one
		// from the data-type text that clears it when the type lacks support. POLICY_NEVER keeps
		// the checkbox from ever writing into the data type.
		bindingContext.bindValue(observeSelectionZerofillObserveWidget,
				isZerofillCurrentColumnObserveValue,
				new UpdateValueStrategy(),
				new UpdateValueStrategy());
		bindingContext.bindValue(observeSelectionZerofillObserveWidget,
				dataTypeCurrentColumnObserveValue,
				getPolicyNeverStrategy(),
				getIsUnsignedZeroffilSelectedStategy(chZerofill));
		
		IObservableValue<?> observeSelectionUnsignedObserveWidget = WidgetProperties.selection().observe(
				chUnsigned);
		bindingContext.bindValue(observeSelectionUnsignedObserveWidget,				
				dataTypeCurrentColumnObserveValue,
				getPolicyNeverStrategy(),
				getIsUnsignedZeroffilSelectedStategy(chUnsigned));
		bindingContext.bindValue(observeSelectionUnsignedObserveWidget,				
				isUnsignedCurrentColumnObserveValue,
				new UpdateValueStrategy(),
				new UpdateValueStrategy());		
	}
	
	private void bindIsUnsignedZerofillEnabled(
			IObservableValue<?> isZerofillCurrentColumnObserveValue,
			IObservableValue<?> isUnsignedCurrentColumnObserveValue) {
		// ZEROFILL is enabled exactly when the type supports the options.
		IObservableValue<?> isZerofillEnabled = WidgetProperties.enabled().observe(chZerofill);
		UpdateValueStrategy isZerofillStrategy = new UpdateValueStrategy();
		isZerofillStrategy.setConverter(new SupportsUnsignedZerofillConverter());
		bindingContext.bindValue(isZerofillEnabled,
				dataTypeCurrentColumnObserveValue,
				getPolicyNeverStrategy(),
				isZerofillStrategy);
		
		IObservableValue<?> isUnsignedEnabled = WidgetProperties.enabled().observe(chUnsigned);
		UpdateValueStrategy isUnsignedStrategy = getIsUnsignedStrategy();
		bindingContext.bindValue(isUnsignedEnabled,
				dataTypeCurrentColumnObserveValue,
				getPolicyNeverStrategy(),
				isUnsignedStrategy);
		
		// zerofill forces unsigned, otherwise the last user choice is restored
		bindingContext.bindValue(isZerofillCurrentColumnObserveValue,
				isUnsignedCurrentColumnObserveValue,
				new UpdateValueStrategy().setConverter(new Converter(Boolean.class, Boolean.class) {
					@Override
					public Object convert(Object fromObject) {
						// ZEROFILL on forces UNSIGNED on. Example: with lastUnsignedSelection
						// false, ticking ZEROFILL sets unsigned to true, and unticking sets it
						// back to false.
						return ((Boolean) fromObject).booleanValue() ? Boolean.TRUE : Boolean.valueOf(lastUnsignedSelection);
					}
				}),
				getPolicyNeverStrategy());
		
		// unsigned is editable only while zerofill is off and the type supports it
		bindingContext.bindValue(isZerofillCurrentColumnObserveValue,
				isUnsignedEnabled,
				new UpdateValueStrategy().setConverter(new Converter(Boolean.class, Boolean.class) {
					@Override
					public Object convert(Object fromObject) {
						return supportsUnsingedZerofill(getCbDataType().getText()) && !((Boolean) fromObject).booleanValue();
					}
				}),
				getPolicyNeverStrategy())
				.updateTargetToModel();
	}
	

	/**
	 * Used for bindings that must flow in one direction only: the side given this strategy is
	 * never updated.
	 */
	private UpdateValueStrategy getPolicyNeverStrategy() {
		return new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER);
	}
	
    /**
     * The validator exists only after init has run; before that the call does nothing.
     */
    private void setEnumValidatorDataType( String dataType ) {
    	if( setEnumValidator!=null ) {
    		setEnumValidator.setDataType(dataType);
    	}
    }
    
    /**
     * Setting exclude removes the controls from the GridLayout so no empty gap is left; setVisible
     * alone would keep their space.
     */
    private void toggleEnumValuesVisibility( boolean visible ) {
        ((GridData) compositeEnum.getLayoutData()).exclude = !visible;
		compositeEnum.setVisible(visible);
		((GridData) laValues.getLayoutData()).exclude = !visible;
		laValues.setVisible(visible);
    }

    private void toggleUnsignedZerofillVisibility( boolean visible ) {
        ((GridData) compositeUnsigedZerofill.getLayoutData()).exclude = !visible;
		compositeUnsigedZerofill.setVisible(visible);
		((GridData) hiddenUnsignedZerofillLabel.getLayoutData()).exclude = !visible;
		hiddenUnsignedZerofillLabel.setVisible(visible);    
    }

    /**
     * Only the two checkboxes are excluded; their surrounding composite keeps its place in the
     * grid.
     */
    private void toggleUseCurrentTimestampAsDefaultValueVisibility(boolean visible) {
        ((GridData) chUseCurrentTimestamp.getLayoutData()).exclude = !visible;
		((GridData) chOnUpdateCurrentTimestamp.getLayoutData()).exclude = !visible;
        chUseCurrentTimestamp.setVisible(visible);
        chOnUpdateCurrentTimestamp.setVisible(visible);
    }
    
    /**
     * When shown, the combo selection is pushed into the model; when hidden, the column's charset
     * is cleared to null, so a type without charset support carries none.
     */
    private void toggleCharsetVisibility(boolean visible) {
    	if (visible) {
    		charsetBinding.updateTargetToModel();
    	}
    	else {
    		((MySqlWDbColumn)column).setCharacterSet(null);
    	}
        Label charsetLabel = charsetCollationPropertiesPanel.getCharsetLabel();
        ComboViewer charsetCmbViewer = charsetCollationPropertiesPanel.getCharsetComboViewer();
        charsetLabel.setVisible(visible);
        ((GridData) charsetLabel.getLayoutData()).exclude = !visible;
        ((GridData) charsetCmbViewer.getCombo().getLayoutData()).exclude = !visible;
        charsetCmbViewer.getCombo().setVisible(visible);
    }
    
    /**
     * Same rule as the charset row, applied to the collation.
     */
    private void toggleCollationVisibility(boolean visible) {
    	if (visible) {
    		collateBinding.updateTargetToModel();
    	}
    	else {
    		((MySqlWDbColumn)column).setCollation(null);
    	}
        Label collationLabel = charsetCollationPropertiesPanel.getCollationLabel();
        ComboViewer collationCmbViewer = charsetCollationPropertiesPanel.getCollationComboViewer();
        ((GridData) collationLabel.getLayoutData()).exclude = !visible;
        collationLabel.setVisible(visible);
        ((GridData) collationCmbViewer.getCombo().getLayoutData()).exclude = !visible;
        collationCmbViewer.getCombo().setVisible(visible);        
    }

	@Override
	protected void createAdditionalListeners() {
		super.createAdditionalListeners();
		createSetEnumTextFiledListener();
	}

	private void createSetEnumTextFiledListener() {
		// A verify listener fires before the text changes, so validation is posted with asyncExec
		// to run after the edit is applied. This revalidates the default value against the new
		// ENUM/SET list.
		txEnum.addVerifyListener(event -> {
			E4Services.getUISynchronize().asyncExec(() -> getDefaultValueBinding().validateTargetToModel());
		});
	}
		
    @Override
    protected void updateItems() {
		super.updateItems();
		useCurrentTimestampObservableTarget.setValue(Boolean.valueOf(loadDataTypeLastUiValue(USE_CURRENT_TIMESTAMP_KEY)));		
		onUpdateCurrentTimestampObservableTarget.setValue(Boolean.valueOf(loadDataTypeLastUiValue(ON_UPDATE_KEY)));
		updateBindings();
		E4Services.getUISynchronize().asyncExec(() -> {
			// Redraw is suspended while several controls are toggled to avoid flicker; the finally
			// block turns it back on even if a toggle throws.
			compositeEnum.setRedraw(false);
			try {
				// Lower-cased and trimmed, so "ENUM " and "enum" both show the values editor and
				// hide scale, size and UNSIGNED/ZEROFILL.
				String selectedText = getCbDataType().getText().toLowerCase(Locale.getDefault()).trim();
				DbDataType dataType = column.getConnector().getDataTypeHelper().getType(getCbDataType().getText(), true);
				boolean showEnumValues = "enum".equals(selectedText) || "set".equals(selectedText);
				boolean charsetCollationVisibility = dataType.containsExtension(CharsetCollationDataTypeExtension.class);
				setEnumValidatorDataType(selectedText);
				toggleEnumValuesVisibility( showEnumValues );	
				toggleScaleVisibility( !showEnumValues );
				toggleSizeVisibility( !showEnumValues );
				toggleUnsignedZerofillVisibility( !showEnumValues );
				// This uses the column's model type, while the other toggles use the type resolved
				// from the combo text.
				toggleUseCurrentTimestampAsDefaultValueVisibility(supportsTimestampDefaultValue(column.getDbDataType()));
				toggleCharsetVisibility(charsetCollationVisibility);
				toggleCollationVisibility(charsetCollationVisibility);
				if (!dataType.containsExtension(AutoIncrementableDataType.class)) {
					// the selected type cannot be autoincremented
					chIsAutoIncrement.setSelection(false);
				}
				compositeEnum.layout();
				// The parent is laid out too, because excluded controls change the size of the
				// parent grid.
				compositeEnum.getParent().layout();
			} 
			finally {
				compositeEnum.setRedraw(true);
			}
		});
	}

	private void updateBindings() {
		// The default value binding may not exist yet, so it is updated only when present.
		if (getDefaultValueBinding() != null) {
			getDefaultValueBinding().updateTargetToModel();
		}
	}

	protected IValidator createDefaultValueValidator() {
		return new MySqlDefaultValueValidator(column);
	}
	
	protected AbstractDefaultValueTextField createDefaultValueTextField(Composite parent, int style) {
		return new MySqlDefaultValueTextField(parent, style, column.getMetaData());
	}	

	protected void createPositionOptions(Composite positionComposite) {
    	Label laPosition = new Label(positionComposite, SWT.NONE);
		laPosition.setText("Position:");
    	
    	cbPosition = new ComboViewer(positionComposite, SWT.READ_ONLY);
		cbPosition.setContentProvider(new ArrayContentProvider());
		cbPosition.setLabelProvider(new LabelProvider());
		cbPosition.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		cbPosition.setInput(getPositionLabels());
	}	
    
    /**
     * For a table with columns id and name (sorted by position) the labels are "as first column",
     * "after id", "after name", "as last column". For any other object the list is empty.
     */
    private String[] getPositionLabels() {
    	if (!(dbo instanceof ITable)) {
    		return new String[0];
    	}
    	List<String> positions = new ArrayList<>();
    	positions.add("as first column");
		for (IColumn col : ((ITable)dbo).getColumnsSortedByPosition()) {
			positions.add(new StringBuilder("after ").append(col.getName()).toString());
		}
		positions.add("as last column");
		return positions.toArray(new String[positions.size()]);
	}    


	public MySqlCharsetCollationPropertiesPanel getCharsetCollationPropertiesPanel() {
		return charsetCollationPropertiesPanel;
	}
	
    @Override
    protected int getDataTypeComboStyle() {
    	// Read-only, so only the listed types can be chosen and the type text always resolves
    	// through the data-type helper.
    	return super.getDataTypeComboStyle() | SWT.READ_ONLY;
    }
    
    /**
     * DATETIME with fractional seconds and both TIMESTAMP types qualify; plain DateTime is not in
     * this set, so its CURRENT_TIMESTAMP checkboxes stay hidden.
     */
    private boolean supportsTimestampDefaultValue(DbDataType dataType) {
		if(DateTimeFS.getInstance() == dataType ||
		   Timestamp.getInstance() == dataType ||
		   TimestampFS.getInstance() == dataType) {
			return true;
		}
		return false;
	}

	@Override
	public DataTypeScaleTitleProvider createDataTypeScaleTitleProvider(DbDataType dataType) {
		return new MySqlDataTypeScaleTitleProvider(dataType);	
	}    
}
