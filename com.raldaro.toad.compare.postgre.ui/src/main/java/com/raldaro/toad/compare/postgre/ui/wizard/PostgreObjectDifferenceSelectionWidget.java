/*
 * Builds a labelled group of check buttons, one per PostgreSQL object category, and keeps each
 * button's checked state tied to a matching named property of the supplied selection structure
 * through JFace data binding. The constructor creates the group, the buttons and then the bindings
 * in one pass, and optionally attaches a context menu to the group. Callers place the result
 * through getComposite and tear it down through dispose.
 */
package com.raldaro.toad.compare.postgre.ui.wizard;

import com.raldaro.toad.compare.ui.wizard.IObjectDifferenceSelectionStructure;
import com.raldaro.toad.compare.ui.wizard.IObjectDifferenceSelectionWidget;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Menu;

/**
 * Implements the wizard's selection-widget contract for PostgreSQL, holding one button per
 * category so the bindings can reach each of them.
 */
public class PostgreObjectDifferenceSelectionWidget implements IObjectDifferenceSelectionWidget {

    /**
     * Model whose properties receive the check states; every property name used in
     * initDataBindings must exist on it, because BeanProperties resolves names as strings, so a
     * mismatch shows up only at run time.
     */
    private final IObjectDifferenceSelectionStructure structure;
    /**
     * The button fields are filled in createContents before initDataBindings reads them, so they
     * are non-null only after construction.
     */
    private Button btnTable;
    private Button btnView;
    private Button btnMatView;
    private Button btnFnc;
    private Button btnTriggerFnc;
    private Button btnType;
    private Button btnTrigger;
    private Button btnIndex;
    private Button btnSequence;
    private Button btnForeignTable;
    private Button btnCollation;
    private Button btnDomain;
    private Button btnAggregate;

    /**
     * Holds the Group made by createContents, not the parent passed in, so dispose removes only
     * this widget's own controls.
     */
    private final Composite composite;

    public PostgreObjectDifferenceSelectionWidget(Composite parent, IObjectDifferenceSelectionStructure structure,
            Menu contextMenu) {
        this.structure = structure;
        // The structure must be assigned before this call, since createContents ends by binding
        // buttons to it.
        composite = createContents(parent);
        // A null menu leaves the group without a context menu; when given, it is set on the group
        // itself.
        if (contextMenu != null) {
            composite.setMenu(contextMenu);
        }
    }

    private Composite createContents(Composite parent) {

        /*
         * Object Types widgets
         */
        Group objectTypesGroup = new Group(parent, SWT.NONE);
        objectTypesGroup.setText("Object Types");
        // A default GridLayout has one column, so the buttons stack vertically in the order they
        // are created below.
        objectTypesGroup.setLayout(new GridLayout());
        // Grabbing in both directions lets the group fill spare space; this GridData takes effect
        // only when the parent uses a GridLayout.
        objectTypesGroup.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
        btnTable = createCheckButton(objectTypesGroup, ImageAdapter.TABLES.getImage(), "Tables");
        btnView = createCheckButton(objectTypesGroup, ImageAdapter.VIEWS.getImage(), "Views");
        btnMatView = createCheckButton(objectTypesGroup, ImageAdapter.MATERIALIZED_VIEWS.getImage(),
                "Materialized views");
        btnFnc = createCheckButton(objectTypesGroup, ImageAdapter.FUNCTIONS.getImage(), "Functions");
        btnTriggerFnc = createCheckButton(objectTypesGroup, ImageAdapter.TRIGGER_FUNCTIONS.getImage(),
                "Trigger Functions");
        btnType = createCheckButton(objectTypesGroup, ImageAdapter.TYPES.getImage(), "Types");
        btnTrigger = createCheckButton(objectTypesGroup, ImageAdapter.TRIGGERS.getImage(), "Triggers");
        btnIndex = createCheckButton(objectTypesGroup, ImageAdapter.INDEXES.getImage(), "Indexes");
        btnSequence = createCheckButton(objectTypesGroup, ImageAdapter.SEQUENCES.getImage(), "Sequences");
        btnForeignTable = createCheckButton(objectTypesGroup, ImageAdapter.FOREIGN_TABLES.getImage(),
                "Foreign Tables");
        btnCollation = createCheckButton(objectTypesGroup, ImageAdapter.COLLATION.getImage(), "Collations");
        btnDomain = createCheckButton(objectTypesGroup, ImageAdapter.DOMAINS.getImage(), "Domains");
        btnAggregate = createCheckButton(objectTypesGroup, ImageAdapter.AGGREGATES.getImage(), "Aggregates");
        // Binding has to follow creation of all thirteen buttons, since each binding observes a
        // button field.
        initDataBindings();

        return objectTypesGroup;
    }

    /**
     * Each bindValue passes null strategies, so default update strategies apply in both
     * directions: at bind time the model value is copied into the button, and later clicks write
     * back. For example, if tableDifference is true, Tables starts checked, and unchecking it sets
     * the property to false.
     */
    @SuppressWarnings("unused")
    private DataBindingContext initDataBindings() {
        DataBindingContext bindingContext = new DataBindingContext();
        IObservableValue btnTableObserveValue = WidgetProperties.selection().observe(btnTable);
        IObservableValue tableDifferenceObserveValue = BeanProperties.value("tableDifference")
                .observe(structure);
        bindingContext.bindValue(btnTableObserveValue, tableDifferenceObserveValue, null, null);
        IObservableValue btnViewObserveValue = WidgetProperties.selection().observe(btnView);
        IObservableValue viewDifferenceObserveValue = BeanProperties.value(
                "viewDifference").observe(structure);
        bindingContext.bindValue(btnViewObserveValue, viewDifferenceObserveValue, null, null);
        IObservableValue btnMatViewObserveValue = WidgetProperties.selection().observe(btnMatView);
        // The property name differs from the button's short name; the string here is what must
        // match the structure.
        IObservableValue matViewDifferenceObserveValue = BeanProperties.value(
                "materializedViewDifference").observe(structure);
        bindingContext.bindValue(btnMatViewObserveValue, matViewDifferenceObserveValue, null, null);
        IObservableValue btnFncObserveValue = WidgetProperties.selection().observe(btnFnc);
        IObservableValue functionDifferenceObserveValue = BeanProperties.value(
                "functionDifference").observe(structure);
        bindingContext.bindValue(btnFncObserveValue, functionDifferenceObserveValue, null, null);
        IObservableValue btnTriggerFncObserveValue = WidgetProperties.selection().observe(btnTriggerFnc);
        IObservableValue triggerFunctionDifferenceObserveValue = BeanProperties.value(
                "triggerFunctionDifference").observe(structure);
        bindingContext.bindValue(btnTriggerFncObserveValue, triggerFunctionDifferenceObserveValue, null, null);
        IObservableValue btnTypeObserveValue = WidgetProperties.selection().observe(btnType);
        IObservableValue typeDifferenceObserveValue = BeanProperties.value("typeDifference").observe(
                structure);
        bindingContext.bindValue(btnTypeObserveValue, typeDifferenceObserveValue, null, null);
        IObservableValue btnTriggerObserveValue = WidgetProperties.selection().observe(btnTrigger);
        IObservableValue triggerDifferenceObserveValue = BeanProperties.value("triggerDifference").observe(
                structure);
        bindingContext.bindValue(btnTriggerObserveValue, triggerDifferenceObserveValue, null, null);
        IObservableValue btnIndexObserveValue = WidgetProperties.selection().observe(btnIndex);
        IObservableValue indexDifferenceObserveValue = BeanProperties.value("indexDifference").observe(
                structure);
        bindingContext.bindValue(btnIndexObserveValue, indexDifferenceObserveValue, null, null);
        IObservableValue btnSequenceObserveValue = WidgetProperties.selection().observe(btnSequence);
        IObservableValue sequenceDifferenceObserveValue = BeanProperties.value(
                "sequenceDifference").observe(structure);
        bindingContext.bindValue(btnSequenceObserveValue, sequenceDifferenceObserveValue, null, null);
        IObservableValue btnForeignTableObserveValue = WidgetProperties.selection().observe(btnForeignTable);
        IObservableValue foreignTableDifferenceObserveValue = BeanProperties.value(
                "foreignTableDifference").observe(structure);
        bindingContext.bindValue(btnForeignTableObserveValue, foreignTableDifferenceObserveValue, null, null);
        IObservableValue btnCollationObserveValue = WidgetProperties.selection().observe(btnCollation);
        IObservableValue collationDifferenceObserveValue = BeanProperties.value(
                "collationDifference").observe(structure);
        bindingContext.bindValue(btnCollationObserveValue, collationDifferenceObserveValue, null, null);
        IObservableValue btnDomainObserveValue = WidgetProperties.selection().observe(btnDomain);
        IObservableValue domainDifferenceObserveValue = BeanProperties.value("domainDifference").observe(
                structure);
        bindingContext.bindValue(btnDomainObserveValue, domainDifferenceObserveValue, null, null);
        IObservableValue btnAggregateObserveValue = WidgetProperties.selection().observe(btnAggregate);
        IObservableValue aggregateDifferenceObserveValue = BeanProperties.value("aggregateDifference").observe(
                structure);
        bindingContext.bindValue(btnAggregateObserveValue, aggregateDifferenceObserveValue, null, null);
        return bindingContext;
    }

    /**
     * The group is the parent, so each button is laid out by the group's GridLayout; SWT.CHECK
     * makes it a toggle whose selection is the boolean bound above.
     */
    private Button createCheckButton(Group objectTypesGroup, Image image, String label) {
        Button btn = new Button(objectTypesGroup, SWT.CHECK);
        btn.setImage(image);
        btn.setText(label);
        return btn;
    }

    @Override
    public void dispose() {
        // Disposing the group also disposes every button inside it; the parent composite is left
        // as it is.
        composite.dispose();
    }

    @Override
    public Composite getComposite() {
        // Returns the group, which is also where the context menu was attached.
        return composite;
    }

}
