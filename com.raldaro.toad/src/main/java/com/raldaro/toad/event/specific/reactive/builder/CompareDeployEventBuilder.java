/*
 * Builds the compare deploy event from a compare id plus a direction, a status and a bulk flag set
 * fluently, reported under Compare.Deploy keys.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompareDeployEventBuilder extends AbstractCompareEventBuilder {

    private String direction;
    private String status;
    private boolean isBulk;

    public CompareDeployEventBuilder() {
        super("Compare.Deploy");
    }

    public CompareDeployEventBuilder direction(String direction) {
        this.direction = direction;
        return this;
    }

    public CompareDeployEventBuilder status(String status) {
        this.status = status;
        return this;
    }

    public CompareDeployEventBuilder isBulk(boolean isBulk) {
        this.isBulk = isBulk;
        return this;
    }

    @Override
    protected Map<String, String> getOptionalValues() {
        // LinkedHashMap keeps the keys in insertion order; unset direction or status go in as null
        // values, while the id reports "0" and IsBulk "false" by default.
        Map<String, String> optionalValues = new LinkedHashMap<String, String>();
        optionalValues.put("Compare.Deploy.Id", String.valueOf(compareId));
        optionalValues.put("Compare.Deploy.Direction", direction);
        optionalValues.put("Compare.Deploy.Status", status);
        optionalValues.put("Compare.Deploy.IsBulk", String.valueOf(isBulk));
        return optionalValues;
    }

}
