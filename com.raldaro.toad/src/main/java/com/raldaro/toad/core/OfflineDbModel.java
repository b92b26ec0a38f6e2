/*
 * A single shared IDbModel that holds no data. It answers queries with itself, empty strings,
 * empty collections or null, and it ignores every listener, registration, refresh and load call.
 * Its connector is EmptyConnector and its parent and root are itself, so callers can climb the
 * tree or iterate its collections without null checks. find, get, getDetail and getData return
 * null. IDbPlatform.UNDEFINED returns this instance from doCreateModel.
 */
package com.raldaro.toad.core;

import com.raldaro.toad.core.parser.DefaultTextHelper;
import com.raldaro.toad.model.DboCollection;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.IModel;
import com.raldaro.toad.model.IScriptLoadedListener;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.events.IObjectListener;
import com.raldaro.toad.model.events.ObjectEvent;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.Collection;
import java.util.Collections;

public class OfflineDbModel implements IDbModel {

	/**
	 * The constructor is private, so INSTANCE is the only object of this class.
	 */
	private OfflineDbModel() {
	}

	@Override
	public IDbModel getDbModel() {
		return this;
	}

	@Override
	public IOwnerableHelper getOwnedChildrenHelper() {
		// Builds a new OwnerableHelper on every call instead of keeping one.
		return new OwnerableHelper(null, "");
	}

	@Override
	public IDbo getParent() {
		// Because parent and root are this object, a walk up getParent that stops on null never
		// ends here; it has to stop when getParent returns the same object.
		return this;
	}

	@Override
	public IDbo getRoot() {
		return this;
	}

	@Override
	public boolean isLoaded() {
		// Stays false because load does nothing, so code that loads and then checks still sees an
		// unloaded model.
		return false;
	}

	@Override
	public IDbo find(String name, boolean forceLoad, ModelType type) {
		return null;
	}

	@Override
	public IDbo getRefreshable() {
		return this;
	}

	@Override
	public void addScriptLoadedListener(IScriptLoadedListener scriptLoadedListener) {
	}

	@Override
	public void scriptLoadingFinished() {
	}

	@Override
	public boolean isScriptLoaded() {
		return false;
	}

	@Override
	public void setIsScriptLoaded(boolean isLoaded) {
	}

	@Override
	public ITextHelper getTextHelper() {
		return DefaultTextHelper.getInstance();
	}

	@Override
	public IConnector getConnector() {
		return EmptyConnector.getInstance();
	}

	@Override
	public String getInfo() {
		// Delegates to getName, so the info text is "Offline Database Model".
		return getName();
	}

	@Override
	public String getParentName() {
		return "";
	}

	@Override
	public ModelType getType() {
		return ModelType.UNDEFINED;
	}

	@Override
	public boolean refresh() {
		return false;
	}

	@Override
	public String getTextTransferData() {
		return "";
	}

	@Override
	public void invalidate() {
	}

	@Override
	public void addListener(IObjectListener<? extends IModel> modelListener) {
	}

	@Override
	public void removeListener(IObjectListener<? extends IModel> modelListener) {
	}

	@Override
	public void free() {
	}

	@Override
	public Object getData(String constKeyWithNull) {
		return null;
	}

	@Override
	public IDboDetail getDetail() {
		return null;
	}

	@Override
	public String getScriptName(boolean myParent) {
		return "";
	}

	@Override
	public void accept(IDboVisitor visitor) {
	}

	@Override
	public IDbo find(String name, boolean loadIfNeeded, ModelType[] classes) {
		return null;
	}

	@Override
	public IDbo find(String name, boolean loadIfNeeded) {
		return null;
	}

	@Override
	public <T extends IDbo> IDboCollection<T> getCollection(ModelType type) {
		// Returns an empty collection rather than null, so callers can iterate the result
		// directly.
		return DboCollection.empty();
	}

	@Override
	public <T extends IDbo> IDboCollection<T> getCollectionAsync(ModelType type) {
		return DboCollection.empty();
	}

	@Override
	public Collection<IDboCollection<IDbo>> getCollections() {
		return Collections.emptyList();
	}

	@Override
	public void load(LoadType loadType) {
	}

	@Override
	public String getName() {
		return "Offline Database Model";
	}

	public String getScopeName() {
		return "";
	}

	@Override
	public void deregisterCollections(Collection<IDboCollection<IDbo>> collections) {
	}

	@Override
	public void registerCollection(IDboCollection<IDbo> startWithTemporaryCollection) {
	}

	@Override
	public void refreshFinished() {
	}

	@Override
	public void refreshStarted() {
	}

	@Override
	public void addDbModelListener(IDbModelListener listener) {
	}

	@Override
	public void removeDbModelListener(IDbModelListener listener) {
	}

	/**
	 * The one shared instance, returned from getInstance.
	 */
	private static final IDbModel INSTANCE = new OfflineDbModel();

	public static IDbModel getInstance() {
		return INSTANCE;
	}

	@Override
	public void fireModelChanged(ObjectEvent<? extends IDbo> event) {
	}

	@Override
	public <T extends IDbo> T get(String internalName, ModelType type) {
		return null;
	}

	@Override
	public void load(LoadType loadType, ProgressWatcher progressWatcher) {

	}

	@Override
	public void loadOwnedChildren(LoadType loadType, ProgressWatcher progressWatcher) {

	}

	/**
	 * Always false, so nothing waits on a load here.
	 */
	@Override
	public boolean isLoading() {
		return false;
	}

}
