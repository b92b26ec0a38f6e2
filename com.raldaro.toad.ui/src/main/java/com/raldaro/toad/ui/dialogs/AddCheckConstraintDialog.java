/*
 * Provides the shared base for a dialog that defines a check constraint from a name and a
 * condition expression. The constructor lets the subclass configure nameUpdater through
 * setNameValidator. createDialogArea then builds the name and condition fields, lets subclasses
 * add widgets, optionally pre-fills both values from modifiedColumn, and finally binds the fields
 * to a CheckConstraint model. Validation results from these bindings collect in the shared binding
 * context that getValidationStatusProviders returns, and the two text fields also drive the code
 * preview.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.ui.controls.SelectTextListener;
import com.raldaro.toad.ui.dialogs.validators.CheckConditionValidator;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.wizards.model.validators.CellEditorValidationStatusProvider;
import com.raldaro.toad.ui.wizards.model.validators.IDataBindingValidationProvider;
import com.raldaro.toad.util.CollectionUtil;

import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.text.source.projection.ProjectionViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public abstract class AddCheckConstraintDialog extends SinglePropertyEditExecutorDialog implements IDataBindingValidationProvider {
    
    /**
     * Model behind the two text fields, read and written by PojoProperties under the names "name"
     * and "condition"; both start as empty strings, so an untouched dialog shows empty fields.
     */
    public class CheckConstraint {
        private String name = "";
        private String condition = "";
        
        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }
        
        public String getCondition() {
            return this.condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }
    };
    
    @Override
    public Image getWindowImage() {
        return ImageAdapter.CHECK_CONSTRAINT.getImage();
    }
    
    /**
     * Field initializers such as nameUpdater run after super() returns and before this call, so
     * setNameValidator can configure them; a subclass override still runs before that subclass's
     * own field initializers.
     */
    public AddCheckConstraintDialog(Shell parentShell, IDbo dbo) {
        super(parentShell, dbo);
        setNameValidator();
    };
    
    protected abstract void setNameValidator();

    /**
     * Created without a validator; setNameValidator is the hook that configures it.
     */
    protected final UpdateValueStrategy nameUpdater = new UpdateValueStrategy();
    /**
     * Condition edits reach the model only after CheckConditionValidator accepts the converted
     * value, and its status is kept in the binding context.
     */
    protected final UpdateValueStrategy conditionUpdater = new UpdateValueStrategy().setAfterConvertValidator(new CheckConditionValidator());
    protected final CheckConstraint checkConstraint = new CheckConstraint();
    protected ISqlColumn modifiedColumn;

    private Text txName;
    private Text txCondition;
    

    @Override
    public String getDefaultTitle() {
        return "Check Constraint";
    }

    @Override
    public String getDefaultMessage() {
        return "Define settings for check constraint.";
    }

    @Override
    public String getWindowTitle() {
        return "Check Constraint";
    }

    @Override
    public IObservableList getValidationStatusProviders() {
        return getBindingContext().getValidationStatusProviders();
    }
       
    @Override
    public CellEditorValidationStatusProvider getCurrentCellValidationProvider() {
        // This dialog has no cell editors, so there is no per-cell provider.
        return null;
    }

    /**
     * Read only in createDialogArea, so it must be set before the dialog area is built to have any
     * effect.
     */
    public void setModifiedColumn(ISqlColumn modifiedColumn) {
        this.modifiedColumn = modifiedColumn;
    }    

    /**
     * Widget text flows to the model on every keystroke (SWT.Modify) through the given strategy;
     * null for model-to-target means the default strategy, which also copies the current model
     * values into the fields when each binding is made.
     */
    protected DataBindingContext initDataBindings() {
        DataBindingContext bindingContext = getBindingContext();
        IObservableValue observeTextTxNameObserveWidget = WidgetProperties.text(SWT.Modify).observe(txName);
        IObservableValue nameCheckConstraintObserveValue = PojoProperties.value("name").observe(checkConstraint);
        bindingContext.bindValue(observeTextTxNameObserveWidget, nameCheckConstraintObserveValue, nameUpdater, null);
        IObservableValue observeTextTxConditionObserveWidget = WidgetProperties.text(SWT.Modify).observe(txCondition);
        IObservableValue conditionCheckConstraintObserveValue = PojoProperties.value("condition").observe(checkConstraint);
        bindingContext.bindValue(observeTextTxConditionObserveWidget, conditionCheckConstraintObserveValue, conditionUpdater, null);
        return bindingContext;
    }
    
    @Override
    public List<IObservable> getCodePreviewObservableValues() {
        // Builds new observables on each call and needs txName and txCondition to exist, so it is
        // meaningful only after createDialogArea.
        return CollectionUtil.arrayToList(new IObservable[] {
                WidgetProperties.text(SWT.Modify).observe(txName),
                WidgetProperties.text(SWT.Modify).observe(txCondition)
        });
    }
    
    @Override
    protected Control createDialogArea(Composite parent) {
        Control result = super.createDialogArea(parent);
        Composite mainComposite = new Composite((Composite) result, SWT.NONE);
        GridLayout gl_mainComposite = new GridLayout(2, false);
        gl_mainComposite.marginTop = 10;
        gl_mainComposite.marginRight = 5;
        gl_mainComposite.marginLeft = 5;
        gl_mainComposite.horizontalSpacing = 20;
        gl_mainComposite.verticalSpacing = 10;
        mainComposite.setLayout(gl_mainComposite);
        mainComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
      
        //Name
        Label lblName = new Label(mainComposite, SWT.NONE);
        lblName.setText("Constraint Name:");
                
        this.txName = new Text(mainComposite, SWT.BORDER);
        this.txName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
       
        //Condition
        Label lblCond = new Label(mainComposite, 8519680);
        lblCond.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
        lblCond.setText("Condition:");
        this.txCondition = new Text(mainComposite, SWT.BORDER | SWT.V_SCROLL | SWT.WRAP);
        // Grows with the dialog and keeps at least 200 pixels of height, with default width.
        this.txCondition.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).minSize(-1, 200).create());
        this.txCondition.addFocusListener(SelectTextListener.instance);
        
        createStateComposite(mainComposite);
        
        // Pre-filled before initDataBindings so the initial sync shows the values; for a column
        // named price the name becomes CHC_PRICE and the condition starts as the column's script
        // name.
        if (modifiedColumn != null) {
            this.checkConstraint.setCondition(modifiedColumn.getScriptName(false));
            this.checkConstraint.setName("CHC_" + modifiedColumn.getName().toUpperCase());
        }
        
        initDataBindings();
        return result;
    }
    
    protected abstract ProjectionViewer createSourceViewer(Composite parent);

    /**
     * Empty hook for subclasses; widgets added here go below the condition row of the two-column
     * grid and exist before the bindings are made.
     */
    protected void createStateComposite(Composite groupStateCompositeComposite) {
    };
    
}
