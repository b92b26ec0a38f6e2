/*
 * Value identifier for a repository configuration. It is formed from the connector UUID, an
 * underscore, and the escaped name of a container, model container or scope. Equality and hashing
 * depend only on that string, so ids built from different sources with the same parts are equal.
 */
package com.raldaro.toad.team.client;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.team.client.filesystem.EscapeAsFileNameDecorator;
import com.raldaro.toad.team.client.filesystem.RepositoryObjectName;

import java.util.Objects;

public class VcsId {
    final String name;

    public static VcsId fromDbContainer(IDboContainer dboContainer) {
        return new VcsId(dboContainer.getConnector().getUUID() + "_" + 
                getEscapeName(dboContainer.getName())
                );
    }
    
    public static VcsId fromContainer(IContainer container) {
        return new VcsId(container.getDbModel().getConnector().getUUID() + "_" + 
                        getEscapeName(container.getName())
                );
    }

    public static VcsId fromDbo(IDbo dbo) {
        return new VcsId(dbo.getDbModel().getConnector().getUUID() + "_" + 
                getEscapeName(dbo.getScopeName())
                );
    }

    /**
     * Private, so instances come only from the three static factories.
     */
    private VcsId(String name) {
        this.name =name;
    }
    
    public String getId() {
        return this.name;
    }

    @Override
    public final boolean equals(Object obj) {
        if(obj == this) {
            return true;
        } else if(!(obj instanceof VcsId)) {
            return false;
        }
        VcsId definer = (VcsId)obj;
        // equals and hashCode are final, so subclasses cannot change how ids compare.
        return Objects.equals(this.name, definer.getId());
    }
    
    @Override
    public final int hashCode() {
        return Objects.hash(this.name);
    }
    
    private static String getEscapeName(String name) {
        // Passes the raw name through repository object naming and file-name escaping; the store
        // then uses the id as a file name.
        return new EscapeAsFileNameDecorator(RepositoryObjectName.fromObjectName(name)).getName();
    }
}
