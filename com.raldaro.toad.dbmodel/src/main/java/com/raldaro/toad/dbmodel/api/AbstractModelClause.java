/*
 * Base for model clauses that carries a map of dynamic properties, starting empty.
 */
package com.raldaro.toad.dbmodel.api;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractModelClause implements IModelClause {

    private static final long serialVersionUID = -860859968913793071L;

    private Map<String, Object> dynamicProperties = new HashMap<String, Object>();

    @Override
    public Map<String, Object> getDynamicProperties() {
        return dynamicProperties;
    }

    @Override
    public void setDynamicProperties(Map<String, Object> other) {
        // Stores the given reference itself, so later reads return that same map, including null.
        this.dynamicProperties = other;
    }

}
