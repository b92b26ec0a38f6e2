package com.raldaro.toad.ui.wizards.model;

import org.eclipse.jface.text.templates.Template;

/**
 * This class serves as prototype for DB objects those could contain their DB specific template
 * 
 * Note: do not use this class directly
 * 
 */
public abstract class WDbStoredObject extends WDbCommentedObject {
    
    /**
     * List of possible DbObject types - each value's name should directly match the DB type specification
     * 
     */
    public enum DbObjectTypes {
        SCHEMA("SCHEMA"),
        TABLE("TABLE"),
        VIEW("VIEW"),
        COLUMN("COLUMN"),
        SEQUENCE("SEQUENCE"),
        PROCEDURE("PROCEDURE"),
        FUNCTION("FUNCTION"),
        TRIGGER("TRIGGER"),
        TYPE("TYPE"),
        USER("USER"),
        ROLE("ROLE"),
        PARAMETER("PARAMETER"),
        DATABASE("DATABASE"),
        CONSTRAINT("CONSTRAINT"),
        INDEX("INDEX"),
        /**
         * The stored name keeps a space, so "TYPE ATTRIBUTE" differs from the constant name
         * TYPE_ATTRIBUTE; use getTypeName() when the DB spelling is needed, not name().
         */
        TYPE_ATTRIBUTE("TYPE ATTRIBUTE"),
        TYPE_LABEL("TYPE LABEL"),
        EVENT("EVENT");
        
        /**
         * Fixed per constant; this is the string matched against the DB type specification.
         */
        private final String typeName;
        
        private DbObjectTypes(String typeName) {
            this.typeName = typeName;
        }
        
        public String getTypeName() {
            return typeName;
        }        
    }
    
    //these associates can be dismissed in clean-up method   
    protected Template objectTemplate;
   
    public WDbStoredObject(DbObjectTypes type) {
        super(type);
    }

    /**
     * Only clears the template reference; the object stays usable and getObjectTemplate() returns
     * null afterwards.
     */
    @Override
    public void dismissAssociates() {
        objectTemplate = null;
    }

    /**
     * @return the objectTemplate
     */
    public final Template getObjectTemplate() {
        return objectTemplate;
    }

    /**
     * @param value the objectTemplate to set
     */
    public final void setObjectTemplate(Template value) {
        // Null is accepted and has the same effect as dismissAssociates().
        this.objectTemplate = value;
    }
}
