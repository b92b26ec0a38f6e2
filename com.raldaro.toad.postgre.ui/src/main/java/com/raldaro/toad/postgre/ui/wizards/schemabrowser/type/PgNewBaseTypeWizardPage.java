/*
 * Builds the wizard page for defining a new PostgreSQL base type, binding each widget to a
 * property of the wizard's new-object bean through DataBindingFactory. createControl reads the
 * wizard structure, gives each of the five function validators the connector and the bean, then
 * lays out text fields, checkboxes and combos; each optional value's enabled state follows its
 * checkbox flag property. The two TYPMOD combos are filled from background queries, and the
 * TYPMOD_IN completion also installs the function validators. associateBindings then
 * cross-registers the five function bindings on one another's strategies, and validatePage later
 * pushes those five texts into the model.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.type;

import com.raldaro.toad.model.TypType;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.postgre.ui.wizards.model.WPgType;
import com.raldaro.toad.postgre.ui.wizards.model.structure.NewPgTypeWizardStructure;
import com.raldaro.toad.postgre.ui.wizards.model.validators.type.ValidatorPgTypeAnalyzeFunctionValue;
import com.raldaro.toad.postgre.ui.wizards.model.validators.type.ValidatorPgTypeInputFunctionValue;
import com.raldaro.toad.postgre.ui.wizards.model.validators.type.ValidatorPgTypeOutputFunctionValue;
import com.raldaro.toad.postgre.ui.wizards.model.validators.type.ValidatorPgTypeReceiveFunctionValue;
import com.raldaro.toad.postgre.ui.wizards.model.validators.type.ValidatorPgTypeSendFunctionValue;
import com.raldaro.toad.ui.builders.DialogWidgetBuilder;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.listeners.OnlyNumberValueVerifyListener;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.ui.util.widget.factory.ButtonFactory;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;
import com.raldaro.toad.ui.wizards.model.WDbCommentedObject;
import com.raldaro.toad.ui.wizards.model.databinding.UpdateValueStrategyNotification;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;

import java.util.concurrent.CompletableFuture;

import org.eclipse.core.databinding.Binding;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class PgNewBaseTypeWizardPage extends PgNewTypeKindWizardPage {
    /**
     * Bean property names for the checkbox flags; each flag drives the enabled state of its
     * matching field through bindEnabled.
     */
    private static final String IS_TYPMOD_IN = "isTypmodIn";
    private static final String IS_TYPMOD_OUT = "isTypmodOut";
    private static final String IS_ANALYZE = "isAnalyze";
    private static final String IS_DELIMITER = "isDelimiter";
    private static final String IS_DEFAULT_VALUE = "isDefaultValue";
    private static final String IS_LIKE = "isLike";
    private static final String IS_CATEGORY = "isCategory";
    private static final String IS_INTERNAL_LENGTH = "isInternalLength";
    private static final String IS_ALIGNMENT = "isAlignment";
    private static final String IS_STORAGE = "isStorage";
    private static final String IS_ELEMENT = "isElement";

    /**
     * Bean property names for the values themselves; the same string passed to bindText,
     * bindTextModify or bindSelection must match a property of the new-object bean.
     */
    private static final String INPUT_FUNCTION = "inputFunction";
    private static final String OUTPUT_FUNCTION = "outputFunction";
    private static final String RECEIVE = "receive";
    private static final String SEND = "send";
    private static final String TYPMOD_IN = "typmodIn";
    private static final String TYPMOD_OUT = "typmodOut";
    private static final String ANALYZE = "analyze";
    private static final String DELIMITER = "delimiter";
    private static final String DEFAULT_VALUE = "defaultValue";
    private static final String COLLATABLE = "collatable";
    private static final String LIKE = "like";
    private static final String STORAGE = "storage";
    private static final String CATEGORY = "category";
    private static final String PREFERRED = "preferred";
    private static final String INTERNAL_LENGTH = "internalLength";
    private static final String PASSED_BY_VALUE = "passedByValue";
    private static final String ALIGNMENT = "alignment";
    private static final String IS_RECEIVE = "isReceive";
    private static final String IS_SEND = "isSend";
    private static final String ELEMENT = "element";

    /**
     * The five function bindings stay null until createControl assigns them, and both
     * associateBindings and validatePage dereference them, so neither may run before the page
     * control is built.
     */
    private Binding inputFunctionBinding;
    /**
     * Each function field gets its own notifying strategy; it starts with no validator, and
     * setValidators attaches one only after the TYPMOD_IN list has loaded.
     */
    private final UpdateValueStrategyNotification inputFunctionStrategy = new UpdateValueStrategyNotification();
    private Binding outputFunctionBinding;
    private final UpdateValueStrategyNotification outputFunctionStrategy = new UpdateValueStrategyNotification();
    private Binding receiveFunctionBinding;
    private final UpdateValueStrategyNotification receiveFunctionStrategy = new UpdateValueStrategyNotification();
    private Binding sendFunctionBinding;
    private final UpdateValueStrategyNotification sendFunctionStrategy = new UpdateValueStrategyNotification();
    private Binding analyzeFunctionBinding;
    private final UpdateValueStrategyNotification analyzeFunctionStrategy = new UpdateValueStrategyNotification();

    /**
     * Created in the constructor so they exist before createControl gives each one the database
     * connector and the bean it validates.
     */
    private final ValidatorPgTypeInputFunctionValue validatorInputFunction;
    private final ValidatorPgTypeOutputFunctionValue validatorOutputFunction;
    private final ValidatorPgTypeSendFunctionValue validatorSendFunction;
    private final ValidatorPgTypeReceiveFunctionValue validatorReceiveFunction;
    private final ValidatorPgTypeAnalyzeFunctionValue validatorAnalyzeFunction;

    /**
     * Strategies for the Analyze, Receive and Send checkbox bindings; unlike the function
     * strategies, each of these lists all five function bindings, its own field's binding
     * included.
     */
    private final UpdateValueStrategyNotification isAnalyzeFunctionStrategy = new UpdateValueStrategyNotification();
    private final UpdateValueStrategyNotification isReceiveFunctionStrategy = new UpdateValueStrategyNotification();
    private final UpdateValueStrategyNotification isSendFunctionStrategy = new UpdateValueStrategyNotification();

    /**
     * Only builds the validators and page texts; no widget, binding or connector is touched until
     * createControl.
     */
    public PgNewBaseTypeWizardPage() {
        super("Create new Type");
        setTitle("Type");
        setDescription("Create a new base type.");

        this.validatorInputFunction = new ValidatorPgTypeInputFunctionValue();
        this.validatorOutputFunction = new ValidatorPgTypeOutputFunctionValue();
        this.validatorSendFunction = new ValidatorPgTypeSendFunctionValue();
        this.validatorReceiveFunction = new ValidatorPgTypeReceiveFunctionValue();
        this.validatorAnalyzeFunction = new ValidatorPgTypeAnalyzeFunctionValue();
    }

    /**
     * Fills each strategy's associated-binding list: each function strategy gets the other four
     * function bindings, and each checkbox strategy gets all five. It must run after all five
     * binding fields are assigned, otherwise the lists would receive null entries; createControl
     * calls it as its second-last step for that reason.
     */
    private void associateBindings() {
        inputFunctionStrategy.getAssociatedBindings().add(outputFunctionBinding);
        inputFunctionStrategy.getAssociatedBindings().add(receiveFunctionBinding);
        inputFunctionStrategy.getAssociatedBindings().add(sendFunctionBinding);
        inputFunctionStrategy.getAssociatedBindings().add(analyzeFunctionBinding);

        outputFunctionStrategy.getAssociatedBindings().add(inputFunctionBinding);
        outputFunctionStrategy.getAssociatedBindings().add(receiveFunctionBinding);
        outputFunctionStrategy.getAssociatedBindings().add(sendFunctionBinding);
        outputFunctionStrategy.getAssociatedBindings().add(analyzeFunctionBinding);

        receiveFunctionStrategy.getAssociatedBindings().add(inputFunctionBinding);
        receiveFunctionStrategy.getAssociatedBindings().add(outputFunctionBinding);
        receiveFunctionStrategy.getAssociatedBindings().add(sendFunctionBinding);
        receiveFunctionStrategy.getAssociatedBindings().add(analyzeFunctionBinding);

        sendFunctionStrategy.getAssociatedBindings().add(inputFunctionBinding);
        sendFunctionStrategy.getAssociatedBindings().add(outputFunctionBinding);
        sendFunctionStrategy.getAssociatedBindings().add(receiveFunctionBinding);
        sendFunctionStrategy.getAssociatedBindings().add(analyzeFunctionBinding);

        analyzeFunctionStrategy.getAssociatedBindings().add(inputFunctionBinding);
        analyzeFunctionStrategy.getAssociatedBindings().add(outputFunctionBinding);
        analyzeFunctionStrategy.getAssociatedBindings().add(sendFunctionBinding);
        analyzeFunctionStrategy.getAssociatedBindings().add(receiveFunctionBinding);

        isSendFunctionStrategy.getAssociatedBindings().add(inputFunctionBinding);
        isSendFunctionStrategy.getAssociatedBindings().add(outputFunctionBinding);
        isSendFunctionStrategy.getAssociatedBindings().add(sendFunctionBinding);
        isSendFunctionStrategy.getAssociatedBindings().add(receiveFunctionBinding);
        isSendFunctionStrategy.getAssociatedBindings().add(analyzeFunctionBinding);

        isReceiveFunctionStrategy.getAssociatedBindings().add(inputFunctionBinding);
        isReceiveFunctionStrategy.getAssociatedBindings().add(outputFunctionBinding);
        isReceiveFunctionStrategy.getAssociatedBindings().add(sendFunctionBinding);
        isReceiveFunctionStrategy.getAssociatedBindings().add(receiveFunctionBinding);
        isReceiveFunctionStrategy.getAssociatedBindings().add(analyzeFunctionBinding);

        isAnalyzeFunctionStrategy.getAssociatedBindings().add(inputFunctionBinding);
        isAnalyzeFunctionStrategy.getAssociatedBindings().add(outputFunctionBinding);
        isAnalyzeFunctionStrategy.getAssociatedBindings().add(sendFunctionBinding);
        isAnalyzeFunctionStrategy.getAssociatedBindings().add(receiveFunctionBinding);
        isAnalyzeFunctionStrategy.getAssociatedBindings().add(analyzeFunctionBinding);
    }

    /**
     * Builds the whole page in one pass; the order matters because validators need the connector
     * before any binding exists, and the cross-linking of bindings can only happen after the last
     * function field is bound.
     */
    @Override
    public void createControl(Composite parent) {
        // Assumes the owning wizard is a NewDbObjectWizard whose structure is a
        // NewSchemaBrowserDbObjectWizardStructure; any other wizard makes this cast throw
        // ClassCastException.
        wizardStructure = (NewSchemaBrowserDbObjectWizardStructure) ((NewDbObjectWizard) getWizard()).getWizardStructure();
        // Each validator is pointed at the same connector and the same bean before its strategy
        // can ever call it.
        validatorInputFunction.setDatabaseConnector(wizardStructure.getConnector());
        WDbCommentedObject beanObject = wizardStructure.getNewObject();

        validatorInputFunction.setCurrentValidatingItem(beanObject);
        validatorOutputFunction.setDatabaseConnector(wizardStructure.getConnector());
        validatorOutputFunction.setCurrentValidatingItem(beanObject);
        validatorReceiveFunction.setDatabaseConnector(wizardStructure.getConnector());
        validatorReceiveFunction.setCurrentValidatingItem(beanObject);
        validatorSendFunction.setDatabaseConnector(wizardStructure.getConnector());
        validatorSendFunction.setCurrentValidatingItem(beanObject);
        validatorAnalyzeFunction.setDatabaseConnector(wizardStructure.getConnector());
        validatorAnalyzeFunction.setCurrentValidatingItem(beanObject);

        Composite composite = new Composite(parent, SWT.NONE);
        // Two columns: a label or checkbox in the first cell and its field in the second.
        composite.setLayout(new GridLayout(2, false));
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

        // Registers the composite as the page control before children are added, which the builder
        // calls below do not depend on.
        setControl(composite);

        final Text txInput = DialogWidgetBuilder.textBorderedHorizontalFill(composite).label("Input function:").build();
        // The returned binding is kept so associateBindings and validatePage can reach it; the
        // other function fields follow the same pattern.
        inputFunctionBinding = DataBindingFactory.bindTextModify(getBindingContext(), txInput, beanObject, INPUT_FUNCTION, inputFunctionStrategy, null);

        final Text txOutput = DialogWidgetBuilder.textBorderedHorizontalFill(composite).label("Output function:").build();
        outputFunctionBinding = DataBindingFactory.bindTextModify(getBindingContext(), txOutput, beanObject, OUTPUT_FUNCTION, outputFunctionStrategy, null);

        LabelFactory.createHorizontalSeparator(composite, 2);

        // The checkbox writes IS_RECEIVE through its own strategy, so toggling it is tied to the
        // five function bindings listed for that strategy, while the text below is only enabled
        // while the flag is set.
        final Button btnReceive = ButtonFactory.createCheckBox(composite, "Receive function:");
        DataBindingFactory.bindSelection(getBindingContext(), btnReceive, beanObject, IS_RECEIVE, isReceiveFunctionStrategy, null);

        final Text txReceive = DialogWidgetBuilder.textBorderedHorizontalFill(composite).build();
        receiveFunctionBinding = DataBindingFactory.bindTextModify(getBindingContext(), txReceive, beanObject, RECEIVE, receiveFunctionStrategy, null);
        DataBindingFactory.bindEnabled(getBindingContext(), txReceive, beanObject, IS_RECEIVE);

        final Button btnSend = ButtonFactory.createCheckBox(composite, "Send function:");
        DataBindingFactory.bindSelection(getBindingContext(), btnSend, beanObject, IS_SEND, isSendFunctionStrategy, null);

        final Text txSend = DialogWidgetBuilder.textBorderedHorizontalFill(composite).build();
        sendFunctionBinding = DataBindingFactory.bindTextModify(getBindingContext(), txSend, beanObject, SEND, sendFunctionStrategy, null);
        DataBindingFactory.bindEnabled(getBindingContext(), txSend, beanObject, IS_SEND);

        // Unlike Receive, Send and Analyze, the TYPMOD checkboxes are bound without a strategy, so
        // they are not linked to the function bindings.
        final Button btnTypmodIn = ButtonFactory.createCheckBox(composite, "Function TYPMOD_IN:");
        DataBindingFactory.bindSelection(getBindingContext(), btnTypmodIn, beanObject, IS_TYPMOD_IN);

        // Read-only combo whose items are replaced from the background load; until then it shows
        // only the placeholder item set below.
        final ComboViewerWithFiltering cbVieTypmodIn = new ComboViewerWithFiltering(composite, SWT.READ_ONLY);
        Combo cbTypmodIn = cbVieTypmodIn.getCombo();
        cbTypmodIn.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        DataBindingFactory.bindText(getBindingContext(), cbTypmodIn, beanObject, TYPMOD_IN);
        DataBindingFactory.bindEnabled(getBindingContext(), cbTypmodIn, beanObject, IS_TYPMOD_IN);

        final Button btnTypmodOut = ButtonFactory.createCheckBox(composite, "Function TYPMOD_OUT:");
        DataBindingFactory.bindSelection(getBindingContext(), btnTypmodOut, beanObject, IS_TYPMOD_OUT);

        // Function lists are loaded in the background; validators are attached once loading is done
        cbTypmodIn.setItems(new String[]{"Loading..."});
        // The query runs on the common fork-join pool to keep the UI thread free, and syncExec
        // returns to the UI thread because widgets and binding strategies may only be touched
        // there. setValidators runs only in this callback, before the combo is refilled, so the
        // function fields are not checked by their validators until the TYPMOD_IN list has
        // arrived.
        CompletableFuture.runAsync(() -> {
            String[] items = ((NewPgTypeWizardStructure) wizardStructure).getTypmodInFuncions();
            E4Services.getUISynchronize().syncExec(() -> {
                setValidators();
                updateComboItems(cbTypmodIn, items);
            });
        });

        final ComboViewerWithFiltering cbVieTypmodOut = new ComboViewerWithFiltering(composite, SWT.READ_ONLY);
        Combo cbTypmodOut = cbVieTypmodOut.getCombo();
        cbTypmodOut.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        DataBindingFactory.bindText(getBindingContext(), cbTypmodOut, beanObject, TYPMOD_OUT);
        DataBindingFactory.bindEnabled(getBindingContext(), cbTypmodOut, beanObject, IS_TYPMOD_OUT);

        cbTypmodOut.setItems(new String[]{"Loading..."});
        // A separate task with no validator step; the two loads are independent and may finish in
        // either order.
        CompletableFuture.runAsync(() -> {
            String[] items = ((NewPgTypeWizardStructure) wizardStructure).getTypmodOutFuncions();
            E4Services.getUISynchronize().syncExec(() -> updateComboItems(cbTypmodOut, items));
        });

        final Button btnAnalyze = ButtonFactory.createCheckBox(composite, "Analyze function:");
        DataBindingFactory.bindSelection(getBindingContext(), btnAnalyze, beanObject, IS_ANALYZE, isAnalyzeFunctionStrategy, null);

        final Text txAnalyze = DialogWidgetBuilder.textBorderedHorizontalFill(composite).build();
        // Fifth and last function binding; after this line all fields that associateBindings and
        // validatePage need are assigned.
        analyzeFunctionBinding = DataBindingFactory.bindTextModify(getBindingContext(), txAnalyze, beanObject, ANALYZE, analyzeFunctionStrategy, null);
        DataBindingFactory.bindEnabled(getBindingContext(), txAnalyze, beanObject, IS_ANALYZE);


        LabelFactory.createHorizontalSeparator(composite, 2);

        // Nested four-column grid spanning both outer columns, so two options share a row. Traced
        // placement: Internal length and its text fill cells 1 and 2, Passed by value spans 3 and
        // 4; Alignment and Storage pairs fill the next row; then Category with Preferred, Like
        // with Default, Element with Delimiter, and Collatable alone in cells 1 and 2 of the last
        // row.
        final Composite containerOptions = new Composite(composite, SWT.NONE);
        GridLayoutFactory.fillDefaults().numColumns(4).applyTo(containerOptions);
        GridDataFactory.fillDefaults().grab(true, true).span(2, 1).applyTo(containerOptions);

        final Button btnInternalLength = ButtonFactory.createCheckBox(containerOptions, "Internal length:");
        DataBindingFactory.bindSelection(getBindingContext(), btnInternalLength, beanObject, IS_INTERNAL_LENGTH);

        final Text txInternalLength = DialogWidgetBuilder.textBorderedHorizontalFill(containerOptions).build();
        // Restricts typed input to numeric text before it reaches the bound model property.
        txInternalLength.addVerifyListener(new OnlyNumberValueVerifyListener(true, true));
        DataBindingFactory.bindTextModify(getBindingContext(), txInternalLength, beanObject, INTERNAL_LENGTH);
        DataBindingFactory.bindEnabled(getBindingContext(), txInternalLength, beanObject, IS_INTERNAL_LENGTH);

        final Button btnPassedByValue = ButtonFactory.createCheckBox(containerOptions, "Passed by value");
        GridDataFactory.fillDefaults().span(2, 1).applyTo(btnPassedByValue);
        DataBindingFactory.bindSelection(getBindingContext(), btnPassedByValue, beanObject, PASSED_BY_VALUE);

        final Button btnAlignment = ButtonFactory.createCheckBox(containerOptions, "Alignment:");
        DataBindingFactory.bindSelection(getBindingContext(), btnAlignment, beanObject, IS_ALIGNMENT);

        final ComboViewerWithFiltering cbVieAlignment = new ComboViewerWithFiltering(containerOptions, SWT.READ_ONLY);
        Combo cbAlignment = cbVieAlignment.getCombo();
        // Alignment, storage and category lists come from static WPgType values and are set
        // synchronously, unlike the TYPMOD lists.
        cbAlignment.setItems(WPgType.getAlignments());
        cbAlignment.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        DataBindingFactory.bindText(getBindingContext(), cbAlignment, beanObject, ALIGNMENT);
        DataBindingFactory.bindEnabled(getBindingContext(), cbAlignment, beanObject, IS_ALIGNMENT);

        final Button btnStorage = ButtonFactory.createCheckBox(containerOptions, "Storage:");
        DataBindingFactory.bindSelection(getBindingContext(), btnStorage, beanObject, IS_STORAGE);

        final ComboViewerWithFiltering cbVieStorage = new ComboViewerWithFiltering(containerOptions, SWT.READ_ONLY);
        Combo cbStorage = cbVieStorage.getCombo();
        cbStorage.setItems(WPgType.getStorages());
        cbStorage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        DataBindingFactory.bindText(getBindingContext(), cbStorage, beanObject, STORAGE);
        DataBindingFactory.bindEnabled(getBindingContext(), cbStorage, beanObject, IS_STORAGE);

        final Button btnCategory = ButtonFactory.createCheckBox(containerOptions, "Category:");
        DataBindingFactory.bindSelection(getBindingContext(), btnCategory, beanObject, IS_CATEGORY);

        final ComboViewerWithFiltering cbVieCategory = new ComboViewerWithFiltering(containerOptions, SWT.READ_ONLY);
        Combo cbCategory = cbVieCategory.getCombo();
        cbCategory.setItems(WPgType.getCategories());
        cbCategory.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        DataBindingFactory.bindText(getBindingContext(), cbCategory, beanObject, CATEGORY);
        DataBindingFactory.bindEnabled(getBindingContext(), cbCategory, beanObject, IS_CATEGORY);

        final Button btnPreferred = ButtonFactory.createCheckBox(containerOptions, "Preferred");
        GridDataFactory.fillDefaults().span(2, 1).applyTo(btnPreferred);
        DataBindingFactory.bindSelection(getBindingContext(), btnPreferred, beanObject, PREFERRED);

        final Button btnLike = ButtonFactory.createCheckBox(containerOptions, "Like:");
        DataBindingFactory.bindSelection(getBindingContext(), btnLike, beanObject, IS_LIKE);

        final ComboViewerWithFiltering cbVieLike = new ComboViewerWithFiltering(containerOptions, SWT.READ_ONLY);
        Combo cbLike = cbVieLike.getCombo();
        // Names of all types reported by the connector's data type helper, queried on the UI
        // thread while the page is built.
        cbLike.setItems(wizardStructure.getConnector().getDataTypeHelper().getTypes(true).stream().map(DbDataType::getName).toArray(String[]::new));
        cbLike.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        DataBindingFactory.bindText(getBindingContext(), cbLike, beanObject, LIKE);
        DataBindingFactory.bindEnabled(getBindingContext(), cbLike, beanObject, IS_LIKE);

        final Button btnDefault = ButtonFactory.createCheckBox(containerOptions, "Default:");
        DataBindingFactory.bindSelection(getBindingContext(), btnDefault, beanObject, IS_DEFAULT_VALUE);

        final Text txDefault = DialogWidgetBuilder.textBorderedHorizontalFill(containerOptions).build();
        DataBindingFactory.bindTextModify(getBindingContext(), txDefault, beanObject, DEFAULT_VALUE);
        DataBindingFactory.bindEnabled(getBindingContext(), txDefault, beanObject, IS_DEFAULT_VALUE);

        final Button btnElememt = ButtonFactory.createCheckBox(containerOptions, "Element:");
        DataBindingFactory.bindSelection(getBindingContext(), btnElememt, beanObject, IS_ELEMENT);

        final ComboViewerWithFiltering cbVieElement = new ComboViewerWithFiltering(containerOptions, SWT.READ_ONLY);
        Combo cbElement = cbVieElement.getCombo();
        // Runs the same type query again instead of reusing the Like list.
        cbElement.setItems(wizardStructure.getConnector().getDataTypeHelper().getTypes(true).stream().map(DbDataType::getName).toArray(String[]::new));
        cbElement.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        DataBindingFactory.bindText(getBindingContext(), cbElement, beanObject, ELEMENT);
        DataBindingFactory.bindEnabled(getBindingContext(), cbElement, beanObject, IS_ELEMENT);

        final Button btnDelimiter = ButtonFactory.createCheckBox(containerOptions, "Delimiter:");
        DataBindingFactory.bindSelection(getBindingContext(), btnDelimiter, beanObject, IS_DELIMITER);

        final Text txDelimiter = DialogWidgetBuilder.textBorderedHorizontalFill(containerOptions).build();
        DataBindingFactory.bindTextModify(getBindingContext(), txDelimiter, beanObject, DELIMITER);
        DataBindingFactory.bindEnabled(getBindingContext(), txDelimiter, beanObject, IS_DELIMITER);

        final Button btnCollatable = ButtonFactory.createCheckBox(containerOptions, "Collatable");
        GridDataFactory.fillDefaults().span(2, 1).applyTo(btnCollatable);
        DataBindingFactory.bindSelection(getBindingContext(), btnCollatable, beanObject, COLLATABLE);

        // Must follow the last bindTextModify call so every binding field is non-null when
        // cross-registered.
        associateBindings();
        // Ties the binding context's validation status to the page's message area and completion
        // state, so validator results from the strategies surface on the page.
        WizardPageSupport.create(this, getBindingContext());
    }

    /**
     * Installs each validator as the after-convert check of its function strategy, so it sees the
     * converted field value before it is written to the bean. Called on the UI thread from the
     * TYPMOD_IN load callback.
     */
    private void setValidators() {
        inputFunctionStrategy.setAfterConvertValidator(validatorInputFunction);
        outputFunctionStrategy.setAfterConvertValidator(validatorOutputFunction);
        receiveFunctionStrategy.setAfterConvertValidator(validatorReceiveFunction);
        sendFunctionStrategy.setAfterConvertValidator(validatorSendFunction);
        analyzeFunctionStrategy.setAfterConvertValidator(validatorAnalyzeFunction);
    }

    /**
     * Replaces the placeholder with the loaded names and selects the first one; with an empty
     * array the combo is left with no items and nothing selected. Used for both TYPMOD combos
     * despite the parameter name.
     */
    private void updateComboItems(Combo cbTypmodIn, String[] items) {
        cbTypmodIn.setItems(items);
        if (items.length > 0) {
            cbTypmodIn.select(0);
        }
    }

    @Override
    protected String getPageTypeDisplayName() {
        // The page's type label is the display name of the BASE type kind.
        return TypType.BASE.getDisplayName();
    }

    /**
     * Forces each function binding to copy its current text into the bean, which runs that field's
     * strategy and its validator once one is installed. Requires createControl to have run first,
     * since the bindings are null until then.
     */
    public void validatePage() {
        inputFunctionBinding.updateTargetToModel();
        outputFunctionBinding.updateTargetToModel();
        sendFunctionBinding.updateTargetToModel();
        receiveFunctionBinding.updateTargetToModel();
        analyzeFunctionBinding.updateTargetToModel();
    }
}
