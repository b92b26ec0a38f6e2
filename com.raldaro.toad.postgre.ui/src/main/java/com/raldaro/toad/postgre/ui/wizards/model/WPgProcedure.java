package com.raldaro.toad.postgre.ui.wizards.model;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.wizards.model.WDbRoutine;
import com.raldaro.toad.ui.wizards.model.WDbStoredObject;

/**
 * PostgreSQL procedure model: language and the body the new procedure is created with.
 */
public class WPgProcedure extends WDbRoutine {

    private String language;
    /**
     * Final: the body is set once by the constructor, with no setter and no change event, unlike
     * language.
     */
    private final String body;

    /**
     * Takes the connector as WPgFunction does, though a procedure has no return type to default
     * from it; language may be null where the platform has one procedural language (EDB's SPL).
     */
    public WPgProcedure(IConnector connector, String language, String body) {
        super(WDbStoredObject.DbObjectTypes.PROCEDURE);
        this.language = language;
        this.body = body;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        final String oldValue = this.language;
        this.language = language;
        firePropertyChange("language", oldValue, language);
    }

    public String getBody() {
        return body;
    }
}
