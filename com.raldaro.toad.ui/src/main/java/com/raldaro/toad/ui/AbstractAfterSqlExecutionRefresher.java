/*
 * Turns a batch of executed SQL statements into reloads of cached database-object models and a
 * refresh of the schema-browser tree. refreshUiAfterDDL first calls getActions, which groups the
 * statements by target object into UpdatedModel keys, each with an UpdatedModelUiRefreshAction
 * holding flags. refresh then walks each entry and has refreshKnownModelType (and, only when that
 * returns true, refreshUnknownModelType) add items to a shared loadables set. It also queues UI
 * work, such as closing editors of dropped objects and refreshing the tree node. Subclasses supply
 * reloadIndexes and reloadConstraints and may override fixName.
 */
package com.raldaro.toad.ui;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.ILoadable;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.LoadingCollectionsObject;
import com.raldaro.toad.model.ModelName;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.views.E4ViewPart;
import com.raldaro.toad.util.functions.ObjectConditionResolver;
import com.raldaro.toad.util.string.Str;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;

public abstract class AbstractAfterSqlExecutionRefresher {
	/**
	 * Reset to null at the start of each refresh call and assigned inside the queued UI runnables,
	 * so it holds the model most recently handed to refreshSchemaBrowser.
	 */
	private UpdatedModel dboToBeRefreshedInSchemaBrowser;

	/**
	 * A drop alone is left out here, so a dropped object's own model is never reloaded, only its
	 * collection. isUpdateChildren is always false in the action class below.
	 */
	protected boolean doRefreshModel(final UpdatedModelUiRefreshAction action) {
		if (action.isCreate() || action.isAlter() || action.isRename() || action.isUpdateChildren()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Accepts every flag combination that doRefreshModel accepts, plus drop.
	 */
	protected boolean doRefreshSchemaBrowser(final UpdatedModelUiRefreshAction action) {
		if (action.isCreate() || action.isAlter() || action.isRename() || action.isDrop() || action.isUpdateChildren())
			return true;
		else
			return false;
	}

	/**
	 * Matching uses container and current name but ignores model type, so several statements on
	 * one object share a single action. The model type is computed even when a match is found, but
	 * only a new key uses it.
	 */
	private UpdatedModel findModifiedDbo(final Map<UpdatedModel, UpdatedModelUiRefreshAction> refreshActions, final IDboContainer container, final String name, final IExecutable command) {
		final ModelType modelType = getModelType(command, container, name);

		for (final UpdatedModel dbo : refreshActions.keySet()) {
			if (dbo.getContainer().equals(container) && dbo.getName().equals(name)) {
				return dbo;
			}
		}
		return new UpdatedModel(container, name, modelType);
	}

	/**
	 * Skips failed statements, SELECT chunks, invalid or missing model names, and statements whose
	 * container cannot be resolved.
	 */
	protected Map<UpdatedModel, UpdatedModelUiRefreshAction> getActions(final Collection<IExecutable> commands, final IConnector connector) {
		final Map<UpdatedModel, UpdatedModelUiRefreshAction> refreshActions = new HashMap<>();
		for (final IExecutable command : commands) {

			String containerName = null;
			final ModelName modelName = command.getChunkModelName();
			if (hasFailed(command))
				continue;

			if (command.getChunkType() == ChunkType.SELECT)
				continue;

			if (modelName == ModelName.INVALID)
				continue;

			if (modelName == null)
				continue;

			String name;

			// For "hr.emp" the container name is "hr" and the object name is "emp"; tokens after
			// the second are ignored. A single token is the object name, and the container comes
			// from metadata or the active container.
			if (modelName.getTokens().size() > 1) {
				name = fixName(modelName.getTokens().get(1).getName());
				containerName = modelName.getFirstTokenName();
			} else {
				name = fixName(modelName.getFirstTokenName());
			}

			final IDboContainer container = getExecutableContainer(connector, command, containerName);

			if (container == null)
				continue;
			final UpdatedModel modifiedDbo = findModifiedDbo(refreshActions, container, name, command);

			UpdatedModelUiRefreshAction action;
			// Flags accumulate across statements on the same object; for example, DROP followed by
			// CREATE leaves create set and drop cleared.
			if (!refreshActions.containsKey(modifiedDbo)) {
				action = new UpdatedModelUiRefreshAction();
				refreshActions.put(modifiedDbo, action);
			} else {
				action = refreshActions.get(modifiedDbo);
			}

			// A non-drop statement calls setReopen, which clears an earlier drop flag for the same
			// key, so statement order decides whether drop survives.
			if (command.getChunkType().isDrop()) {
				action.setDrop();
				// The word boundaries require "cascade" to appear as a separate word, either in
				// the middle or at the end of the source.
				if (command.getSource().toLowerCase().matches("(?s).*\\bcascade\\b.*"))
					action.setDropCascade();
			} else {
				action.setReopen();
			}

			if (command.getChunkType().isCreate()) {
				action.setCreate();
			}

			if (command.getChunkType().isDatasetUpdate()) {
				action.setDatasetUpdate();
			}

			if (command.getChunkType().isSelect()) {
				action.setSelect();
			}

			if (command.getChunkType().isAlter()) {
				action.setAlter();
			}

			// Looked up under the name as written in the statement, before any rename below
			// changes the key's name.
			final IDbo oldModel = getModelFromCollection(command, name, container);
			boolean isAlter = isAlterRename(command, oldModel);
			// For "alter table emp rename to staff" the key's name becomes "staff" while its
			// original name stays "emp". UpdatedModel does not override equals or hashCode, so
			// changing the name does not disturb the map lookup. A later statement naming "staff"
			// then matches this key.
			if (command.getChunkType().isRename() || isAlter) {
				action.setRename();
				if (isAlter) {
					action.setAlter();
				}

				// the new name is the last word of the statement
				modifiedDbo.setName(
						fixName(
								connector.getTextHelper()
										.makeUnquoted(command.getSource().split(" ")[command.getSource().split(" ").length - 1])));
			}
		}
		return refreshActions;
	}

	/**
	 * Resolution order: an explicit prefix from the statement, then the "CONTAINER" metadata, then
	 * the connector's active container or IDboContainer.EMPTY. A null from connector.getContainer
	 * makes getActions skip the statement.
	 */
	protected IDboContainer getExecutableContainer(final IConnector connector, final IExecutable command, final String containerName) {
		IDboContainer container = null;
		if (containerName == null) {
			final String containerFromExecutable = (String) command.getMetadata("CONTAINER");
			if (Str.isEmpty(containerFromExecutable)) {
				container = ActiveContainerService.getInstance().getCurrentContainer(connector).orElse(IDboContainer.EMPTY);
			} else {
				container = connector.getContainer(containerFromExecutable);
			}
		} else {
			container = connector.getContainer(containerName);
		}
		return container;
	}

	/**
	 * A command with no result counts as successful; only a result carrying an exception counts as
	 * failed.
	 */
	private boolean hasFailed(final IExecutable command) {
		if (command.getResult() != null) {
			if (command.getResult().getException() != null)
				return true;
		}
		return false;
	}

	/**
	 * Hook applied to every parsed object name and to the rename target; it returns the name
	 * unchanged by default.
	 */
	protected String fixName(final String name) {
		return name;
	}

	/**
	 * Tries the collection for the command's model type first, then every collection; the first
	 * match wins, and the result is null when nothing matches.
	 */
	private IDbo getModelFromCollection(final IExecutable command, final String name, final IDboContainer container) {
		IDboCollection<? extends IDbo> collection = container
				.getCollection(getModelType(command, container, name));
		if (collection.get(name) != null) {
			return collection.get(name);
		}
		for (final IDboCollection<IDbo> col : container.getCollections()) {
			if (col.get(name) != null) {
				return col.get(name);
			}
		}
		return null;
	}

	/**
	 * A defined model type on the chunk type wins. Otherwise the method returns the type of the
	 * first object with that name in any collection, and falls back to UNDEFINED.
	 */
	private ModelType getModelType(final IExecutable command, final IDboContainer container, final String objectName) {
		if (command.getChunkType().getModelType() == ModelType.UNDEFINED) {
			for (final IDboCollection<IDbo> collection : container.getCollections()) {
				if (collection.get(objectName) != null) {
					return collection.get(objectName).getType();
				}
			}
		} else {
			return command.getChunkType().getModelType();
		}
		return command.getChunkType().getModelType();
	}

	private boolean isAlterRename(final IExecutable command, final IDbo modifiedDbo) {
		if (modifiedDbo == null)
			return false;
		// A rename done through ALTER: the statement contains ' rename to '
		// and the model type hasn't changed.
		if (command.getChunkType().isAlter() && command.getChunkType().getModelType() == modifiedDbo.getType()) {
			if (command.getSource().toLowerCase().contains(" rename to "))
				return true;
		}
		return false;
	}

	/**
	 * Adds everything to reload for one object. Database and schema collections live in the parent
	 * of the container, not in the container itself. A cascade drop also reloads the whole
	 * container, since dependent objects may be gone too.
	 */
	protected boolean refreshKnownModelType(final UpdatedModelUiRefreshAction action, final String name, final IDboContainer container, final ModelType modelType, final Collection<ILoadable> loadables) {
		IDboCollection<? extends IDbo> collection = null;
		if (modelType == ModelType.DATABASE || modelType == ModelType.SCHEMA) {
			collection = container.getParent().getCollection(modelType);
		} else {
			collection = container.getCollection(modelType);
		}
		if (doRefreshSchemaBrowser(action)) {
			// A cascade drop adds the container in addition to the collection and model entries
			// below.
			if (action.isDropCascade())
				loadables.add(container);
			if (action.isDrop()) {
				// Tables, views and materialized views fall through into the INDEX case, so
				// reloadIndexes runs twice for them. Any other model type reloads only the
				// collection.
				switch (modelType)

				{
				case TABLE:
				case VIEW:
				case MATERIALIZED_VIEW:
					reloadConstraints(container, loadables);
					reloadIndexes(container, loadables);
					//$FALL-THROUGH$
				case INDEX:
					reloadIndexes(container, loadables);
					break;
				}
				// The affected collection is added for every drop, whatever the model type.
				loadables.add(collection);
			} else if (action.isRename()) {
				switch (modelType)

				{
				case TABLE:
				case VIEW:
				case MATERIALIZED_VIEW:
					loadables.add(collection);
					reloadConstraints(container, loadables);
					reloadIndexes(container, loadables);
					break;
				default:
					loadables.add(collection);
				}
			} else if (action.isUpdateChildren()) {
				switch (modelType)
				{
				case TABLE:
				case VIEW:
				case MATERIALIZED_VIEW:
					loadables.add(collection);
					reloadConstraints(container, loadables);
					reloadIndexes(container, loadables);
					break;
				default:
					loadables.add(collection);
				}
			} else {
				loadables.add(collection);
			}
		}
		if (doRefreshModel(action)) {
			// Tries the bare name first and then the qualified form, for example "hr.emp".
			IDbo model = collection.get(name);
			if (model == null)
				model = collection
						.get(container.getName() + "." + name);
			if (model != null)
				loadables.add(model);
		}
		// Always false, so refresh calls refreshUnknownModelType only if a subclass overrides this
		// method.
		return false;
	}

	protected abstract void reloadIndexes(IDboContainer container, Collection<ILoadable> loadables);

	protected abstract void reloadConstraints(IDboContainer container, Collection<ILoadable> loadables);

	/**
	 * Per-object flag set built by getActions. Flags are only ever set to true, except drop, which
	 * setReopen clears.
	 */
	public class UpdatedModelUiRefreshAction {
		private boolean isAlter = false;
		private boolean isCreate = false;
		private boolean isDatasetUpdate = false;
		private boolean isDrop = false;
		private boolean isDropCascade = false;
		private boolean isRename = false;
		private boolean isSelect = false;
		private boolean isSet = false;
		private final boolean dropChildren = false;

		public boolean isAlter() {
			return isAlter;
		}

		public boolean isCreate() {
			return isCreate;
		}

		public boolean isDatasetUpdate() {
			return isDatasetUpdate;
		}

		public boolean isDrop() {
			return isDrop;
		}

		public boolean isDropCascade() {
			return isDropCascade;
		}

		public boolean isRename() {
			return isRename;
		}

		public void setAlter() {
			isAlter = true;
		}

		public void setCreate() {
			isCreate = true;
		}

		public void setDatasetUpdate() {
			isDatasetUpdate = true;
		}

		public void setDrop() {
			isDrop = true;
		}

		public void setDropCascade() {
			isDropCascade = true;
		}

		public void setRename() {
			isRename = true;
		}

		/**
		 * Called for every non-drop statement, undoing an earlier drop flag on the same object.
		 */
		public void setReopen() {
			isDrop = false;
		}

		public boolean isSelect() {
			return isSelect;
		}

		public void setSelect() {
			isSelect = true;
		}

		public boolean isUpdateChildren() {
			return false;
		}

		public boolean isSet() {
			return isSet;
		}

		public void setSet() {
			isSet = true;
		}
	}

	/**
	 * Refreshes the tree node of the object found by name, or the container node when no model is
	 * found. This happens only when the object explorer is open and its viewer is a TreeViewer.
	 */
	private void refreshSchemaBrowser(final UpdatedModel modifiedDbo) {
		Optional<E4ViewPart> viewPart = E4Services.getViewService().findObjectExplorer();
		viewPart.ifPresent(view -> {
			Object viewer = view.getAdapter(Viewer.class);
			if (viewer instanceof TreeViewer) {
				final IDbo dbo = findModel(null, modifiedDbo);
				((TreeViewer) viewer).refresh(dbo != null ? dbo : modifiedDbo.getContainer());
			}
		});
	}

	/**
	 * Order matters: actions are built first, then loadables are collected, and reloads run only
	 * after refresh has queued its UI work.
	 */
	public final void refreshUiAfterDDL(final Collection<IExecutable> commands, final IConnector connector) {
		Set<ILoadable> loadables = new HashSet<>();
		final Map<UpdatedModel, UpdatedModelUiRefreshAction> refreshActions = getActions(commands, connector);

		refresh(commands, connector, loadables, refreshActions);

		loadables.forEach(this::reload);
	}

	/**
	 * Reloads only loadables that are already loaded; unloaded ones are skipped.
	 */
	private void reload(ILoadable l) {
		ObjectConditionResolver.of(l, ILoadable::isLoaded).ifTrue(x -> x.load(LoadType.RELOAD));
	}

	protected void refresh(final Collection<IExecutable> commands, final IConnector connector,
			final Set<ILoadable> loadables, final Map<UpdatedModel, UpdatedModelUiRefreshAction> refreshActions) {
		dboToBeRefreshedInSchemaBrowser = null;

		for (Map.Entry<UpdatedModel, UpdatedModelUiRefreshAction> modifiedDboEntry : refreshActions.entrySet()) {
			UpdatedModel updatedModel = modifiedDboEntry.getKey();
			IDboContainer container = updatedModel.getContainer();

			String name = updatedModel.getOriginalName();
			ModelType modelType = updatedModel.getModelType();
			// Looked up under the original name and captured for the queued runnable, so the
			// editor of a dropped object can still be found.
			final IDbo model = container.find(name, true, modelType);

			if (refreshKnownModelType(modifiedDboEntry.getValue(), updatedModel.getName(), container, modelType,
					loadables)) {
				refreshUnknownModelType(modifiedDboEntry.getValue(), updatedModel.getName(), container, loadables);
			}

			IDbo newModel = container.find(updatedModel.getName(), true, modelType);

			if (newModel == null) {
				newModel = container.find(container.getName() + "." + name, true, modelType);
			}

			// Queued on the UI thread; it runs after this loop and may run after the reloads in
			// refreshUiAfterDDL.
			E4Services.getUISynchronize().asyncExec(() -> {
				final UpdatedModelUiRefreshAction action = modifiedDboEntry.getValue();
				// Editors of dropped objects are saved with a confirmation prompt and hidden only
				// when saving succeeds. LoadingCollectionsObject placeholders are excluded.
				if (action.isDrop && !(model instanceof LoadingCollectionsObject)) {
					E4Services.getEditorsService().getOpenedDetailBrowser(model).ifPresent(part -> {

						EPartService partService = E4Services.getPartService();
						if (partService.savePart(part, true)) {
							partService.hidePart(part);
						}
					});
				}

				// Dataset updates and selects leave the schema browser tree untouched.
				if (!action.isDatasetUpdate() && !action.isSelect()) {
					dboToBeRefreshedInSchemaBrowser = updatedModel;

					if (dboToBeRefreshedInSchemaBrowser != null)
						refreshSchemaBrowser(dboToBeRefreshedInSchemaBrowser);
				}
			});
		}
	}

	/**
	 * When the name equals the container's own name, the container itself changed, so its parent
	 * is reloaded. Otherwise the first collection holding the name is used, and a cascade drop
	 * reloads the whole container instead of that collection.
	 */
	private void refreshUnknownModelType(final UpdatedModelUiRefreshAction action,
			final String name, final IDboContainer container, final Collection<ILoadable> loadables)

	{
		if (!name.equals(container.getName())) {
			for (final IDboCollection<? extends IDbo> col : container.getCollections()) {
				IDbo model = col.get(name);
				if (model != null) {
					if (doRefreshSchemaBrowser(action)) {
						if (action.isDropCascade())
							loadables.add(container);
						else
							loadables.add(col);
					}
					if (doRefreshModel(action))
						loadables.add(model);
					return;
				}
			}
		} else {
			loadables.add(container.getParent());
		}
	}

	/**
	 * The connector parameter is not used. The lookup tries the current name first, then the
	 * container-qualified form.
	 */
	public IDbo findModel(final IConnector connector, final UpdatedModel updatedModel) {

		IDbo dbo = updatedModel.getContainer().find(updatedModel.getName(), true, updatedModel.getModelType());
		if (dbo == null)
			dbo = updatedModel.getContainer().find(updatedModel.getContainer().getName() + "." + updatedModel.getName(),
					true,
					updatedModel.getModelType());
		return dbo;
	}

	/**
	 * Map key for one affected object. Equality is by identity, and originalName is fixed at
	 * construction while name may change on rename.
	 */
	public class UpdatedModel {
		private IDboContainer container;
		private ModelType modelType;
		private String name;
		private final String originalName;

		public UpdatedModel(final IDboContainer container, final String name, final ModelType modelType) {
			this.setContainer(container);
			this.setName(name);
			this.setModelType(modelType);
			this.originalName = name;
		}

		public IDboContainer getContainer() {
			return container;
		}

		public ModelType getModelType() {
			return modelType;
		}

		public String getName() {
			return name;
		}

		public String getOriginalName() {
			return originalName;
		}

		public void setContainer(final IDboContainer container) {
			this.container = container;
		}

		public void setModelType(final ModelType modelType) {
			this.modelType = modelType;
		}

		public void setName(final String name) {
			this.name = name;
		}

	}

}
