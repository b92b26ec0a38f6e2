/*
 * Builds the trigger-options area of a wizard page for creating a trigger on a table-like object,
 * and binds its widgets to the new trigger object being edited. It has a "Fire & Event" group
 * (before/after radios plus insert, update, delete and truncate checkboxes) and an "Action level"
 * group (statement or row radios). createControl lets the superclass build the page, then wires
 * validation, data bindings, the queryable combo contents, viewer listeners and cell editing, in
 * that order. Listeners that change widget selections in code push the new state into the model
 * themselves through kept bindings. Subclasses pick which kind of queryable the combo lists
 * through getQueryableType.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.trigger.pages;

import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.events.ICollectionListener;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.trigger.model.WPgTrigger;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.objectexplorer.wizards.trigger.model.ValidatorTriggerColumnsEmpty;
import com.raldaro.toad.ui.util.CheckedWidgetRunnable;
import com.raldaro.toad.ui.wizards.model.WCheckBoxDbObjectWrapper;
import com.raldaro.toad.ui.wizards.model.trigger.NewTriggerWizardStructure;
import com.raldaro.toad.ui.wizards.model.trigger.WTrigger;
import com.raldaro.toad.util.logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.SelectObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public abstract class AbstractPgNewTableTriggerPage extends PgNewQueryableTriggerPage {
    private Button btnBefore;
    private Button btnAfter;

    private Button btnRowLevel;
    private Button btnStatementLevel;
    /**
     * These bindings are kept so that listeners can call updateTargetToModel after setSelection,
     * because SWT's setSelection fires no selection event and the model would otherwise keep the
     * old value.
     */
    private Binding rowLevelBinding;
    private Binding statementLevelBinding;
    private Binding truncateBinding;
    private Button btnTruncate;

    /**
     * Column validator for this page: hasTableColumns reports true only when the trigger being
     * validated targets a table or a foreign table, and false for any other target.
     */
    private static class PgTableValidatorTriggerColumnsEmpty extends ValidatorTriggerColumnsEmpty {
        protected boolean hasTableColumns() {
            if (!getCurrentValidatingTrigger().isTableTrigger()
                    && !getCurrentValidatingTrigger().isForeignTableTrigger())
                return false;
            return true;
        }

        @Override
        public WPgTrigger getCurrentValidatingTrigger() {
            // The cast assumes the wizard always validates a WPgTrigger; any other trigger type
            // would fail here with a ClassCastException.
            return (WPgTrigger) super.getCurrentValidatingTrigger();
        }
    }

    public AbstractPgNewTableTriggerPage() {
        super(new PgTableValidatorTriggerColumnsEmpty());
    }

    @Override
    protected void createTriggerOptions(final Composite compositeTriggerOptions) {
        compositeTriggerOptions.setLayout(new GridLayout(2, false));

        Group grpFireEvent = new Group(compositeTriggerOptions, SWT.NONE);
        grpFireEvent.setLayout(new GridLayout(2, false));
        // The doubled ampersand shows a literal "&" in SWT text instead of marking a mnemonic.
        grpFireEvent.setText("Fire && Event");

        this.btnBefore = new Button(grpFireEvent, SWT.RADIO);
        this.btnBefore.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        // This is only the selection before the bindings exist; the fire binding created in
        // initDataBindings then keeps these radios and the model's fire value in step.
        this.btnBefore.setSelection(true);
        this.btnBefore.setText("Before");

        this.btnInsert = new Button(grpFireEvent, SWT.CHECK);
        this.btnInsert.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        this.btnInsert.setText("Insert");

        this.btnAfter = new Button(grpFireEvent, SWT.RADIO);
        this.btnAfter.setText("After");

        this.btnUpdate = new Button(grpFireEvent, SWT.CHECK);
        this.btnUpdate.setText("Update");
        // The grid has two columns, so the radios sit on the left and the checkboxes on the right.
        // This empty label and the one below fill the left cells, placing Delete and Truncate
        // under Update in the right column.
        new Label(grpFireEvent, SWT.NONE);
        this.btnUpdate.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                // The column list is enabled only while Update is checked. The page is
                // revalidated, and the insert binding inherited from the superclass is pushed to
                // the model again.
                setColumnsEnabled(AbstractPgNewTableTriggerPage.this.btnUpdate.getSelection());
                validate();
                AbstractPgNewTableTriggerPage.this.insertBinding.updateTargetToModel();
            }
        });

        this.btnDelete = new Button(grpFireEvent, SWT.CHECK);
        new Label(grpFireEvent, SWT.NONE);
        this.btnDelete.setText("Delete");
        this.btnDelete.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                AbstractPgNewTableTriggerPage.this.insertBinding.updateTargetToModel();
            }
        });

        this.btnTruncate = new Button(grpFireEvent, SWT.CHECK);
        this.btnTruncate.setText("Truncate");
        this.btnTruncate.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                // Checking Truncate forces statement level: statement=true and row=false, with
                // both radios disabled. Unchecking it selects row level and enables both radios
                // again. Both level bindings are pushed because these setSelection calls fire no
                // events.
                AbstractPgNewTableTriggerPage.this.btnStatementLevel.setSelection(AbstractPgNewTableTriggerPage.this.btnTruncate.getSelection());
                AbstractPgNewTableTriggerPage.this.btnRowLevel.setSelection(!AbstractPgNewTableTriggerPage.this.btnTruncate.getSelection());
                AbstractPgNewTableTriggerPage.this.btnStatementLevel.setEnabled(!AbstractPgNewTableTriggerPage.this.btnTruncate.getSelection());
                AbstractPgNewTableTriggerPage.this.btnRowLevel.setEnabled(!AbstractPgNewTableTriggerPage.this.btnTruncate.getSelection());
                AbstractPgNewTableTriggerPage.this.statementLevelBinding.updateTargetToModel();
                AbstractPgNewTableTriggerPage.this.rowLevelBinding.updateTargetToModel();
                AbstractPgNewTableTriggerPage.this.insertBinding.updateTargetToModel();

            }
        });

        Group grpActionLevel = new Group(compositeTriggerOptions, SWT.NONE);
        grpActionLevel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
        grpActionLevel.setLayout(new GridLayout(1, false));
        grpActionLevel.setText("Action level");

        this.btnStatementLevel = new Button(grpActionLevel, SWT.RADIO);
        this.btnStatementLevel.setText("Statement level");

        this.btnRowLevel = new Button(grpActionLevel, SWT.RADIO);
        this.btnRowLevel.setText("Row level");
    }

    @Override
    public void createControl(final Composite parent) {
        super.createControl(parent);
        // The event validator receives the four event checkboxes it checks.
        this.validatorEvent.setCurrentValidatingButtons(new Button[]{
                this.btnInsert,
                this.btnDelete,
                this.btnTruncate,
                this.btnUpdate
        });
        // Any change in the column selection revalidates the page.
        this.columnsViewer.addSelectionChangedListener(event -> validate());
        // The column list starts enabled only if Update is already checked.
        setColumnsEnabled(this.btnUpdate.getSelection());
        // Bindings must be made after super.createControl has created the widgets, and
        // refreshTables runs after them. WizardPageSupport comes last so that the page message and
        // completeness follow every binding's validation status.
        initDataBindings();
        refreshTables();
        initViewerListeners();
        initializeCellEditing();
        WizardPageSupport.create(this, getBindingContext());

    }

    @Override
    protected DataBindingContext initDataBindings() {
        DataBindingContext bindingContext = super.initDataBindings();
        IObservableValue<?> observeSelectionBtTruncateObserveWidget = WidgetProperties.selection().observe(this.btnTruncate);
        IObservableValue<?> truncateWizardStructureObserveValue = PojoProperties.value("truncate").observe(this.wizardStructure.getNewObject());
        // Null strategies mean the default update strategy in both directions, so the checkbox and
        // the model's "truncate" property stay in sync.
        this.truncateBinding = getBindingContext().bindValue(observeSelectionBtTruncateObserveWidget, truncateWizardStructureObserveValue, null, null);

        IObservableValue<?> observeSelectionBtRowLevelObserveWidget = WidgetProperties.selection().observe(this.btnRowLevel);
        IObservableValue<?> rowLevelWizardStructureObserveValue = PojoProperties.value("rowLevel").observe(this.wizardStructure.getNewObject());
        this.rowLevelBinding = getBindingContext().bindValue(observeSelectionBtRowLevelObserveWidget, rowLevelWizardStructureObserveValue, null, null);

        IObservableValue<?> observeSelectionBtStatementLevelObserveWidget = WidgetProperties.selection().observe(this.btnStatementLevel);
        IObservableValue<?> statementLevelWizardStructureObserveValue = PojoProperties.value("statementLevel").observe(this.wizardStructure.getNewObject());
        this.statementLevelBinding = getBindingContext().bindValue(observeSelectionBtStatementLevelObserveWidget, statementLevelWizardStructureObserveValue, null, null);

        @SuppressWarnings("unchecked") IObservableValue<Boolean> observeSelectionBtnBeforeObserveWidget = (IObservableValue) WidgetProperties.selection().observe(this.btnBefore);
        @SuppressWarnings("unchecked") IObservableValue<Boolean> observeSelectionBtnAfterObserveWidget = (IObservableValue) WidgetProperties.selection().observe(this.btnAfter);
        // SelectObservableValue turns the two radios into one enum value. Selecting Before yields
        // Fire.BEFORE, and setting the model's fire to AFTER selects the After radio.
        @SuppressWarnings("rawtypes") SelectObservableValue featureFirePolicyObservable = new SelectObservableValue(WTrigger.Fire.class);
        featureFirePolicyObservable.addOption(WTrigger.Fire.BEFORE, observeSelectionBtnBeforeObserveWidget);
        featureFirePolicyObservable.addOption(WTrigger.Fire.AFTER, observeSelectionBtnAfterObserveWidget);
        bindingContext.bindValue(featureFirePolicyObservable, BeanProperties.value("fire").observe(this.wizardStructure.getNewObject()), new UpdateValueStrategy(), new UpdateValueStrategy());

        return bindingContext;
    }

    // Fills the combo once the asynchronously loaded collection is resolved
    ICollectionListener tableCollectionListener = event -> {
        IDboCollection<? extends IQueryable> databaseModelTables = ((NewTriggerWizardStructure) wizardStructure).getDatabaseModelQueryables(getQueryableType());
        // Only a RESOLVED event fills the combo. The update goes through asyncExec because the
        // load in refreshTables runs forked, off the UI thread, and the runnable is tied to the
        // combo control.
        if (event.type == ICollectionListener.CollectionEventType.RESOLVED) {
            E4Services.getUISynchronize().asyncExec(new CheckedWidgetRunnable(queryableComboViewer.getControl(), w -> queryableComboViewer.setInput(databaseModelTables.toArray())));
        }
    };

    /**
     * With no collection it does nothing. If the collection is empty, it registers the listener
     * and loads it in a forked, non-cancelable runnable, and the combo is filled later by the
     * listener. If the collection is already loaded, it fills the combo at once.
     */
    public void refreshTables() {
        IDboCollection<? extends IQueryable> databaseModelTables = ((NewTriggerWizardStructure) wizardStructure).getDatabaseModelQueryables(getQueryableType());
        if (databaseModelTables == null)
            return;
        if (databaseModelTables.isEmpty()) {
            databaseModelTables.addListener(tableCollectionListener);
            try {
                getRunnableContext().run(true, false, progressMonitor -> {
                    progressMonitor.beginTask("Loading...", 1);
                    databaseModelTables.load(LoadType.LOAD);
                    progressMonitor.done();
                });
            } catch (InvocationTargetException | InterruptedException e) {
                // A failed or interrupted load is only logged at debug level, and the combo stays
                // without input.
                Logger.getLogger(getClass()).debug(e);
            }
        } else {
            // The current choice is read from the combo text before setInput replaces the viewer
            // contents, and is then restored as the selection.
            IQueryable queryable = getSelectedQueryable();
            queryableComboViewer.setInput(databaseModelTables.toArray());
            if (queryable != null) {
                queryableComboViewer.setSelection(new StructuredSelection(queryable));
            }
        }
    }

    protected abstract ModelType getQueryableType();

    /**
     * Constraint triggers are forced to AFTER, row level and no truncate, with those controls
     * disabled. When the flag is false, the controls are only re-enabled and their selections are
     * left as they are.
     */
    public void validateConstraint(boolean isConstraint) {
        this.btnBefore.setEnabled(!isConstraint);
        this.btnAfter.setEnabled(!isConstraint);
        this.btnRowLevel.setEnabled(!isConstraint);
        this.btnStatementLevel.setEnabled(!isConstraint);
        this.btnTruncate.setEnabled(!isConstraint);
        if (isConstraint) {
            this.btnBefore.setSelection(false);
            this.btnAfter.setSelection(true);
            ((WTrigger) this.wizardStructure.getNewObject()).setFire(WTrigger.Fire.AFTER);

            this.btnRowLevel.setSelection(true);
            this.btnStatementLevel.setSelection(false);
            this.btnTruncate.setSelection(false);
            // The three bindings are pushed so that the model matches the forced row-level,
            // non-truncate state.
            this.rowLevelBinding.updateTargetToModel();
            this.statementLevelBinding.updateTargetToModel();
            this.truncateBinding.updateTargetToModel();
        }
    }

    @Override
    protected List<WCheckBoxDbObjectWrapper> getQueryableColumns() {
        // The column list comes from the new trigger object itself, so selections made in the
        // viewer are stored on the model.
        return ((WTrigger) this.wizardStructure.getNewObject()).getColumns();
    }

    @Override
    protected IQueryable getSelectedQueryable() {
        IDboCollection<? extends IQueryable> queryables = ((NewTriggerWizardStructure) wizardStructure).getDatabaseModelQueryables(getQueryableType());
        // The queryable is looked up by the name shown in the combo, within the collection for
        // this page's queryable type.
        return queryables.get(getQueryableComboText());
    }
}
