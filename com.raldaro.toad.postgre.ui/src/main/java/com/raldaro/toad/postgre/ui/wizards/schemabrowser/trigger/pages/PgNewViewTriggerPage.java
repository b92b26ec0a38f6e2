/*
 * Wizard page for the fire timing and triggering events of a new trigger on a view. Three radio
 * buttons (Before, After, Instead of) write the Fire value into the wizard's WTrigger, and
 * validatePage writes it again from whichever radio is selected. Three check boxes (Insert,
 * Update, Delete) feed the inherited event validator and bindings. The column list is enabled only
 * while Update is checked and Instead of is not. The view combo is filled either at once or, when
 * the view collection is still empty, after a background load reports it as resolved.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.trigger.pages;

import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.events.CollectionEvent;
import com.raldaro.toad.model.events.ICollectionListener;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.trigger.model.WPgTrigger;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.objectexplorer.wizards.trigger.model.ValidatorTriggerColumnsEmpty;
import com.raldaro.toad.ui.util.CheckedWidgetRunnable;
import com.raldaro.toad.ui.wizards.model.WCheckBoxDbObjectWrapper;
import com.raldaro.toad.ui.wizards.model.trigger.NewTriggerWizardStructure;
import com.raldaro.toad.ui.wizards.model.trigger.WTrigger;
import com.raldaro.toad.ui.wizards.model.trigger.WTrigger.Fire;
import com.raldaro.toad.util.logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class PgNewViewTriggerPage extends PgNewQueryableTriggerPage {
	
	private Button btnBefore;
	private Button btnAfter;
	private final UpdateValueStrategy insteadOfStrategy = new UpdateValueStrategy();
	private Button btnInsteadOf;
	
	public PgNewViewTriggerPage() {
		super(new ValidatorTriggerColumnsEmpty());
		
		insteadOfStrategy.setAfterConvertValidator(validatorColumns);
	}
	
	
	@Override
	protected void createTriggerOptions(Composite compositeTriggerOptions) {
		
		compositeTriggerOptions.setLayout(new GridLayout(1, false));
		
		Group grpFireEvent = new Group(compositeTriggerOptions, SWT.NONE);
		// Two columns pair each radio button with an event check box, so creation order decides
		// which widgets share a row.
		grpFireEvent.setLayout(new GridLayout(2, false));
		grpFireEvent.setText("Fire && Event");
		
		btnBefore = new Button(grpFireEvent, SWT.RADIO);
		GridData gdBtnBefore = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		btnBefore.setLayoutData(gdBtnBefore);
		// Before starts selected, and validatePage copies that into the trigger's Fire value.
		btnBefore.setSelection(true);
		btnBefore.setText("Before");
		btnBefore.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// SWT sends a selection event to the radio losing its selection as well as to the
				// one gaining it, so only the newly selected button writes Fire.
				if (btnBefore.getSelection()) {
					((WTrigger)wizardStructure.getNewObject()).setFire(Fire.BEFORE);
				}
			}
		});
		
		btnInsert = new Button(grpFireEvent, SWT.CHECK);
		GridData gdBtnInsert = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		btnInsert.setLayoutData(gdBtnInsert);
		btnInsert.setText("Insert");
		
		btnAfter = new Button(grpFireEvent, SWT.RADIO);
		btnAfter.setText("After");
		btnAfter.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (btnAfter.getSelection()) {
					((WTrigger)wizardStructure.getNewObject()).setFire(Fire.AFTER);
				}
			}
		});
		
		btnUpdate = new Button(grpFireEvent, SWT.CHECK);
		btnUpdate.setText("Update");
		btnUpdate.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// For example, Update checked with Instead of selected gives true && false, so the
				// columns stay disabled. The binding is then pushed from widget to model so the
				// event choice reaches the trigger.
				setColumnsEnabled(btnUpdate.getSelection() && !btnInsteadOf.getSelection());
				validate();
				insertBinding.updateTargetToModel();
			}
		});
		
		btnInsteadOf = new Button(grpFireEvent, SWT.RADIO);
		btnInsteadOf.setText("Instead of");
		btnInsteadOf.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (btnInsteadOf.getSelection()) {
					((WTrigger)wizardStructure.getNewObject()).setFire(Fire.INSTEAD_OF);
				}
				// This also runs when Instead of loses its selection, so switching from Instead of
				// to Before or After re-enables the columns if Update is checked.
				setColumnsEnabled(btnUpdate.getSelection() && !btnInsteadOf.getSelection());
				validate();
			}
		});
		
		btnDelete = new Button(grpFireEvent, SWT.CHECK);
		// The empty label fills the grid cell left after Delete, keeping the two-column rows
		// aligned.
		new Label(grpFireEvent,SWT.NONE);
		btnDelete.setText("Delete");
		btnDelete.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Delete has no effect on the column list, so it only pushes the binding to the
				// model.
				insertBinding.updateTargetToModel();
			}
		});
		
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		
		// The buttons exist only after super.createControl has built the options, so the validator
		// is given them here.
		validatorEvent.setCurrentValidatingButtons(new Button[]{btnInsert, btnDelete, btnUpdate});
		columnsViewer.addSelectionChangedListener(event -> validate());
		// Update starts unchecked, so the column list starts disabled.
		setColumnsEnabled(btnUpdate.getSelection());
		initDataBindings();
		refreshViews();
		initViewerListeners();
		initializeCellEditing();
		// Runs last so the page reports the status of a binding context whose bindings are already
		// created.
		WizardPageSupport.create(this, getBindingContext());
	}
	
	@Override
	public void validatePage() {
		super.validatePage();
		
		// The null checks cover a call made before createTriggerOptions has built the buttons. If
		// no radio is selected, Fire keeps its previous value.
		if (btnBefore != null && btnBefore.getSelection()) {
			((WTrigger)wizardStructure.getNewObject()).setFire(Fire.BEFORE);
		} else if (btnAfter != null && btnAfter.getSelection()) {
			((WTrigger)wizardStructure.getNewObject()).setFire(Fire.AFTER);
		} else if(btnInsteadOf != null && btnInsteadOf.getSelection()) {
			((WTrigger)wizardStructure.getNewObject()).setFire(Fire.INSTEAD_OF);
		}
	}
	
	/**
	 * Reacts only to RESOLVED events. It fetches the view collection again and sets the combo
	 * input through asyncExec, because the event may arrive on the loading thread rather than the
	 * UI thread.
	 */
	ICollectionListener viewCollectionListener = (CollectionEvent event) -> {
		if (event.type == ICollectionListener.CollectionEventType.RESOLVED) {
			final IDboCollection<? extends IQueryable> databaseModelViews= ((NewTriggerWizardStructure)wizardStructure).getDatabaseModelQueryables(ModelType.VIEW);
			E4Services.getUISynchronize().asyncExec(new CheckedWidgetRunnable(queryableComboViewer.getControl(), w ->  {
				queryableComboViewer.setInput(databaseModelViews.toArray());
			}));
		}
	};

	/**
	 * A null collection leaves the combo untouched, and a non-empty one fills it at once. An empty
	 * one is loaded in the background, and viewCollectionListener then fills the combo.
	 */
	public void refreshViews() {
		final IDboCollection<? extends IQueryable> databaseModelViews= ((NewTriggerWizardStructure)wizardStructure).getDatabaseModelQueryables(ModelType.VIEW);
		if (databaseModelViews == null) {
			return;
		}
		if (databaseModelViews.isEmpty()) {
			// Views not loaded yet: load them and let the listener fill the combo once resolved
			databaseModelViews.addListener(viewCollectionListener);
			try {
				// The load is forked to another thread and cannot be cancelled. If it fails or is
				// interrupted, the exception is only logged at debug level and the combo stays
				// empty.
				getRunnableContext().run(true, false, (IProgressMonitor monitor) -> {
					monitor.beginTask("Loading...", 1);
					databaseModelViews.load(LoadType.LOAD);
					monitor.done();
				});
				
			}
			catch (InvocationTargetException | InterruptedException e) {
				Logger.getLogger(getClass()).debug(e);
			}
		} else {
			queryableComboViewer.setInput(databaseModelViews.toArray());
		}
	}
	
	@Override
	public boolean isPageComplete() {
		final WPgTrigger trigger= (WPgTrigger)wizardStructure.getNewObject();
		// Only a view trigger needs the inherited completeness checks; any other trigger counts
		// this page as complete.
		if(trigger.isViewTrigger()) {
			return super.isPageComplete();
		}
		else {
			return true;
		}
	}

	@Override
	protected List<WCheckBoxDbObjectWrapper> getQueryableColumns() {
		return ((WTrigger)wizardStructure.getNewObject()).getViewColumns();
	}

	@Override
	protected IQueryable getSelectedQueryable() {
		// Finds the chosen view by the combo's text in the VIEW collection of the wizard
		// structure.
		return ((NewTriggerWizardStructure)wizardStructure).getDatabaseModelQueryables(ModelType.VIEW).get(getQueryableComboText());
	}

}
