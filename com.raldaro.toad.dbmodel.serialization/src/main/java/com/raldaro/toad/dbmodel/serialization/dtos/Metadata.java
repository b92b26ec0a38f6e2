/*
 * Carries descriptive data about a serialized model, including a version, origin, user, name and a
 * status for each object type. The creation time is fixed on construction, and the status map
 * stays private: it is copied on read and merged on write.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.serialization.AbstractDto;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Metadata  extends AbstractDto {
    private float version;
    private String origin;
    private String container;
    private String connectorUUID;
    /**
     * Final and without a setter: the constructor sets it once to the current time.
     */
    private final Date creationDate;
    private String user;
    private final Map<DatabaseObjectType, DbCollection.CollectionStatus> statuses = new HashMap<DatabaseObjectType, DbCollection.CollectionStatus>();
    private String name;

    public Metadata() {
        this.creationDate = Calendar.getInstance().getTime();
    }

    public float getVersion() {
        return version;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getContainer() {
        return container;
    }

    public void setContainer(String container) {
        this.container = container;
    }

    public String getConnectorUUID() {
        return connectorUUID;
    }

    public void setConnectorUUID(String connectorUUID) {
        this.connectorUUID = connectorUUID;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public Map<DatabaseObjectType, DbCollection.CollectionStatus> getStatuses() {
        // Returns a new HashMap on each call, so changes the caller makes never reach the stored
        // map.
        return new HashMap<DatabaseObjectType, DbCollection.CollectionStatus>(statuses);
    }

    public void setStatuses(Map<DatabaseObjectType, DbCollection.CollectionStatus> statuses) {
        // Merges rather than replaces. Stored {A: s1} plus argument {B: s2} gives both entries, a
        // repeated key takes the new status, and a null argument throws NullPointerException.
        this.statuses.putAll(statuses);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
