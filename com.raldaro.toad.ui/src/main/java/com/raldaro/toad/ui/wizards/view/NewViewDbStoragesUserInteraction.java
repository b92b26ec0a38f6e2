/*
 * Lets the user add tables to and remove tables from the view being built by the wizard, keeping
 * the view model and the inherited observableList in step. addNewDbStorages opens a selection
 * dialog and then runs addSelectedDbStorages through the produced IRunnableContext, so the work
 * reports progress and can be cancelled. addReferencedDatabaseObjects does the same for tables
 * referenced by one selected table, turning the dialog result into joins in addReferences. Both
 * add paths wrap their changes in a ListChangeTransaction, started with the inherited
 * viewInputChangeListener, so listeners are notified once when it finishes. Subclasses supply the
 * dialog parent shell.
 */
package com.raldaro.toad.ui.wizards.view;

import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.wizards.ManualSortingListUserInteraction;
import com.raldaro.toad.ui.wizards.model.ISelectableDboListItem;
import com.raldaro.toad.ui.wizards.model.databinding.observable.ListChangeTransaction;
import com.raldaro.toad.ui.wizards.model.databinding.observable.PageViewerInputChangeListener;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;
import com.raldaro.toad.ui.wizards.model.view.QueryJoin;
import com.raldaro.toad.ui.wizards.model.view.WDbView;
import com.raldaro.toad.ui.wizards.model.view.WSelectableAliasedDbo;
import com.raldaro.toad.ui.wizards.view.dialogs.AddDbStoragesDialog;
import com.raldaro.toad.ui.wizards.view.dialogs.AddReferencedTableDialog;
import com.raldaro.toad.util.logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.glassfish.jersey.internal.util.Producer;

public abstract class NewViewDbStoragesUserInteraction extends ManualSortingListUserInteraction {

	private static final Logger logger = Logger.getLogger(NewViewDbStoragesUserInteraction.class);

	/**
	 * Called anew for each operation, so each run uses whatever context the producer returns at
	 * that moment.
	 */
	private final Producer<IRunnableContext> runnableContextProducer;
	
	public NewViewDbStoragesUserInteraction(Producer<IRunnableContext> runnableContextProducer) {
		this.runnableContextProducer = runnableContextProducer;	
	}
	
	public void addNewDbStorages(NewSchemaBrowserDbObjectWizardStructure wizardStructure) {
		AddDbStoragesDialog dlgAddition = new AddDbStoragesDialog(getParentShell());
		dlgAddition.setWizardStructure(wizardStructure);
		if (dlgAddition.open() == Window.OK) {
			try {
				// Runs in the calling thread (fork false) with cancel enabled; failures or
				// interruption are only logged, not rethrown to the caller.
				runnableContextProducer.call().run(
					false,
					true,
					monitor -> addSelectedDbStorages(monitor, dlgAddition, wizardStructure) 
				);
			} catch (InvocationTargetException | InterruptedException e) {
				logger.error(e);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private void addSelectedDbStorages(IProgressMonitor monitor, AddDbStoragesDialog dlgAddition, NewSchemaBrowserDbObjectWizardStructure wizardStructure) {
    	// Each inner list is one group of candidate items; total work is every item, selected or
    	// not, because addSelectedDbStorage calls worked(1) for each. Example: groups of 3 and 2
    	// items give 5 units.
    	List<List<ISelectableDboListItem>> newDbStorages = dlgAddition.getSelectedObjects();
    	int count = 0;
    	for(List<ISelectableDboListItem> dbStorage : newDbStorages) {
    		count += dbStorage.size();
    	}
    	monitor.beginTask("Adding New Tables", count);
    	
    	// Opening the transaction before the loop lets the per-item addListChange calls be
    	// batched; the finally block finishes it inside the list's realm even if an add throws or
    	// the user cancels.
    	ListChangeTransaction.getInstance().startTransaction(observableList, (PageViewerInputChangeListener)viewInputChangeListener);
    	try {
	        for (List<ISelectableDboListItem> newDbStorage : newDbStorages) {
				WDbView viewToCreate = (WDbView)wizardStructure.getNewObject();
				addSelectedDbStorage(newDbStorage, viewToCreate, monitor);
	        }
    	} finally {
    		//Notify listeners of all added items
    		observableList.getRealm().exec(() -> ListChangeTransaction.getInstance().finish());
    		monitor.done();
    	}
	}

	public void addReferencedDatabaseObjects(ISelection selection, WDbView viewToCreate) {
		IStructuredSelection structuredSelection = (IStructuredSelection) selection;
		// Only a selection of exactly one element proceeds; empty or multiple selections do
		// nothing.
		if (!structuredSelection.isEmpty() && structuredSelection.size() == 1) {
			try {
				// The dialog is built inside the runnable so setReferentObject can report on its
				// monitor.
				runnableContextProducer.call().run(false, true, monitor -> {
					WSelectableAliasedDbo dbo = (WSelectableAliasedDbo) structuredSelection.getFirstElement();
					AddReferencedTableDialog addReferencedTablesDialog = new AddReferencedTableDialog(getParentShell());
					addReferencedTablesDialog.setReferentObject(dbo, monitor);
					if (addReferencedTablesDialog.open() == Window.OK) {
						List<QueryJoin> newJoins = addReferencedTablesDialog.createQueryJoins(viewToCreate);
						addReferences(newJoins, viewToCreate);
					}
				});
			} catch (InvocationTargetException | InterruptedException e) {
				logger.error(e);
			}
		}
	}

	/**
	 * Each join's second storage is the newly referenced table: it is bound to the view and given
	 * an alias against the current storages before its join conditions are updated and the join
	 * and storage are added. columnsChanged runs once, after the transaction finishes.
	 */
	private void addReferences(List<QueryJoin> createdJoins, WDbView viewToCreate) {
		ListChangeTransaction.getInstance().startTransaction(observableList, (PageViewerInputChangeListener)viewInputChangeListener);
		try {
			for (QueryJoin join : createdJoins) {
				WSelectableAliasedDbo dbStorage = join.getDbStorage2();
				dbStorage.setView(viewToCreate);
				viewToCreate.generateDbStorageAliasName(viewToCreate.getDbStorages(), dbStorage);
				join.updateJoinConditions(viewToCreate);
				viewToCreate.getJoinsObservable().add(join);
				observableList.add(dbStorage);
				ListChangeTransaction.getInstance().addListChange(true, dbStorage);
			}
		} finally {
			ListChangeTransaction.getInstance().finish();
		}
		viewToCreate.columnsChanged();
	}
	
	private void addSelectedDbStorage(List<ISelectableDboListItem> currentItems, WDbView viewToCreate, IProgressMonitor monitor) {
        for (ISelectableDboListItem currentItem : currentItems) {
        	// On cancel the remaining items of this group are skipped; items already added stay in
        	// the view and list.
        	if (monitor.isCanceled())
        		return;
            if (currentItem.getIsSelected()) {
            	monitor.subTask("Adding " + currentItem.getDbo().getScriptName(true));
            	
                ((WSelectableAliasedDbo)currentItem).setView(viewToCreate);
                // The alias is generated before addDbStorage, so it is computed against the
                // storages already present.
                viewToCreate.generateDbStorageAliasName(viewToCreate.getDbStorages(), (WSelectableAliasedDbo)currentItem);
				viewToCreate.addDbStorage((WSelectableAliasedDbo)currentItem, true);
				
                ListChangeTransaction.getInstance().addListChange(true, currentItem);
				// The list add runs in the observable's realm, while the view model was already
				// updated on the calling thread.
				observableList.getRealm().exec(() -> {
					observableList.add(currentItem);
				});
				//All Synchronous
				E4Services.getUISynchronize().syncExec(viewToCreate::columnsChanged);
            }
            // Counted for unselected items too, matching the total set in addSelectedDbStorages.
            monitor.worked(1);
        }
	}

	protected abstract Shell getParentShell();


	/**
	 * Every selected object is removed from the view first, then all are dropped from the list in
	 * one call, and columnsChanged fires once; an empty selection changes nothing.
	 */
	public void removeDbStorages(ISelection selection, WDbView viewToCreate) {
		if (!selection.isEmpty()) {
			List<?> selectedObjects = ((IStructuredSelection) selection).toList();
			for (Object object : selectedObjects) {
				viewToCreate.removeDbStorage((WSelectableAliasedDbo) object);
			}
			observableList.removeAll(selectedObjects);
			viewToCreate.columnsChanged();
		}
	}

}
