/*
 * Builds a group of six check buttons that let the user pick which object kinds to compare. Each
 * button is tied to the matching boolean property of the selection structure through JFace data
 * binding. The constructor creates the group and the buttons first, then binds them. Checking a
 * box calls the structure's setter, and the structure's property-change events carry setter calls
 * back to the boxes. Choices are only read and written through the structure's properties, and
 * storing them is left to that structure.
 */
package com.raldaro.toad.compare.maria.ui.wizard;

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

public class MariaObjectDifferenceSelectionWidget implements IObjectDifferenceSelectionWidget {

    /**
     * The buttons are bound by property name, so the object passed in must expose tableDifference,
     * viewDifference, triggerDifference, procedureDifference, functionDifference and
     * eventDifference.
     */
    private final IObjectDifferenceSelectionStructure structure;

    private Button btnTable;

    private Button btnView;

    private Button btnProcedure;

    private Button btnFnc;

    private Button btnTrigger;

    private Button btnEvent;

    private final Composite composite;

    public MariaObjectDifferenceSelectionWidget(final Composite parent, final IObjectDifferenceSelectionStructure structure,
        final Menu contextMenu) {
        super();
        this.structure = structure;
        composite = createContents(parent);
        // A null menu leaves the group without a context menu.
        if (contextMenu != null) {
            composite.setMenu(contextMenu);
        }
    }

    private Composite createContents(final Composite parent) {
        final Group objectTypesGroup = new Group(parent, SWT.NONE);
        objectTypesGroup.setText("Object Types");
        objectTypesGroup.setLayout(new GridLayout());
        // GridData layout data assumes the parent uses a GridLayout. The group fills and grabs
        // spare space in both directions, and its default single-column layout stacks the buttons
        // vertically.
        objectTypesGroup.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());

        btnTable = createCheckButton(objectTypesGroup, ImageAdapter.TABLES.getImage(), "Tables");
        btnView = createCheckButton(objectTypesGroup, ImageAdapter.VIEWS.getImage(), "Views");
        btnProcedure = createCheckButton(objectTypesGroup, ImageAdapter.PROCEDURES.getImage(), "Procedures");
        btnFnc = createCheckButton(objectTypesGroup, ImageAdapter.FUNCTIONS.getImage(), "Functions");
        btnTrigger = createCheckButton(objectTypesGroup, ImageAdapter.TRIGGERS.getImage(), "Triggers");
        btnEvent = createCheckButton(objectTypesGroup, ImageAdapter.EVENT.getImage(), "Events");
        // This runs after every button exists, because each binding observes a button field.
        initDataBindings();

        return objectTypesGroup;
    }

    /**
     * @wbp.parser.entryPoint
     */
    private DataBindingContext initDataBindings() {
        final DataBindingContext bindingContext = new DataBindingContext();
        final IObservableValue btnTableObserveValue = WidgetProperties.selection().observe(btnTable);
        final IObservableValue tableDifferenceObserveValue = BeanProperties.value("tableDifference").observe(structure);
        // With null update strategies, the binding copies the model value to the button when it is
        // created, so each box starts at the flag the structure loaded. After that, changes flow
        // both ways.
        bindingContext.bindValue(btnTableObserveValue, tableDifferenceObserveValue, null, null);
        final IObservableValue btnViewObserveValue = WidgetProperties.selection().observe(btnView);
        final IObservableValue viewDifferenceObserveValue = BeanProperties.value("viewDifference").observe(structure);
        bindingContext.bindValue(btnViewObserveValue, viewDifferenceObserveValue, null, null);
        final IObservableValue btnTriggerObserveValue = WidgetProperties.selection().observe(btnTrigger);
        final IObservableValue triggerDifferenceObserveValue = BeanProperties.value("triggerDifference").observe(structure);
        bindingContext.bindValue(btnTriggerObserveValue, triggerDifferenceObserveValue, null, null);
        final IObservableValue btnProcedureObserveValue = WidgetProperties.selection().observe(btnProcedure);
        final IObservableValue procedureDifferenceObserveValue = BeanProperties.value("procedureDifference").observe(structure);
        bindingContext.bindValue(btnProcedureObserveValue, procedureDifferenceObserveValue, null, null);
        final IObservableValue btnFncObserveValue = WidgetProperties.selection().observe(btnFnc);
        final IObservableValue functionDifferenceObserveValue = BeanProperties.value("functionDifference").observe(structure);
        bindingContext.bindValue(btnFncObserveValue, functionDifferenceObserveValue, null, null);
        final IObservableValue btnEventObserveValue = WidgetProperties.selection().observe(btnEvent);
        final IObservableValue eventDifferenceObserveValue = BeanProperties.value("eventDifference").observe(structure);
        bindingContext.bindValue(btnEventObserveValue, eventDifferenceObserveValue, null, null);
        return bindingContext;
    }

    private Button createCheckButton(final Group objectTypesGroup, final Image image, final String label) {
        final Button btn = new Button(objectTypesGroup, SWT.CHECK);
        btn.setImage(image);
        btn.setText(label);
        return btn;
    }

    public void dispose() {
        // Disposing the group also disposes the buttons created inside it.
        composite.dispose();
    }

    @Override
    public Composite getComposite() {
        return composite;
    }
}
