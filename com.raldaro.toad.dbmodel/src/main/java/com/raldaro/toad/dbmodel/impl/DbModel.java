/*
 * Root of the object tree: a named model holding its connector and two maps of dynamic properties.
 * It has no parent model and is identified by name plus object type.
 */
package com.raldaro.toad.dbmodel.impl;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.api.IObject;

import java.util.Map;

public abstract class DbModel extends AbstractDbObject implements IDbModel {

    private static final long serialVersionUID = 9068423140990994235L;
    /**
     * Transient, so after deserialization it is null until setConnector is called.
     */
    private transient IConnector connector;
    private Map<String, Object> metadataDynamicProperties;
    private Map<String, Object> dbPlatformDynamicProperties;

    public DbModel(final String name, final IConnector cn) {
        // Passes null as the parent model, since the model is itself the root.
        super(name, null, DatabaseObjectType.DBMODEL);
        connector = cn;
    }

    /**
     * Replaces the inherited name check with nothing, so any name passes this step.
     */
    @Override
    protected void validateName() {
    }

    @Override
    public IConnector getConnector() {
        return connector;
    }

    @Override
    public void setConnector(IConnector connector) {
        this.connector = connector;
    }

    @Override
    public Map<String, Object> getMetadataDynamicProperties() {
        return metadataDynamicProperties;
    }

    /**
     * Keeps the given map itself, so later changes by the caller show through the getter.
     */
    public void setMetadataDynamicProperties(Map<String, Object> dynamicProperties) {
        this.metadataDynamicProperties = dynamicProperties;
    }

    @Override
    public Map<String, Object> getDbPlatformDynamicProperties() {
        return dbPlatformDynamicProperties;
    }

    public void setDbPlatformDynamicProperties(Map<String, Object> dbPlatformDynamicProperties) {
        this.dbPlatformDynamicProperties = dbPlatformDynamicProperties;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DbModel)) {
            return false;
        }
        if (this.getName().equals(((IObject) obj).getName()) &&
            this.getDbModelType().equals(((IObject) obj).getDbModelType()))
            return true;

        return false;
    }

    @Override
    public int hashCode() {
        // For a model named HR of type DBMODEL this hashes the string "HR#DBMODEL", matching the
        // two fields equals compares.
        return new StringBuilder(String.valueOf(getName())).append("#").append(getDbModelType().name()).toString().hashCode();
    }
}
