/*
 * Wraps an existing container so it can carry an image name and a label for a compare report while
 * acting as that container everywhere else. Every IContainer method is forwarded unchanged to the
 * wrapped container, so reads show its current state and writes change it for every other holder
 * too. The two extra strings are fixed at construction and are the only state the wrapper owns.
 */
package com.raldaro.toad.compare.generator;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.util.structures.Tuples;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContainerWithReportInfo implements IContainer {

    /**
     * Fixed version id for Java serialization of the wrapper.
     */
    private static final long serialVersionUID = -8803331252802662590L;

    private final IContainer wrappedContainer;
    private final String imageName;
    private final String containerLabel;

    /**
     * No argument is checked here; a null wrapped container fails with NullPointerException at the
     * first forwarded call, while null strings are simply returned by their getters.
     */
    public ContainerWithReportInfo(IContainer wrappedContainer, String imageName, String containerLabel) {
        this.wrappedContainer = wrappedContainer;
        this.imageName = imageName;
        this.containerLabel = containerLabel;
    }

    @Override
    public IDbModel getDbModel() {
        return wrappedContainer.getDbModel();
    }

    /**
     * Sets the model on the wrapped container itself, so the wrapper and the wrapped object never
     * hold different models.
     */
    @Override
    public void setDbModel(IDbModel dbModel) {
        wrappedContainer.setDbModel(dbModel);
    }

    @Override
    public DatabaseObjectType getDbModelType() {
        return wrappedContainer.getDbModelType();
    }

    @Override
    public Class<? extends IDbo> getOldTeeModelClass() {
        return wrappedContainer.getOldTeeModelClass();
    }

    @Override
    public void accept(ICObjectVisitor visitor) {
        wrappedContainer.accept(visitor);
    }

    @Override
    public String getFullName() {
        return wrappedContainer.getFullName();
    }

    @Override
    public String getName() {
        return wrappedContainer.getName();
    }

    @Override
    public Map<String, Object> getDynamicProperties() {
        return wrappedContainer.getDynamicProperties();
    }

    @Override
    public void setDynamicProperties(Map<String, Object> other) {
        wrappedContainer.setDynamicProperties(other);
    }

    /**
     * The wrapped container is the receiver, so its compareTo decides the order and this wrapper's
     * own fields play no part.
     */
    @Override
    public int compareTo(IObject o) {
        return wrappedContainer.compareTo(o);
    }

    @Override
    public ContainedDbCollection<Tuples.Triple<DatabaseObjectType, String, Date>> getTimestamps() {
        return wrappedContainer.getTimestamps();
    }

    /**
     * Both getCollection overloads pass straight through; the wrapper keeps no collections of its
     * own.
     */
    @Override
    public DbModelCollection<?> getCollection(DatabaseObjectType dbModelType) {
        return wrappedContainer.getCollection(dbModelType);
    }

    @Override
    public DbModelCollection<?> getCollection(IContainedObject object) {
        return wrappedContainer.getCollection(object);
    }

    @Override
    public Set<DbModelCollection<? extends IContainedObject>> getModelCollections() {
        return wrappedContainer.getModelCollections();
    }

    @Override
    public List<DbModelCollection<? extends IContainedObject>> getComparableModelCollections() {
        return wrappedContainer.getComparableModelCollections();
    }

    @Override
    public DbCollection<?>[] getCompareDependentCollections(CompareSettings.CompareSetting compareSettings) {
        return wrappedContainer.getCompareDependentCollections(compareSettings);
    }

    @Override
    public DbCollection<?>[] getNonModelCollections() {
        return wrappedContainer.getNonModelCollections();
    }

    @Override
    public Collection<DbModelCollection<?>> getTimeSensitiveModelCollections() {
        return wrappedContainer.getTimeSensitiveModelCollections();
    }

    /**
     * put and clear change the wrapped container's contents, which anyone else holding it will
     * see.
     */
    @Override
    public void put(IContainedObject object) {
        wrappedContainer.put(object);
    }

    @Override
    public void clear() {
        wrappedContainer.clear();
    }

    /**
     * Report-only data with no counterpart in the wrapped container.
     */
    public String getImageName() {
        return imageName;
    }

    public String getContainerLabel() {
        return containerLabel;
    }

    @Override
    public boolean hasCollection(DatabaseObjectType dbModelType) {
        return wrappedContainer.hasCollection(dbModelType);
    }
}
