/*
 * Wizard model for a PostgreSQL function that adds a return type, a language and a volatility to
 * the base routine. All three are plain strings: language starts as "plpgsql", volatility as
 * "VOLATILE", and the return type comes from the connector.
 */
package com.raldaro.toad.postgre.ui.wizards.model;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.wizards.model.WDbRoutine;
import com.raldaro.toad.ui.wizards.model.WDbStoredObject;

public class WPgFunction extends WDbRoutine {

    private String returnType;
    private String language = "plpgsql";
    private String volatility = "VOLATILE";

    /**
     * Takes the default data type's name from the connector's data type helper as the initial
     * return type.
     */
    public WPgFunction (IConnector pConnector) {

        super(WDbStoredObject.DbObjectTypes.FUNCTION);

        returnType = pConnector.getDataTypeHelper().getDefaultDataType().getName();
    }

    public String getLanguage() {
        return language;
    }

    public String getReturnType() {
        return returnType;
    }

    public String getVolatility() {
        return volatility;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    public void setVolatility(String volatility) {
        this.volatility = volatility;
    }
}
