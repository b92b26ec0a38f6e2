/*
 * Progress runnable that loads a container's collection for each given model type, adding one unit
 * of progress per type; areCollectionsLoaded lets callers skip running it when nothing is left to
 * load.
 */
package com.raldaro.toad.ui.wizards;

import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IModelClassProvider;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class NewDbWizardLoader implements IRunnableWithProgress {

	private final ModelType[] modelTypes;
	private final IDboContainer container;
	
	public NewDbWizardLoader(IModelClassProvider modelClassProvider, IDboContainer container, ModelType... modelTypes) {
		this.modelTypes = modelTypes;
		this.container = container;
	}
	
	public boolean areCollectionsLoaded() {
		for (ModelType modelType : modelTypes) {
			// Stops at the first unloaded collection; with no model types it returns true.
			if (!container.getCollection(modelType).isLoaded()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void run(IProgressMonitor monitor)
			throws InvocationTargetException, InterruptedException {
		monitor.beginTask("Loading objects...", modelTypes.length);
		try {
			for (ModelType modelType : modelTypes) {
				// Cancellation is checked only after each load, so a load in progress finishes and
				// only the remaining types are skipped.
				container.getCollection(modelType).load(LoadType.LOAD);
				monitor.worked(1);
				if (monitor.isCanceled()) {
					return;
				}
			}
		} finally {
			// Marks the task done even after a cancel return or an exception thrown by a load.
			monitor.done();
		}
	}
}
