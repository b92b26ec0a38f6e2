/*
 * Base of every model element: serializable and carrying a map of dynamic properties.
 */
package com.raldaro.toad.dbmodel.api;

import java.io.Serializable;
import java.util.Map;

public interface IModelClause extends Serializable {
    public Map<String, Object> getDynamicProperties();
    public void setDynamicProperties(Map<String, Object> map);
}
