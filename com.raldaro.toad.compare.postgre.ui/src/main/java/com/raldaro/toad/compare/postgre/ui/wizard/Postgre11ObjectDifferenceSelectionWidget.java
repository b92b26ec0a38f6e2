/*
 * Builds a group of check boxes, one per PostgreSQL object type, and binds each box's selection to
 * a boolean bean property of the selection structure. Ticking a box sets the structure's flag, and
 * a property change on the structure updates the box. The widget owns only the group it creates:
 * getComposite exposes it for layout, and dispose tears it down together with its buttons. Binding
 * happens once, at the end of construction, after every button exists.
 */
package com.raldaro.toad.compare.postgre.ui.wizard;

import static com.raldaro.toad.ui.images.ImageAdapter.*;

import com.raldaro.toad.compare.ui.wizard.IObjectDifferenceSelectionStructure;
import com.raldaro.toad.compare.ui.wizard.IObjectDifferenceSelectionWidget;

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

public class Postgre11ObjectDifferenceSelectionWidget implements IObjectDifferenceSelectionWidget {

    /**
     * Model behind every binding, looked up by property name. It must provide a getter and setter
     * for each name used in initDataBindings, including procedureDifference, which among the
     * structures shown only Postgre11ObjectDifferenceSelectionStructure defines.
     */
    private final IObjectDifferenceSelectionStructure structure;

    private Button btnTable;
    private Button btnView;
    private Button btnMatView;
    private Button btnProcedure;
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
     * The Object Types group returned by createContents; it is the parent of every button, so
     * disposing it disposes them too.
     */
    private final Composite composite;

    /**
     * contextMenu may be null, in which case no menu is set; a non-null menu is set on the group
     * only, not on the individual buttons.
     */
    public Postgre11ObjectDifferenceSelectionWidget(final Composite parent, final IObjectDifferenceSelectionStructure structure, final Menu contextMenu) {
        this.structure = structure;
        // createContents must run after structure is assigned, because initDataBindings observes
        // the structure.
        this.composite = createContents(parent);
        if(contextMenu != null)
            this.composite.setMenu(contextMenu);
    }

    private Composite createContents(final Composite parent) {
        final Group objectTypesGroup = new Group(parent, SWT.NONE);
        objectTypesGroup.setText("Object Types");
        objectTypesGroup.setLayout(new GridLayout());
        // A one-column GridLayout stacks the check boxes vertically in creation order, so the
        // order of the calls below is the order shown; fillDefaults with grab(true, true) lets the
        // group take spare space in a GridLayout parent.
        objectTypesGroup.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());

        btnTable = createCheckButton(objectTypesGroup, TABLES.getImage(), "Tables");
        btnView = createCheckButton(objectTypesGroup, VIEWS.getImage(), "Views");
        btnMatView = createCheckButton(objectTypesGroup, MATERIALIZED_VIEWS.getImage(), "Materialized views");
        btnProcedure = createCheckButton(objectTypesGroup, PROCEDURE.getImage(), "Procedures");
        btnFnc = createCheckButton(objectTypesGroup, FUNCTIONS.getImage(), "Functions");
        btnTriggerFnc = createCheckButton(objectTypesGroup, TRIGGER_FUNCTIONS.getImage(), "Trigger Functions");
        btnType = createCheckButton(objectTypesGroup, TYPES.getImage(), "Types");
        btnTrigger = createCheckButton(objectTypesGroup, TRIGGERS.getImage(), "Triggers");
        btnIndex = createCheckButton(objectTypesGroup, INDEXES.getImage(), "Indexes");
        btnSequence = createCheckButton(objectTypesGroup, SEQUENCES.getImage(), "Sequences");
        btnForeignTable = createCheckButton(objectTypesGroup, FOREIGN_TABLES.getImage(), "Foreign Tables");
        btnCollation = createCheckButton(objectTypesGroup, COLLATION.getImage(), "Collations");
        btnDomain = createCheckButton(objectTypesGroup, DOMAINS.getImage(), "Domains");
        btnAggregate = createCheckButton(objectTypesGroup, AGGREGATES.getImage(), "Aggregates");

        // Runs only after every button exists, since each binding observes a button field; the
        // returned context is not kept here.
        initDataBindings();

        return objectTypesGroup;
    }

    /**
     * Pairs each check box's selection with the structure property for the same object type. With
     * null update strategies, bindValue updates in both directions using default policies. It
     * first copies each structure value into its check box, so the boxes open showing the loaded
     * settings.
     */
    private DataBindingContext initDataBindings() {
        DataBindingContext bindingContext = new DataBindingContext();

        // WidgetProperties.selection() observes a Button's checked state; BeanProperties.value
        // observes the named property through its getter and setter and listens for the property
        // change events that the structure's setters fire.
        IObservableValue btnTableObserveValue = WidgetProperties.selection().observe(btnTable);
        IObservableValue tableDifferenceObserveValue = BeanProperties.value("tableDifference").observe(structure);
        bindingContext.bindValue(btnTableObserveValue, tableDifferenceObserveValue, null, null);

        IObservableValue btnViewObserveValue = WidgetProperties.selection().observe(btnView);
        IObservableValue viewDifferenceObserveValue = BeanProperties.value("viewDifference").observe(structure);
        bindingContext.bindValue(btnViewObserveValue, viewDifferenceObserveValue, null, null);

        IObservableValue btnMatViewObserveValue = WidgetProperties.selection().observe(btnMatView);
        // The property string must match the bean accessors exactly, here
        // getMaterializedViewDifference and setMaterializedViewDifference, not the shorter button
        // name.
        IObservableValue matViewDifferenceObserveValue = BeanProperties.value("materializedViewDifference").observe(structure);
        bindingContext.bindValue(btnMatViewObserveValue, matViewDifferenceObserveValue, null, null);

        IObservableValue btnFncObserveValue = WidgetProperties.selection().observe(btnFnc);
        IObservableValue functionDifferenceObserveValue = BeanProperties.value("functionDifference").observe(structure);
        bindingContext.bindValue(btnFncObserveValue, functionDifferenceObserveValue, null, null);

        IObservableValue btnProcedureObserveValue = WidgetProperties.selection().observe(btnProcedure);
        IObservableValue procedureDifferenceObserveValue = BeanProperties.value("procedureDifference").observe(structure);
        bindingContext.bindValue(btnProcedureObserveValue, procedureDifferenceObserveValue, null, null);

        IObservableValue btnTriggerFncObserveValue = WidgetProperties.selection().observe(btnTriggerFnc);
        IObservableValue triggerFunctionDifferenceObserveValue = BeanProperties.value("triggerFunctionDifference").observe(structure);
        bindingContext.bindValue(btnTriggerFncObserveValue, triggerFunctionDifferenceObserveValue, null, null);

        IObservableValue btnTypeObserveValue = WidgetProperties.selection().observe(btnType);
        IObservableValue typeDifferenceObserveValue = BeanProperties.value("typeDifference").observe(structure);
        bindingContext.bindValue(btnTypeObserveValue, typeDifferenceObserveValue, null, null);

        IObservableValue btnTriggerObserveValue = WidgetProperties.selection().observe(btnTrigger);
        IObservableValue triggerDifferenceObserveValue = BeanProperties.value("triggerDifference").observe(structure);
        bindingContext.bindValue(btnTriggerObserveValue, triggerDifferenceObserveValue, null, null);

        IObservableValue btnIndexObserveValue = WidgetProperties.selection().observe(btnIndex);
        IObservableValue indexDifferenceObserveValue = BeanProperties.value("indexDifference").observe(structure);
        bindingContext.bindValue(btnIndexObserveValue, indexDifferenceObserveValue, null, null);

        IObservableValue btnSequenceObserveValue = WidgetProperties.selection().observe(btnSequence);
        IObservableValue sequenceDifferenceObserveValue = BeanProperties.value("sequenceDifference").observe(structure);
        bindingContext.bindValue(btnSequenceObserveValue, sequenceDifferenceObserveValue, null, null);

        IObservableValue btnForeignTableObserveValue = WidgetProperties.selection().observe(btnForeignTable);
        IObservableValue foreignTableDifferenceObserveValue = BeanProperties.value("foreignTableDifference").observe(structure);
        bindingContext.bindValue(btnForeignTableObserveValue, foreignTableDifferenceObserveValue, null, null);

        IObservableValue btnCollationObserveValue = WidgetProperties.selection().observe(btnCollation);
        IObservableValue collationDifferenceObserveValue = BeanProperties.value("collationDifference").observe(structure);
        bindingContext.bindValue(btnCollationObserveValue, collationDifferenceObserveValue, null, null);

        IObservableValue btnDomainObserveValue = WidgetProperties.selection().observe(btnDomain);
        IObservableValue domainDifferenceObserveValue = BeanProperties.value("domainDifference").observe(structure);
        bindingContext.bindValue(btnDomainObserveValue, domainDifferenceObserveValue, null, null);

        IObservableValue btnAggregateObserveValue = WidgetProperties.selection().observe(btnAggregate);
        IObservableValue aggregateDifferenceObserveValue = BeanProperties.value("aggregateDifference").observe(structure);
        bindingContext.bindValue(btnAggregateObserveValue, aggregateDifferenceObserveValue, null, null);
        return bindingContext;
    }

    /**
     * SWT.CHECK makes a toggle whose selection is the boolean bound in initDataBindings; the image
     * is shown beside the label text.
     */
    private Button createCheckButton(final Group objectTypesGroup, final Image image, final String label) {
        Button btn = new Button(objectTypesGroup, SWT.CHECK);
        btn.setImage(image);
        btn.setText(label);
        return btn;
    }


    @Override
    public void dispose() {
        // Disposing the group also disposes every button created in it.
        composite.dispose();
    }

    @Override
    public Composite getComposite() {
        // Returns the group built in the constructor; it is the same instance until dispose.
        return composite;
    }
}
