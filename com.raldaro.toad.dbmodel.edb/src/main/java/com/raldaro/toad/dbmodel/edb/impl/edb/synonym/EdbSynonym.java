/*
 * Models a database synonym held in a container. The synonym's name and owning container go to the
 * ContainedDbObject base, while the target object's name and container, a public flag and an
 * optional database link are kept here. Equality and hashing combine the base comparison with all
 * of these fields. getCopy builds a new instance that duplicates the strings and flag but shares
 * the owning container.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb.synonym;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.edb.api.edb.IEdbContainer;
import com.raldaro.toad.dbmodel.edb.api.edb.synonym.IEdbSynonym;
import com.raldaro.toad.dbmodel.impl.ContainedDbObject;

import java.util.Objects;
import java.util.Optional;

/**
 * Implementation of EnterpriseDB synonym
 *
 */
public class EdbSynonym extends ContainedDbObject implements IEdbSynonym {
    private static final long serialVersionUID = 647600056563309907L;

    /**
     * Starts as FALSE, but setPublic may later store null, which isPublic then returns unchanged.
     */
    private Boolean isPublic = Boolean.FALSE;
    
    private String objectName;
    
    private String objectContainer;
    
    /**
     * Null means the synonym has no link, and getDbLink then returns an empty Optional.
     */
    private String dbLink;
    
    /**
     * Full argument constructor
     * 
     * @param name Name of the synonym
     * @param objectContainer Container of the object pointed by synonym
     * @param objectName Object pointed by synonym
     * @param container Container that keeps definition of the synonym
     */
    public EdbSynonym(String name, String objectContainer, String objectName, IContainer container) {
        super(name, container, DatabaseObjectType.SYNONYM);
        this.objectContainer = objectContainer;
        this.objectName = objectName;
    }

    /**
     * {@inheritDoc}
     */
    public Boolean isPublic() {
        return this.isPublic;
    }

    /**
     * {@inheritDoc}
     */
    public String getObjectName() {
        return this.objectName;
    }
    
    /**
     * {@inheritDoc}
     */
    public String getObjectContainer() {
        return this.objectContainer;
    }

    /**
     * {@inheritDoc}
     */
    public Optional<String> getDbLink() {
        return Optional.ofNullable(this.dbLink);
    }

    /**
     * @param isPublic the isPublic to set
     */
    public void setPublic(Boolean isPublic) {
        this.isPublic = isPublic;
    }

    /**
     * @param objectName the objectName to set
     */
    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }
    
    /**
     * @param objectContainer the objectContainer to set
     */
    public void setObjectContainer(String objectContainer) {
        this.objectContainer = objectContainer;
    }

    /**
     * @param dbLink the dbLink to set
     */
    public void setDbLink(String dbLink) {
        this.dbLink = dbLink;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public IEdbContainer getContainer() {
        // Narrows the base container's type, so the container given to the constructor must
        // implement IEdbContainer or this cast throws ClassCastException.
        return (IEdbContainer)super.getContainer();
    }

    /**
     * Folds the base hash together with every field that equals compares, so two synonyms that are
     * equal also get the same hash.
     */
    @Override
    public final int hashCode() {
        return Objects.hash(super.hashCode(), getName(), objectName, objectContainer, isPublic, dbLink);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        
        // The base class comparison must pass before any synonym-specific field is examined.
        if (!super.equals(o)) {
            return false;
        }
        
        if (o instanceof EdbSynonym) {
            EdbSynonym that = (EdbSynonym)o;
            // canEqual is called on the other object with this one, so a subclass that overrides
            // canEqual can refuse a plain EdbSynonym and keep equals symmetric; after that every
            // field must match, and Objects.equals treats two nulls as equal.
            if (that.canEqual(this) && Objects.equals(getName(), that.getName()) 
                    && Objects.equals(objectName, that.objectName) 
                    && Objects.equals(objectContainer, that.objectContainer) 
                    && Objects.equals(isPublic, that.isPublic)
                    && Objects.equals(dbLink, that.dbLink)) {
                return true;
            }
        }
        
        return false;
    }

    public boolean canEqual(Object o) {
        return o instanceof EdbSynonym;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IEdbSynonym getCopy() {
        // new String requires the name, object container and object name to be non-null; the
        // strings are duplicated while the owning container reference is shared with the original.
        EdbSynonym copy = new EdbSynonym(new String(getName()), 
                new String(getObjectContainer()), 
                new String(getObjectName()), 
                getContainer());
        // A null flag is not carried over, so in that case the copy keeps its default FALSE.
        if (this.isPublic != null) {
            copy.setPublic(new Boolean(this.isPublic));
        }
        // Only a present link is copied; otherwise the copy's link stays null and its getDbLink is
        // empty.
        if (getDbLink().isPresent()) {
            copy.setDbLink(new String(getDbLink().get()));
        }
        return copy;
    }
}
