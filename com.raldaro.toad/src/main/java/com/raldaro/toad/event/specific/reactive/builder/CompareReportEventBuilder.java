/*
 * Builds the compare report event, whose only value is the compare id under Compare.Report.Id, "0"
 * if compareId was never called.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompareReportEventBuilder extends AbstractCompareEventBuilder {

    public CompareReportEventBuilder() {
        super("Compare.Report");
    }

    @Override
    protected Map<String, String> getOptionalValues() {
        Map<String, String> optionalValues = new LinkedHashMap<String, String>();
        optionalValues.put("Compare.Report.Id", String.valueOf(compareId));
        return optionalValues;
    }

}
