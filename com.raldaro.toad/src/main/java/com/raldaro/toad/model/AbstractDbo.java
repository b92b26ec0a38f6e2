package com.raldaro.toad.model;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.util.progress.ProgressWatcher;
import com.raldaro.toad.util.string.Str;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/**
 * Base class for all database objects
 */
public abstract class AbstractDbo extends AbstractModel implements IDbo {

    /**
     * Parent of the database object
     */
    private IDbo parent;

    /**
     * Reserved for objects wishing to associate additional data with this leaf.
     */
    private transient Map<String, Object> data;

    /**
     * Indicates, whether the object has been resolved.
     */
    protected boolean resolved = false;

    /**
     * Indicates, whether the object is actually being resolved - prevents
     * unwanted iteration of resolve method.
     */
    protected boolean resolving = false;

    /**
     * @param parent parent of the database object
     * @param name of the database object, cannot be null after resolve
     * @param type represented by the object
     */
    public AbstractDbo(IDbo parent, String name, ModelType type) {
        // setParent fires a property change, so listeners see the parent set during construction.
        super(name, type);
        setParent(parent);
    }

    private void setParent(IDbo parent) {
        IDbo parent1 = this.parent;
        this.parent = parent;
        firePropertyChange("parent", parent1, parent);
    }

	/*--------------------------------------------------------------------------*
	 * Implementation of the IModel interface
	 *--------------------------------------------------------------------------*/

    /**
     * Notifies listeners that this object is dropped.
     */
    @Override
    public void invalidate() {
        // propagate dropped event, let's everybody now that we are going
        // away
        fireDroppedEvent();
    }

    @Override
    public final Object getData(final String key) {
        return null == data ? null : data.get(key);
    }

    /* (non-Javadoc)
     * @see com.raldaro.toad.model.IDbo#getParent()
     */
    @Override
    public IDbo getParent() {
        return this.parent;
    }

    /* (non-Javadoc)
     * @see com.raldaro.toad.model.IDbo#getScopeName()
     */
    @Override
    public final String getScopeName() {
        // Falls back to the parent's name; throws when there is neither a scope name nor a parent.
        return super.getScopeName() == null ? getParent().getName() : super.getScopeName();
    }

    /*
     * (non-Javadoc)
     * @see com.raldaro.toad.model.AbstractModel#getScriptName()
     */
    @Override
    public final String getScriptName(boolean parent) {
        return DboNameFactory.createScript(this, parent);
    }

    @Override
    public final void setName(String name) {
        super.setName(name);

        fireChangedEvent(IModel.NAME);
    }

    /**
     * Accepting visitor for per-type processing
     */
    @Override
    public void accept(final IDboVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Loads additional lists when needed for this database object. Lists are driven by
     * {@link IDboCollection} interface. Typically should not load the
     * collection when rule is to perform quick load.
     *
     * @param type
     * @param progressWatcher
     * @throws InterruptedException if processing was interrupted by user
     */
    protected void doLoad(final LoadType type, final ProgressWatcher progressWatcher) throws InterruptedException {
        // Each child collection gets the same rule and watcher; an interruption stops the rest.
        for (final IDboCollection<IDbo> collection : getCollections()) {
            collection.load(type, progressWatcher);
        }
    }

    /**
     * Prefixes the child with this object's name, e.g. "T" and "C" give "T.C"; an empty child name
     * is returned unchanged.
     */
    protected String getOwnerableName(final String childName) {
        return !Str.isEmpty(childName) ? new StringBuilder(String.valueOf(getName())).append(".").append(childName).toString() : childName;
    }

    /* (non-Javadoc)
     * @see com.raldaro.toad.model.IDbo#load(com.raldaro.toad.model.LoadType)
     */
    @Override
    public final void load(final LoadType loadRule) {
        // Cancellation is swallowed; the object is then left unresolved.
        try {
            load(loadRule, ProgressWatcher.NULL_PROGRESS_WATCHER);
        } catch (final InterruptedException e) {
            // ignore - user requested load cancelation, it is regarded as normal event
        }
    }

    @Override
    public final synchronized void load(LoadType loadRule, final ProgressWatcher progressWatcher) throws InterruptedException {
        // Nothing is loaded when the connector is not logged on.
        if (!getConnector().isLoggedOn()) {
            return;
        }

        if (loadRule == null) {
            loadRule = LoadType.LOAD;
        }

        // already loaded or being loaded
        if (loadRule == LoadType.LOAD && (this.resolved || this.resolving)) {
            return;
        }

        this.resolving = true;
        this.resolved = false;

        fireChangedEvent(IModel.LOAD);

        // InterruptedException and runtime exceptions reset the state, so a later LOAD can retry.
        try {
            doLoad(loadRule, progressWatcher);

            this.resolving = false;
            this.resolved = true;
        } catch (final InterruptedException | RuntimeException e) {
            this.resolving = false;
            this.resolved = false;

            throw e;
        }

        // REFRESH fires only after a completed load.
        fireChangedEvent(IModel.REFRESH);
    }

    @Override
    public String getTextTransferData() {
        return getScriptName(false);
    }

    /**
     * Searches through the connector's model finder, starting at this object as the parent scope;
     * null when nothing is found.
     */
    @Override
    public final IDbo find(String name, boolean forceLoad, ModelType[] types) {
        final ModelDefinition parentModelDefinition = ModelDefinitionFactory.create(this);
        final ModelDefinition modelDefinition =
            new ModelDefinition(name, types, parentModelDefinition);
        return getConnector().getModelFinder()
                             .find(modelDefinition, forceLoad)
                             .orElse(null);
    }

    @Override
    public final IDbo find(String name, boolean forceLoad) {
        final ModelDefinition parentModelDefinition = ModelDefinitionFactory.create(this);
        final ModelDefinition modelDefinition =
            new ModelDefinition(name, ModelType.values(), parentModelDefinition);
        return getConnector().getModelFinder()
                             .find(modelDefinition, forceLoad)
                             .orElse(null);
    }

    @Override
    public final IDbo find(String name, boolean forceLoad, ModelType type) {
        final ModelDefinition parentModelDefinition = ModelDefinitionFactory.create(this);
        final ModelDefinition modelDefinition =
            new ModelDefinition(name, type, parentModelDefinition);
        return getConnector().getModelFinder()
                             .find(modelDefinition, forceLoad)
                             .orElse(null);
    }

    @Override
    public <T extends IDbo> T get(String internalName, ModelType type) {
        final IDboCollection<T> collection = getCollection(type);
        if (null == collection) {
            return null;
        }
        return collection.get(internalName);
    }

    /**
     * Retrieves utilities for managing expressions according to associated
     * driver of this object.
     * 
     * @return text helper according to the driver of this object or null when
     *         there is no text helper defined
     */
    @Override
    public ITextHelper getTextHelper() {
        return getConnector().getTextHelper();
    }

    @Override
    public IConnector getConnector() {
        return getDbModel().getConnector();
    }

    @Override
    public IDbo getRefreshable() {
        return this;
    }

    @Override
    public int hashCode() {
        // Throws when the parent is null, while equals allows a null parent.
        return Objects.hash(super.hashCode(), getParent().getName());
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj))
            return false;

        // The cast relies on super.equals having checked that obj is of a matching type.
        final AbstractDbo other = (AbstractDbo) obj;

        // Objects are equal only if their parents have the same name; a missing parent or parent
        // name counts as null.
        final String otherParentName = Optional.ofNullable(other.parent)
                                               .flatMap(p -> Optional.ofNullable(p.getName()))
                                               .orElse(null);
        final String parentName = Optional.ofNullable(this.parent)
                                          .flatMap(p -> Optional.ofNullable(p.getName()))
                                          .orElse(null);

        if (!Objects.equals(otherParentName, parentName)) {
            return false;
        }

        return true;
    }
}
