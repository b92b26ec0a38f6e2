/*
 * Runs a schema comparison for one database object type and stores the differences found in the
 * shared editor input. run first clears earlier differences for the type and loads the models if
 * needed. It then compares the source and target containers, passing along user mappings that are
 * still valid. Difference types the user chose to ignore are filtered out before the result is
 * added to the input. Progress uses two units, one for loading and one for comparing. The job is
 * an interactive system job that cancels itself after the workbench shuts down.
 */
package com.raldaro.toad.compare.ui.jobs;

import com.raldaro.toad.compare.ComparePlugin;
import com.raldaro.toad.compare.NonUiCompareHelper;
import com.raldaro.toad.compare.load.LoadManager;
import com.raldaro.toad.compare.load.ModelLoadException;
import com.raldaro.toad.compare.ui.CompareUiPlugin;
import com.raldaro.toad.compare.ui.CompareUiRegistry;
import com.raldaro.toad.compare.ui.ICompareUI;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.images.CompareImageAdapter;
import com.raldaro.toad.compare.util.DifferenceFilter;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceTypeRegistry;
import com.raldaro.toad.dbmodel.platform.IPlatform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressConstants;

public class CompareJob extends Job {

	private SchemaCompareEditorInput input;
	private DatabaseObjectType type;

	public CompareJob(String name, DatabaseObjectType type, SchemaCompareEditorInput input) {
		super(name);
		this.input = input;
		this.type = type;

		setProperty(IProgressConstants.ICON_PROPERTY, CompareImageAdapter.DATABASE_COMPARE.getImageDescriptor());
		setPriority(Job.INTERACTIVE);
		setSystem(true);

		// A listener is registered for each job instance. Because preShutdown returns true, it
		// never vetoes shutdown.
		PlatformUI.getWorkbench().addWorkbenchListener(new IWorkbenchListener() {

			@Override
			public void postShutdown(IWorkbench workbench) {
				cancel();
			}

			@Override
			public boolean preShutdown(IWorkbench workbench, boolean forced) {
				return true;
			}

		});
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		monitor.beginTask(getName(), 2);

		LoadManager loadManager = input.getLoadManager();
		// Old results are cleared before loading, so they are gone even if the load fails or is
		// cancelled.
		clearDiferences(input.getDifference(type));
		if (!loadManager.isLoaded(type)) {
			monitor.subTask("Loading models...");
			try {
				loadManager.load(Arrays.asList(type));
			} catch (ModelLoadException e) {
				monitor.done();
				// A load failure is reported as CANCEL with the exception attached, not as ERROR.
				// hasError still reports it because the status carries the exception.
				return new Status(Status.CANCEL, ComparePlugin.getDefault().getBundle().getSymbolicName(), e.getMessage(), e);
			}

			monitor.worked(1);
			if (monitor.isCanceled()) {
				monitor.done();
				return Status.CANCEL_STATUS;
			}
			if (loadManager.isLoaded(type)) {
				doCompare();
				monitor.worked(1);
			} else {
				// If the load returned normally but the type is still not loaded, the monitor is
				// marked cancelled, so the check below returns CANCEL_STATUS.
				monitor.setCanceled(true);
			}
		} else {
			doCompare();
			// When the models are already loaded, both units of work are reported at once after
			// the compare.
			monitor.worked(2);
		}

		if (monitor.isCanceled()) {
			monitor.done();
			return Status.CANCEL_STATUS;
		}

		monitor.done();
		return Status.OK_STATUS;
	}

	private void doCompare() {
		NonUiCompareHelper helper = new NonUiCompareHelper();

		Map<DatabaseObjectType, List<IModelDifference>> diffs = helper.searchForDiffs(input.getSourceContainer(), input.getTargetContainer(),
				input.getCompareUISettings().getCompareSettings(), Arrays.asList(type), getMappedObjects());
		filterOutDifferenceTypes(diffs);

		input.addDifferences(diffs);
	}

	/**
	 * Builds the mapping argument for the compare, holding only this job's type. Mapping pairs
	 * whose source or target object is no longer in its container are removed from the difference
	 * first. If there is no difference or no mappings, an empty map is used.
	 */
	private EnumMap<DatabaseObjectType, Map<IContainedObject, IContainedObject>> getMappedObjects() {
		EnumMap<DatabaseObjectType, Map<IContainedObject, IContainedObject>> mapped = new EnumMap<>(DatabaseObjectType.class);
		Map<IContainedObject, IContainedObject> objects = new HashMap<>();

		IObjectDifference difference = input.getDifference(type);
		if (difference != null && difference.getMappedObjects() != null) {
			// The stale keys are collected into a list before removal, so the mapping map is not
			// changed while it is being streamed.
			difference.getMappedObjects().entrySet()
					.stream()
					.filter(e -> !checkObjectExists(e.getKey(), e.getValue()))
					.map(k -> k.getKey())
					.collect(Collectors.toList())
					.forEach(difference::removeMappedObject);
			objects = difference.getMappedObjects();
		}

		mapped.put(type, objects);
		return mapped;
	}

	/**
	 * Both ends must still exist: the source object in the source container and the target object
	 * in the target container, for this type.
	 */
	private boolean checkObjectExists(IContainedObject srcObject, IContainedObject tgtObject) {
		if (input.getSourceContainer().getCollection(type).contains(srcObject)
				&& input.getTargetContainer().getCollection(type).contains(tgtObject)) {
			return true;
		}
		return false;
	}

	private void clearDiferences(IObjectDifference differences) {
		if (differences == null) {
			return;
		}
		// Removes the old differences as well as the current ones.
		differences.clearOldDifferences(true);
		differences.clear();
	}

	@SuppressWarnings("restriction")
	private void filterOutDifferenceTypes(Map<DatabaseObjectType, List<IModelDifference>> diffs) {
		IPlatform platform = input.getSourceContainer().getDbModel().getPlatform();
		ICompareUI compareUi = CompareUiRegistry.getInstance().getCompareUI(platform);

		// Ignore flags are read from the dialog settings section named by the platform's compare
		// UI.
		IDialogSettings settings = CompareUiPlugin.getSettings(compareUi.getIgnoreDifferenceTypeSettingsId());

		DifferenceType[] diffTypes = DifferenceTypeRegistry.getInstance().getDifferenceTypes(platform.getDbSystem());
		List<DifferenceType> types = new ArrayList<>();
		for (DifferenceType diffType : diffTypes) {
			// A difference type is ignored when its setting, keyed by the enum name, reads true.
			if (settings.getBoolean(diffType.name())) {
				types.add(diffType);
			}
		}

		DifferenceFilter.filterIgnorredDiffTypes(diffs, types);
	}

	public DatabaseObjectType getType() {
		return type;
	}

	/**
	 * Returns false while the job has no result yet, and true when the finished status carries an
	 * exception, such as the CANCEL status built on a load failure.
	 */
	public boolean hasError() {
		if (getResult() == null) {
			return false;
		} else {
			if (getResult().getException() != null) {
				return true;
			}
		}

		return false;
	}

}
