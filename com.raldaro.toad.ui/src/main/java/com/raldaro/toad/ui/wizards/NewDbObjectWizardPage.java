/*
 * Abstract base for wizard pages that build a new database object held in a shared wizard
 * structure; subclasses create the controls. Any property change on the new object stamps the
 * current time into an extra observable, which is added to the code-preview observables so the
 * preview follows edits. Showing the page triggers validation. Before a subclass uses collections,
 * it can load them through a loader that runs in the wizard container with progress and is skipped
 * when everything is already loaded.
 */
package com.raldaro.toad.ui.wizards;

import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.progress.IRunnableContextProvider;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;
import com.raldaro.toad.ui.wizards.model.validators.CellEditorValidationStatusProvider;
import com.raldaro.toad.util.logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.swt.widgets.Composite;

public abstract class NewDbObjectWizardPage extends AbstractCodePreviewWizardPage implements IRunnableContextProvider {

	protected NewDbObjectWizardPage(String pageName) {
		super(pageName);
	}

	/**
	 * Read through getWizardStructure; it must be assigned before getCodePreviewObservableValues
	 * or loadCollectionsWithProgress run, since both dereference it.
	 */
	protected NewSchemaBrowserDbObjectWizardStructure wizardStructure;

	public abstract void createControl(Composite parent);

	@Override
	public CellEditorValidationStatusProvider getCurrentCellValidationProvider() {
		return null;
	}

	public final NewSchemaBrowserDbObjectWizardStructure getWizardStructure() {
		return wizardStructure;
	}

	@Override
	public List<IObservable> getCodePreviewObservableValues() {
		WritableValue value = new WritableValue();
		// Each change sets a new timestamp, so the value differs from the last one and observers
		// of the preview list see a change.
		getWizardStructure().getNewObject().addPropertyChangeListener((evt) -> value.setValue(System.currentTimeMillis()));
		List<IObservable> codePreviewObservableValues = super.getCodePreviewObservableValues();
		codePreviewObservableValues.add(value);
		return codePreviewObservableValues;
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Validation runs only when the page is shown, not when it is hidden.
		if (visible) {
			validatePage();
		}
	}

	public void updateControl(Object sender) {
		getWizard().getBindingContext().updateModels();
	}

	public void validatePage() {}

	@Override
	public IRunnableContext getRunnableContext() {
		// Falls back to a context that shows no progress while the page has no wizard or the
		// wizard has no container yet, so the method never returns null.
		if (getWizard() == null) {
			return new NullProgressMonitorRunnable();
		} else if (getWizard().getContainer() == null) {
			return new NullProgressMonitorRunnable();
		} else {
			return getWizard().getContainer();
		}
	}

	/**
	 * Loads model objects with progress monitor.
	 *
	 * @param container - database container owning objects
	 * @param modelTypes - types of objects to load
	 */
	protected void loadCollectionsWithProgress(IDboContainer container, ModelType... modelTypes) {
		NewDbWizardLoader loader = new NewDbWizardLoader(getWizardStructure().getConnector().getClassProvider(), container, modelTypes);
		// When every requested collection is already loaded, no progress dialog is opened.
		if (!loader.areCollectionsLoaded()) {
			try {
				// The first argument forks the loader onto a separate thread; the second lets the
				// user cancel it.
				getContainer().run(true, true, loader);
			} catch (InvocationTargetException e) {
				Logger.getLogger(getClass()).error(e);
			} catch (InterruptedException e) {
				Logger.getLogger(getClass()).error(e);
				// Restores the interrupt flag that was cleared when InterruptedException was
				// thrown.
				Thread.currentThread().interrupt();
			}
		}
	}
}
