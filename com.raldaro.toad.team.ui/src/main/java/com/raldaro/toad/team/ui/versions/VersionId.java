/*
 * Identifies a versioned database object by an id string, normally "<objectName>#<type>", along
 * with the name and type kept separately. Instances built from status or commit objects join a
 * given name and type. Those built from model objects let a database-specific id creator visit the
 * object and produce the id. Those built from a raw string split it at the last "#". Equality and
 * hashing use all three fields, so the class works as a map key throughout the change classes.
 */
package com.raldaro.toad.team.ui.versions;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.team.client.IObjectToCommit;
import com.raldaro.toad.team.client.IRevisionObject;

import java.util.Objects;

public class VersionId {
    private final static String DELIMITER = "#";
    private final String id;
    private final DatabaseObjectType type;
    private final String objectName;

    public static VersionId fromStatus(IRevisionObject status) {
        DatabaseObjectType type = DatabaseObjectType.value(status.getType());
        return new VersionId(status.getName(), type);
    }

    public static VersionId fromObjectCommit(IObjectToCommit objectStatus) {
        DatabaseObjectType type = DatabaseObjectType.value(objectStatus.getType());
        return new VersionId(objectStatus.getName(), type);
    }

    /**
     * The visitor computes the id during accept, so getId must be read only after accept has run.
     */
    public static VersionId fromDbo(IDbo dbo, IDatabaseSpecificFactory factory) {
        IObjectIdCreator idCreator = factory.getObjectIdCreator();

        dbo.accept(idCreator);

        return new VersionId(idCreator.getId());
    }

    /**
     * Picks the id factory from the registry by the database system of the object's connector
     * platform, then delegates to the overload above.
     */
    public static VersionId fromDbo(IDbo dbo) {
        IDatabaseSpecificFactory factory =
                DatabaseSpecificsRegistry.getInstance().getFactory(dbo.getConnector()
                        .getPlatform()
                        .getDatabaseSystem());

        return fromDbo(dbo, factory);
    }

    public static VersionId fromContainedObject(IContainedObject object, IDatabaseSpecificFactory factory) {
        IObjectIdCreator idCreator = factory.getObjectIdCreator();

        object.accept(idCreator);

        return new VersionId(idCreator.getId());
    }

    public static VersionId fromString(String id) {
        return new VersionId(id);
    }

    /**
     * The type enters the id through its string form, for example name "EMP" and type TABLE give
     * "EMP#TABLE".
     */
    private VersionId(String objectName, DatabaseObjectType type) {
        this.id = objectName + DELIMITER + type;
        this.objectName = objectName;
        this.type = type;
    }

    // Parses an id of the form "<objectName>#<type>"; ids without a usable delimiter get an empty name and unknown type
    private VersionId(String id) {
        this.id = id;
        final int delimiterIndex = id.lastIndexOf(DELIMITER);

        // Requires a delimiter after at least one character. "EMP#TABLE" splits at index 3 into
        // "EMP" and TABLE, and "A#B#TABLE" keeps "A#B" as the name. "#TABLE" has its delimiter at
        // index 0, so it falls to the else branch.
        if (delimiterIndex >= 1 && delimiterIndex + 1 <= id.length()) {
            this.type = DatabaseObjectType.value(id.substring(delimiterIndex + 1));
            this.objectName = id.substring(0, delimiterIndex);
        } else {
            this.objectName = "";
            this.type = DatabaseObjectType.UNKNOWN;
        }
    }

    public String getId() {
        return id;
    }

    public DatabaseObjectType getType() {
        return type;
    }

    public String getObjectName() {
        return objectName;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof VersionId)) {
            return false;
        }

        VersionId versionName = (VersionId) obj;

        // Compares id, type and name together, matching the fields hashCode combines, so equal
        // objects always hash alike.
        if (Objects.equals(this.id, versionName.getId()) && Objects.equals(this.type, versionName.getType()) && Objects.equals(this.objectName, versionName.getObjectName())) {
            return true;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.id, this.type, this.objectName);
    }
}
