/*
 * Builds the compare finish event from the compare id, a run id, the duration, an error flag and
 * object counts, all set fluently and reported as text under Compare.Finish keys.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each setter returns this so calls chain, e.g. new
 * CompareFinishEventBuilder().duration(120).differences(4), and each only overwrites its own
 * field.
 */
public class CompareFinishEventBuilder extends AbstractCompareEventBuilder {
    private String compareRunId;
    private long duration;
    private boolean withError;
    private int differences;
    private int srcObjects;
    private int targetObjects;

    public CompareFinishEventBuilder() {
        super("Compare.Finish");
    }

    public CompareFinishEventBuilder compareRunId(String compareRunId) {
        this.compareRunId = compareRunId;
        return this;
    }

    public CompareFinishEventBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public CompareFinishEventBuilder differences(int differences) {
        this.differences = differences;
        return this;
    }

    public CompareFinishEventBuilder withError(boolean withError) {
        this.withError = withError;
        return this;
    }

    public CompareFinishEventBuilder targetObjects(int targetObjects) {
        this.targetObjects = targetObjects;
        return this;
    }

    public CompareFinishEventBuilder srcObjects(int srcObjects) {
        this.srcObjects = srcObjects;
        return this;
    }

    @Override
    protected Map<String, String> getOptionalValues() {
        // Values keep insertion order: id, run id, duration, error flag, then the differences,
        // source and target counts under Statistics; numbers and flags never set report "0" and
        // "false", an unset run id a null value.
        Map<String, String> optionalValues = new LinkedHashMap<String, String>();
        optionalValues.put("Compare.Finish.Id", String.valueOf(compareId));
        optionalValues.put("Compare.Finish.Run.Id", compareRunId);
        optionalValues.put("Compare.Finish.Duration", String.valueOf(duration));
        optionalValues.put("Compare.Finish.WithError", String.valueOf(withError));
        optionalValues.put("Compare.Finish.Statistics.Differences", String.valueOf(differences));
        optionalValues.put("Compare.Finish.Statistics.SourceObjects", String.valueOf(srcObjects));
        optionalValues.put("Compare.Finish.Statistics.TargetObjects", String.valueOf(targetObjects));
        return optionalValues;
    }
}
