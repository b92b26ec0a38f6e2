/*
 * Describes a whole database model: the root that owns the containers and creates new ones by
 * name. It holds the connector and platform, and exposes two maps of dynamic properties and
 * collections by object type.
 */
package com.raldaro.toad.dbmodel.api;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.platform.IPlatform;

import java.util.Map;

public interface IDbModel extends IObject {
    public DbCollection<? extends IContainer> getContainers();
    public IContainer newContainer(String name);
    public Map<String, Object> getMetadataDynamicProperties();
    public Map<String, Object> getDbPlatformDynamicProperties();
    public void setConnector(IConnector connector);
    public IConnector getConnector();
    public DbCollection<?> getCollection(DatabaseObjectType type);
    public IPlatform getPlatform();
}
