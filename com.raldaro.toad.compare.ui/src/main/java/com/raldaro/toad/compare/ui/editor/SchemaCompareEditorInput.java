/*
 * Holds everything a schema compare editor needs for one comparison: the source and target model
 * containers with their connectors, a LoadManager and CompareManager built over them, and a list
 * of per-type differences that acts as the root of the difference tree. Instances are created only
 * through the nested Builder, which feeds the private constructors. Those constructors hook three
 * listeners onto the compare settings. One reruns the comparison in the background on any change,
 * and two switch dependent collections of each model on or off for loading. Differences are seeded
 * once from the platform's difference provider. Later model differences are spread into them by
 * object type, and every change is reported to the registered input-changed listeners. dispose()
 * must be called to unhook the settings listeners and dispose the compare manager.
 */
package com.raldaro.toad.compare.ui.editor;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.helper.IDifferenceItemsPreResolver;
import com.raldaro.toad.compare.helper.SchemaCompareDifferencePreresolver;
import com.raldaro.toad.compare.load.IModelLoader;
import com.raldaro.toad.compare.load.LoadManager;
import com.raldaro.toad.compare.settings.CompareUISettings;
import com.raldaro.toad.compare.ui.CompareUiRegistry;
import com.raldaro.toad.compare.ui.ICompareUI;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.compare.ui.editor.e4.handlers.OpenCompareModelDeclarationHandler;
import com.raldaro.toad.compare.ui.event.BeforeCompareStartEvent;
import com.raldaro.toad.compare.ui.images.CompareImageAdapter;
import com.raldaro.toad.compare.ui.viewer.ITreeItem;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.ui.editor.IPartInput;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.images.api.ImageRegistryWrapper;
import com.raldaro.toad.util.CollectionUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.CompareEditorInput;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IPersistableElement;

/**
 * Represents whole editor for schema compare functionality. It has two trees and display differences
 *
 */
public class SchemaCompareEditorInput extends CompareEditorInput
  implements ITreeItem, IPartInput
{
	/**
	 * Collects optional settings around four required values: both containers and both loaders.
	 * Every other field starts with a usable default except compareSettings, restoreSettings,
	 * compareInputContext and filePath, which stay null unless set. A null compareSettings is
	 * later replaced by the platform default, so leaving it unset is allowed.
	 */
	public static class Builder
	{
		private final IModelLoader srcModelLoader;
		private final IModelLoader tgtModelLoader;
		private final IContainer targetDbModel;
		private final IContainer sourceDbModel;

		private String comparisonName = "Schema Compare";
		private String srcModelName = "";
		private String tgtModelName = "";
		private String srcImage = ImageAdapter.SCHEMA_SOURCE.getName();
		private String tgtImage = ImageAdapter.SCHEMA_TARGET.getName();
		private IDeployStrategy srcDeployStrategy = IDeployStrategy.DEFAULT;
		private IDeployStrategy tgtDeployStrategy = IDeployStrategy.DEFAULT;
		private CompareUISettings compareSettings;
		private SchemaCompareEditorRestoreSettings restoreSettings;
		private boolean includeInCompareHistory = true;
		private IOpenModelStrategy srcOpenModelStrategy = new OpenCompareModelDeclarationHandler.OpenModelStrategy();
		private IOpenModelStrategy tgtOpenModelStrategy = new OpenCompareModelDeclarationHandler.OpenModelStrategy();
		private IDifferenceItemsPreResolver preResolver = new SchemaCompareDifferencePreresolver();
		private ICompareInputContext compareInputContext;
		private String titleImage = CompareImageAdapter.DATABASE_COMPARE.getName();
		private String filePath;
		private boolean isSingleDiffItemResolveAllowed = true;

		/**
		 * Only stores the references; a null container surfaces later, when the editor input's
		 * constructor reads its db model.
		 */
		public Builder(final IContainer srcModel, final IContainer tgtModel, final IModelLoader srcLoader, final IModelLoader tgtLoader)
		{
			this.sourceDbModel = srcModel;
			this.targetDbModel = tgtModel;
			this.srcModelLoader = srcLoader;
			this.tgtModelLoader = tgtLoader;
		}

		public Builder filePath(final String filePath)
		{
			this.filePath = filePath;
			return this;
		}
		
		public Builder comparisonName(final String comparisonName)
		{
			this.comparisonName = comparisonName;
			return this;
		}

		public Builder srcImage(final String srcImage)
		{
			this.srcImage = srcImage;
			return this;
		}

		public Builder tgtImage(final String tgtImage)
		{
			this.tgtImage = tgtImage;
			return this;
		}

		public Builder srcDeployStrategy(final IDeployStrategy srcDeployStrategy)
		{
			this.srcDeployStrategy = srcDeployStrategy;
			return this;
		}

		public Builder tgtDeployStrategy(final IDeployStrategy tgtDeployStrategy)
		{
			this.tgtDeployStrategy = tgtDeployStrategy;
			return this;
		}

		public Builder compareSettings(final CompareUISettings compareUISettings)
		{
			this.compareSettings = compareUISettings;
			return this;
		}

		public Builder restoreSettings(final SchemaCompareEditorRestoreSettings restoreSettings)
		{
			this.restoreSettings = restoreSettings;
			return this;
		}
		
		public Builder srcModelName(final String srcModelName)
		{
			this.srcModelName = srcModelName;
			return this;
		}
		
		public Builder tgtModelName(final String tgtModelName)
		{
			this.tgtModelName = tgtModelName;
			return this;
		}
		
		public Builder preResolver(final IDifferenceItemsPreResolver preResolver)
		{
			this.preResolver = preResolver;
			return this;
		}

		public Builder includeInCompareHistory(final boolean includeInCompareHistory)
		{
			this.includeInCompareHistory = includeInCompareHistory;
			return this;
		}

		public Builder srcOpenModelStrategy(final IOpenModelStrategy strategy)
		{
			this.srcOpenModelStrategy = strategy;
			return this;
		}

		public Builder tgtOpenModelStrategy(final IOpenModelStrategy strategy)
		{
			this.tgtOpenModelStrategy = strategy;
			return this;
		}

		public Builder compareInputContext(final ICompareInputContext compareInputContext)
		{
		  this.compareInputContext = compareInputContext;
		  return this;
		}
		
		public Builder titleImage(final String titleImage)
		{
			this.titleImage = titleImage;
			return this;
		}

		public Builder singleDiffItemResolveAllowed(final boolean isSingleDiffItemResolveAllowed)
		{
			this.isSingleDiffItemResolveAllowed = isSingleDiffItemResolveAllowed;
			return this;
		}

		/**
		 * Each call creates a new input with its own managers and listeners, so each built
		 * instance needs its own dispose().
		 */
		public SchemaCompareEditorInput build()
		{
			return new SchemaCompareEditorInput(this);
		}
	}

	/**
	 * Compare setting changed listener. Restarts the compare asynchronously when compare settings change.
	 */
	private final class CompareSettingChangedListener implements PropertyChangeListener
	{
		/**
		 * Each property change schedules one full comparison on the common fork-join pool, so
		 * changing three settings in a row starts three comparisons. The event is sent first so
		 * subscribers can react before compare() begins on the same background thread.
		 */
		@Override
		public void propertyChange(final PropertyChangeEvent evt)
		{
			CompletableFuture.runAsync(() -> {
				EventBroker.getInstance().send(new BeforeCompareStartEvent());
				compareManager.compare();
			});

		}
	}

	private final List<ICompareInputChangedListener> listeners = new ArrayList<>();
	private IPersistableElement persistableElement;
	/**
	 * Derived from the high 64 bits of a random UUID; it is not the same value as editorId.
	 */
	private final long ID;

	private final IConnector sourceConnector;
	private final IConnector targetConnector;
	private final IContainer targetContainer;
	private final IContainer sourceContainer;
	private final LoadManager loadManager;
	private final CompareManager compareManager;
	private String comparisonName;
	private String srcModelName;
	private String tgtModelName;
	private String srcImage;
	private String tgtImage;
	private boolean includeInCompareHistory;

	private ICompareInputContext compareInputContext;

	private IDeployStrategy srcDeployStrategy;

	private IDeployStrategy tgtDeployStrategy;

	private IOpenModelStrategy srcOpenModelStrategy;
	private IOpenModelStrategy tgtOpenModelStrategy;

	/**
	 * Filled once during construction and then only appended to; the same list object is handed
	 * out by getDifferences().
	 */
	private final List<IObjectDifference> differences;
	/** The listener on compare settings changed */
	private final PropertyChangeListener compareSettingChangedListener = new CompareSettingChangedListener();
	private final DbModelCompareSettingsChangeListener targetDbModelCompareSettingChangedListener;
	private final DbModelCompareSettingsChangeListener sourceDbModelCompareSettingChangedListener;
	private final CompareUISettings compareSettings;
	private String titleImage;

	/**
	 * Creates new schema compare editor input
	 * 
	 * @param sourceContainer - source database model container
	 * @param targetContainer - target database model container
	 * @param compareSettings - compare settings
	 * @param srcModelLoader
	 * @param tgtModelLoader
	 */
	private SchemaCompareEditorInput(final IContainer sourceContainer, final IContainer targetContainer, final CompareUISettings compareSettings, final IModelLoader srcModelLoader, final IModelLoader tgtModelLoader,
	    final IDifferenceItemsPreResolver preResolver)
	{
		// The comparison itself is driven by CompareManager rather than the CompareConfiguration
		// passed here. Fields set by the Builder constructor (names, images, strategies and the
		// rest) are still null at this point. Code called from here that reads them through this
		// input therefore sees defaults.
		super(new CompareConfiguration());
		this.sourceConnector = sourceContainer.getDbModel().getConnector();
		this.sourceContainer = sourceContainer;
		this.targetConnector = targetContainer.getDbModel().getConnector();
		this.targetContainer = targetContainer;
		this.differences = new ArrayList<>();

		// The compare UI is chosen by the source model's platform only; the target's platform is
		// not consulted.
		final ICompareUI ui = CompareUiRegistry.getInstance().getCompareUI(sourceContainer.getDbModel().getPlatform());

		// When the caller passed no settings, the platform default from the compare UI is used.
		// That default is the object every listener below attaches to.
		this.compareSettings = compareSettings == null ? ui.getCompareSettings(true) : compareSettings;

		// Creating these listeners already applies every current setting to the containers'
		// dependent collections. For example, with comments ignored, comment collections are
		// marked as not to be loaded before any comparison runs.
		this.sourceDbModelCompareSettingChangedListener = new DbModelCompareSettingsChangeListener(sourceContainer, this.compareSettings.getCompareSettings());
		this.targetDbModelCompareSettingChangedListener = new DbModelCompareSettingsChangeListener(targetContainer, this.compareSettings.getCompareSettings());

		this.compareSettings.getCompareSettings().addPropertyChangeListener(compareSettingChangedListener);

		this.compareSettings.getCompareSettings().addPropertyChangeListener(sourceDbModelCompareSettingChangedListener);
		this.compareSettings.getCompareSettings().addPropertyChangeListener(targetDbModelCompareSettingChangedListener);


		// Two random inputs can in principle share this value because only half the UUID is kept;
		// editorId keeps the full UUID.
		this.ID = UUID.randomUUID().getMostSignificantBits();
		this.loadManager = new LoadManager(sourceContainer, targetContainer, srcModelLoader, tgtModelLoader);
		// Receives this input while it is still being constructed, before the Builder-supplied
		// fields are assigned.
		this.compareManager = new CompareManager(this, preResolver);
		
		// No input-changed listener can be registered yet, so the notification fired here reaches
		// nobody.
		this.addDifferences(ui.getDifferenceProvider().getDifferences(compareManager, sourceContainer, targetContainer));
	}

	private SchemaCompareEditorInput(final Builder builder)
	{
		// The main constructor must run first because it creates the managers and differences. The
		// Builder-only fields are copied afterwards.
		this(builder.sourceDbModel, builder.targetDbModel, builder.compareSettings, builder.srcModelLoader, builder.tgtModelLoader, builder.preResolver);
		this.srcDeployStrategy = builder.srcDeployStrategy;
		this.tgtDeployStrategy = builder.tgtDeployStrategy;
		this.comparisonName = builder.comparisonName;
		this.srcImage = builder.srcImage;
		this.tgtImage = builder.tgtImage;
		this.srcModelName = builder.srcModelName;
		this.tgtModelName = builder.tgtModelName;
		this.restoreSettings = builder.restoreSettings;
		this.includeInCompareHistory = builder.includeInCompareHistory;
		this.srcOpenModelStrategy = builder.srcOpenModelStrategy;
		this.tgtOpenModelStrategy = builder.tgtOpenModelStrategy;
		this.compareInputContext = builder.compareInputContext;
		this.titleImage = builder.titleImage;
		this.filePath = builder.filePath;
		this.isSindleDiffItemResolveAllowed = builder.isSingleDiffItemResolveAllowed;
	}

	private final Set<IConnectionListener> connectionListeners = new HashSet<>();
	private SchemaCompareEditorRestoreSettings restoreSettings;
	private String filePath;
	private boolean isSindleDiffItemResolveAllowed;
	
	/**
	 * Backed by a HashSet, so adding the same listener twice keeps a single entry.
	 */
	public void addConnectionListener(final SchemaCompareEditorInput.IConnectionListener listener)
	{
		this.connectionListeners.add(listener);
	}
	
	/**
	 * Keeps one container's compare-dependent collections in line with the settings by toggling
	 * whether each collection should be loaded.
	 */
	class DbModelCompareSettingsChangeListener implements PropertyChangeListener
	{
		private final IContainer container;
		private final CompareSettings settings;

		DbModelCompareSettingsChangeListener(final IContainer dbModel, final CompareSettings settings)
		{
			this.container = dbModel;
			this.settings = settings;
			for (final CompareSettings.CompareSetting setting : CompareSettings.CompareSetting.values())
				updateCollection(setting);
		}

		/**
		 * Only IGNORE_COMMENTS and IGNORE_PARTITIONS change anything; other settings leave their
		 * collections untouched. The load flag is the inverse of the ignore flag. Ignoring
		 * partitions (true) sets shouldBeLoaded(false) on every partition-dependent collection.
		 */
		private void updateCollection(final CompareSettings.CompareSetting setting)
		{
			for (@SuppressWarnings("rawtypes")
			final DbCollection c : container.getCompareDependentCollections(setting))
			{
				switch (setting)
				{
					case IGNORE_COMMENTS:
						c.setShouldBeLoaded(!settings.getIgnoreComments());
						break;

					case IGNORE_PARTITIONS:
						c.setShouldBeLoaded(!settings.getIgnorePartitions());
						break;

					default:
						break;
				}
			}
		}

		/**
		 * Property names that map to no CompareSetting give null and are skipped, so unrelated
		 * property changes are harmless here.
		 */
		@Override
		public void propertyChange(final PropertyChangeEvent evt)
		{
			final CompareSettings.CompareSetting setting = CompareSettings.CompareSetting.getSetting(evt.getPropertyName());
			if (setting != null)
			{
				updateCollection(setting);
			}
		}
	}

	/**
	 * Listener notified when the input changes
	 */
	public interface ICompareInputChangedListener
	{
		void inputChanged();
	}

	/**
	 * Context of the compare input
	 */
	public interface ICompareInputContext
	{
		String getName();

		String getId();
	}

	/**
	 * Listener for connection state changes of the compared models
	 */
	public interface IConnectionListener
	{
		void connectionStateChanged(boolean connected);
	}

	/**
	 * Returns source container for compare
	 * 
	 * @return source container
	 */
	public IContainer getSourceContainer()
	{
		return this.sourceContainer;
	}

	/**
	 * Returns target container for compare
	 * 
	 * @return target container
	 */
	public IContainer getTargetContainer()
	{
		return this.targetContainer;
	}

	/**
	 * Add differences to input
	 * 
	 * @param differences differences
	 */
	private synchronized void addDifferences(final List<IObjectDifference> differences)
	{
		for (final IObjectDifference diff : differences)
		{
			this.differences.add(diff);
			diff.setTreeParent(this);
		}

		inputChanged();
	}

	/**
	 * Add difference for objects in source/target models
	 * 
	 * @param differences
	 */
	public void addDifferences(final Map<DatabaseObjectType, List<IModelDifference>> differences)
	{
		for (final IObjectDifference dif : this.differences)
		{
			if (differences.containsKey(dif.getType()))
				dif.addModelDifferences(differences.get(dif.getType()), this.getSourceContainer(), this.getTargetContainer());
		}

		inputChanged();
	}

	/**
	 * Add listener for input, that notify us about changes in input
	 * 
	 * @param listener
	 */
	public void addListener(final ICompareInputChangedListener listener)
	{
		if (listener != null)
			listeners.add(listener);
	}

	@Override
	public boolean exists()
	{
		return true;
	}

	@Override
	public Object getAdapter(final Class adapter)
	{
		return null;
	}

	/**
	 * Returns differences
	 * 
	 * @return differences
	 */
	public List<IObjectDifference> getDifferences()
	{
		return this.differences;
	}

	/**
	 * Linear scan that returns the first entry whose type matches by identity, or null when no
	 * entry has that type.
	 */
	public IObjectDifference getDifference(final DatabaseObjectType type)
	{
		for (final IObjectDifference d : this.differences)
			if (d.getType() == type)
				return d;
		return null;
	}

	@Override
	public ImageDescriptor getImageDescriptor()
	{
		return ImageDescriptor.getMissingImageDescriptor();
	}

	@Override
	public String getName()
	{
		return "";
	}

	@Override
	public IPersistableElement getPersistable()
	{
		return persistableElement;
	}

	/**
	 * Returns connector, used to connect to source dbmodel.
	 * 
	 * @return connector
	 */
	public IConnector getSourceConnector()
	{
		return this.sourceConnector;
	}

	/**
	 * Returns connector, used to connect to target dbmodel
	 * 
	 * @return connector
	 */
	public IConnector getTargetConnector()
	{
		return this.targetConnector;
	}

	@Override
	public String getToolTipText()
	{
		return "";
	}

	/**
	 * Notifies listeners that the input changed.
	 */
	private void inputChanged()
	{
		for (final ICompareInputChangedListener listener : CollectionUtil.collectionToArray(listeners, ICompareInputChangedListener.class))
			listener.inputChanged();
	}

	@Override
	protected Object prepareInput(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
	{
		return null;
	}

	@Override
	public ITreeItem getTreeParent()
	{
		return null;
	}

	/**
	 * Ignored because this input is always the root; getTreeParent() returns null to match.
	 */
	@Override
	public void setTreeParent(final ITreeItem parent)
	{
	}

	public CompareUISettings getCompareUISettings()
	{
		return compareSettings;
	}

	/**
	 * Removing the three settings listeners matters because the settings object outlives this
	 * input. Otherwise a later setting change would still start a comparison on the disposed
	 * compare manager and keep toggling collections of closed models.
	 */
	public void dispose()
	{
		getCompareManager().dispose();
		listeners.clear();
		connectionListeners.clear();
		compareSettings.getCompareSettings().removePropertyChangeListener(compareSettingChangedListener);
		compareSettings.getCompareSettings().removePropertyChangeListener(targetDbModelCompareSettingChangedListener);
		compareSettings.getCompareSettings().removePropertyChangeListener(sourceDbModelCompareSettingChangedListener);
	}

	public SchemaCompareEditorRestoreSettings getRestoreSettings()
	{
		return restoreSettings;
	}

	/**
	 * Sets the persistable element that can recreate the input from a memento.
	 * 
	 * @param persistable
	 *            the persistable that can be saved and used to recreate this input or <code>null</code> if no persistable is available
	 */
	public void setPersistableElement(final IPersistableElement persistable)
	{
		this.persistableElement = persistable;
	}

	public long getId()
	{
		return this.ID;
	}

	/**
	 * Clears the mapped objects of all differences.
	 * 
	 */
	public void clearMappedObjects()
	{
		for (final IObjectDifference diff : getDifferences())
			diff.clearMappedObjects();
	}

	public LoadManager getLoadManager()
	{
		return this.loadManager;
	}

	public CompareManager getCompareManager()
	{
		return this.compareManager;
	}
	
	public String getComparisonName()
	{
		return this.comparisonName;
	}
	
	public String getSrcModelName()
	{
		return this.srcModelName;
	}
	
	public String getTgtModelName()
	{
		return this.tgtModelName;
	}
	
	public String getSrcImage()
	{
		return this.srcImage;
	}
	
	public String getTgtImage()
	{
		return this.tgtImage;
	}
	
	public IDeployStrategy getSrcDeployStrategy()
	{
		return this.srcDeployStrategy;
	}
	
	public IDeployStrategy getTgtDeployStrategy()
	{
		return this.tgtDeployStrategy;
	}

	public IOpenModelStrategy getTgtOpenModelStrategy()
	{
		return this.tgtOpenModelStrategy;
	}
	
	public IOpenModelStrategy getSrcOpenModelStrategy()
	{
		return this.srcOpenModelStrategy;
	}
	
	public boolean includeInCompareHistory()
	{
		return this.includeInCompareHistory;
	}
	
	public ICompareInputContext getCompareInputContext()
	{
	  return this.compareInputContext;
	}

	/**
	 * Null only when a caller set the Builder's titleImage to null; the default name is otherwise
	 * looked up in the image registry.
	 */
	public Image getTitleImage()
  {
    if (this.titleImage == null) {
      return null;
    }
    return ImageRegistryWrapper.getImage(this.titleImage);
  }
	
	/**
	 * Empty when no title image name is set. Otherwise the registry URL for that name is turned
	 * into its external string form.
	 */
	public Optional<String> getTitleImageUrl() {
		return Optional.ofNullable(titleImage).map(image -> ImageRegistryWrapper.getURL(image).toExternalForm());
	}
	
	public String getTitleImageAdapter()
	{
		return this.titleImage;
	}

	public String getFilePath()
	{
		return this.filePath;
	}
	
	/**
	 * Returns the flag copied from the Builder, which defaults to true.
	 */
	public boolean isSingleDiffItemResolveAllowed()
	{
		return this.isSindleDiffItemResolveAllowed;
	}

	/**
	 * Serialized by Jackson under "editorId", and fixed for the lifetime of the instance because
	 * it is assigned at field initialization.
	 */
	@JsonProperty("editorId")
	private final UUID editorId = UUID.randomUUID();

	public String getEditorId()
	{
		return this.editorId.toString();
	}

	/**
	 * Delegates to getToolTipText(), so both return the same text.
	 */
	public String getToolTip()
	{
		return this.getToolTipText();
	}
}
