/*
 * Builds the "Object Types" group of check boxes that lets the user pick which kinds of object
 * differences are compared. Each box stays in two-way sync with the matching boolean property of
 * the given selection structure. The constructor stores the structure, then creates the group, its
 * seventeen check boxes and their bindings in one pass, and attaches a context menu if one is
 * given. getComposite() hands the group to the caller, and dispose() tears it down. The widget
 * keeps no selection state of its own; reading or saving the choices goes through the structure.
 */
package com.raldaro.toad.compare.edb.ui.wizard;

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

public class EdbObjectDifferenceSelectionWidget implements IObjectDifferenceSelectionWidget {
	/**
	 * This is the bean the check boxes bind to. It must be assigned before createContents runs,
	 * because the bindings observe it during construction.
	 */
	private final IObjectDifferenceSelectionStructure structure;

	private Button btnTable;
	private Button btnView;
	private Button btnMatView;
	private Button btnProcedure;
	private Button btnFnc;
	private Button btnTriggerFnc;
	private Button btnPackage;
	private Button btnPackageBody;
	private Button btnType;
	private Button btnTrigger;
	private Button btnIndex;
	private Button btnSequence;
	private Button btnForeignTable;
	private Button btnSynonym;
	private Button btnCollation;
	private Button btnDomain;
	private Button btnAggregate;
	/**
	 * Holds the Group returned by createContents; disposing it also disposes every check box
	 * inside it.
	 */
	private final Composite composite;

	public EdbObjectDifferenceSelectionWidget(Composite parent, IObjectDifferenceSelectionStructure structure, Menu contextMenu) {
		this.structure = structure;		
		composite = createContents(parent);
		if (contextMenu != null) {
			composite.setMenu(contextMenu);
		}
	}

	private Composite createContents(Composite parent) {
		// The default GridLayout has one column, so the boxes stack vertically in creation order.
		// The GridData set on the group assumes that the parent uses a GridLayout.
		Group objectTypesGroup = new Group(parent, SWT.NONE);
		objectTypesGroup.setText("Object Types");
		objectTypesGroup.setLayout(new GridLayout());
		objectTypesGroup.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
		
		// The order of creation here sets the on-screen order and is independent of the order in
		// which initDataBindings makes the bindings.
		btnTable = createCheckButton(objectTypesGroup, ImageAdapter.TABLES.getImage(), "Tables");
		btnView = createCheckButton(objectTypesGroup, ImageAdapter.VIEWS.getImage(), "Views");
		btnMatView = createCheckButton(objectTypesGroup, ImageAdapter.MATERIALIZED_VIEWS.getImage(), "Materialized views");
		btnProcedure = createCheckButton(objectTypesGroup,  ImageAdapter.PROCEDURE.getImage(), "Procedures");
		btnFnc = createCheckButton(objectTypesGroup,  ImageAdapter.FUNCTIONS.getImage(), "Functions");		
		btnTriggerFnc = createCheckButton(objectTypesGroup, ImageAdapter.TRIGGER_FUNCTIONS.getImage(), "Trigger Functions");
		btnPackage = createCheckButton(objectTypesGroup, ImageAdapter.PACKAGE.getImage(), "Package");
		btnPackageBody = createCheckButton(objectTypesGroup, ImageAdapter.PACKAGE_BODY.getImage(), "Package bodies");
		btnType = createCheckButton(objectTypesGroup, ImageAdapter.TYPES.getImage(), "Types");
		btnTrigger = createCheckButton(objectTypesGroup, ImageAdapter.TRIGGERS.getImage(),"Triggers");
		btnIndex = createCheckButton(objectTypesGroup, ImageAdapter.INDEXES.getImage(), "Indexes");
		btnSequence = createCheckButton(objectTypesGroup, ImageAdapter.SEQUENCES.getImage(), "Sequences");
		btnForeignTable = createCheckButton(objectTypesGroup, ImageAdapter.FOREIGN_TABLES.getImage(), "Foreign Tables");
		btnSynonym = createCheckButton(objectTypesGroup, ImageAdapter.SYNONYM.getImage(), "Synonyms");	
		btnCollation = createCheckButton(objectTypesGroup, ImageAdapter.COLLATION.getImage(), "Collations");	
		btnDomain = createCheckButton(objectTypesGroup, ImageAdapter.DOMAINS.getImage(), "Domains");	
		btnAggregate = createCheckButton(objectTypesGroup, ImageAdapter.AGGREGATES.getImage(), "Aggregates");	

		// Must run after all the buttons exist, because each binding observes a button field that
		// would otherwise still be null.
		initDataBindings();		
		return objectTypesGroup;
	}

	/**
	 * Pairs each button's selection with the structure property of the same meaning, looked up by
	 * name. Each string must match the name that the structure's setter fires, or the box will not
	 * follow changes to the model. With null update strategies the defaults are two-way, and
	 * binding first copies the model value into the box. As a result the boxes open showing the
	 * flags that the structure loaded.
	 */
	private DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = new DataBindingContext();
		// For example, ticking Tables sets tableDifference to true through the bean property. A
		// later setAllSettings(false) fires "tableDifference", which clears the box.
		IObservableValue btnTableObserveValue = WidgetProperties.selection().observe(btnTable);
		// The structure is typed as the interface, but the property is resolved by name on its
		// runtime class. The object passed in must therefore provide a matching accessor and
		// setter.
		IObservableValue tableDifferenceObserveValue = BeanProperties.value("tableDifference").observe(structure);
		bindingContext.bindValue(btnTableObserveValue, tableDifferenceObserveValue, null, null);

		IObservableValue btnViewObserveValue = WidgetProperties.selection().observe(btnView);
		IObservableValue viewDifferenceObserveValue = BeanProperties.value("viewDifference").observe(structure);
		bindingContext.bindValue(btnViewObserveValue, viewDifferenceObserveValue, null, null);
		
		IObservableValue btnMatViewObserveValue = WidgetProperties.selection().observe(btnMatView);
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
		
		IObservableValue btnPackageObserveValue = WidgetProperties.selection().observe(btnPackage);
		IObservableValue packageDifferenceObserveValue = BeanProperties.value("packageDifference").observe(structure);
		bindingContext.bindValue(btnPackageObserveValue, packageDifferenceObserveValue, null, null);
		
		IObservableValue btnPackageBodyObserveValue = WidgetProperties.selection().observe(btnPackageBody);
		IObservableValue packageBodyDifferenceObserveValue = BeanProperties.value("packageBodyDifference").observe(structure);
		bindingContext.bindValue(btnPackageBodyObserveValue, packageBodyDifferenceObserveValue, null, null);		
		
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
		
		IObservableValue btnSynonymObserveValue = WidgetProperties.selection().observe(btnSynonym);	
		IObservableValue synonymDifferenceObserveValue = BeanProperties.value("synonymDifference").observe(structure);
		bindingContext.bindValue(btnSynonymObserveValue, synonymDifferenceObserveValue, null, null);
		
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
	 * Every box is an SWT.CHECK button, whose selection state is the boolean that
	 * WidgetProperties.selection() observes. The image and label are for display only.
	 */
	private Button createCheckButton(Group objectTypesGroup, Image image, String label) {
		Button btn = new Button(objectTypesGroup,SWT.CHECK);
		btn.setImage(image);
		btn.setText(label);
		return btn;
	}

	/**
	 * Disposes the group together with its child buttons; after this, getComposite() returns the
	 * disposed group.
	 */
	public void dispose() {
		composite.dispose();
	}

	/**
	 * Returns the group, already parented to the composite given to the constructor, so the caller
	 * can lay it out.
	 */
	public Composite getComposite() {
		return composite;
	}

}
