/*
 * Reports which interval output style a PostgreSQL model's server parameters select. It scans the
 * model's parameter collection for the interval style entry and falls back to the postgres style
 * when none matches. The ISO 8601 checks build on that lookup.
 */
package com.raldaro.toad.postgre.core;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.model.PgParameter;

public class IntervalOutputStyleProvider {
    
    private static final String ISO_8601_STYLE = "iso_8601";
    
    private static final String DEFAULT_STYLE = "postgres";
    
    private static final String INTERVAL_STYLE_PARAMETER = "intervalstyle";
    
    private final IDbModel rootModel;
    
    public IntervalOutputStyleProvider(IDbModel rootModel) {
        // A null model is replaced by the empty connector's model, so later lookups run against
        // that model.
        this.rootModel = rootModel != null ? rootModel : EmptyConnector.getInstance().getModel();
    }
    
    public String getIntervalOutputStyle() {
        for (PgParameter pgParameter : rootModel.<PgParameter>getCollection(ModelType.PARAMETER)) {
            if (pgParameter.getName().equalsIgnoreCase(INTERVAL_STYLE_PARAMETER)) {
                return pgParameter.getValue();
            }
        }
        // Reached when no parameter name matches, including when the collection is empty.
        return DEFAULT_STYLE;
    }
    
    public boolean isISO_8601IntervalStyle() {
        return isISO_8601IntervalStyle(getIntervalOutputStyle());
    }
    
    public boolean isISO_8601IntervalStyle(String value) {
        // The match ignores case, and a null value gives false.
        return ISO_8601_STYLE.equalsIgnoreCase(value);
    }
    
}
