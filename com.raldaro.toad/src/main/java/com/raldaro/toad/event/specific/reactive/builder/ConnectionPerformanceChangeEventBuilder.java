/*
 * Records which performance option was chosen; it is passed once to the constructor and held
 * final. getOptionalValues emits it under "Connection.Performance.Loading.Type", and
 * String.valueOf renders a null option as the text "null".
 */
package com.raldaro.toad.event.specific.reactive.builder;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConnectionPerformanceChangeEventBuilder extends ReactiveEventBuilder {

    private final String selectedPerformanceOption;

    public ConnectionPerformanceChangeEventBuilder(String selectedPerformanceOption) {
        super("Connection.Performance.Change");
        this.selectedPerformanceOption = selectedPerformanceOption;
    }

    @Override
    protected Map<String, String> getOptionalValues() {
        Map<String, String> optionalValues = new LinkedHashMap<>();
        optionalValues.put("Connection.Performance.Loading.Type", String.valueOf(selectedPerformanceOption));
        return optionalValues;
    }
}
