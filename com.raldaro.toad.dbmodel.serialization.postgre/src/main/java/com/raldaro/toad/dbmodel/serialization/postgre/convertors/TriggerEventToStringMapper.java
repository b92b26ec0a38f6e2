/*
 * Turns a TriggerEvent into the string stored in a trigger DTO: the event's enum string alone, or
 * that string followed by " ON " and its columns joined by commas. PostgreTriggerConvertor uses
 * the shared instance, and its newTriggerEvent parses this format back.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.convertors;

import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.TriggerEvent;
import com.raldaro.toad.dbmodel.serialization.util.EnumToStringMapper;

import java.util.function.Function;
import java.util.stream.Collectors;

public class TriggerEventToStringMapper implements Function<TriggerEvent, String> {
    /**
     * The holder delays creating the instance until getInstance first runs, and class
     * initialization creates it exactly once.
     */
    private static class LazyHolder {
        private static final TriggerEventToStringMapper INSTANCE = new TriggerEventToStringMapper();
    }

    public static TriggerEventToStringMapper getInstance() {
        return LazyHolder.INSTANCE;
    }

    private TriggerEventToStringMapper() {
    }

    @Override
    public String apply(TriggerEvent o) {
        if (o.getEventColumns().isEmpty()) {
            return EnumToStringMapper.getInstance().apply(o);
        }
        // Example: an event whose enum string is UPDATE with columns a and b yields "UPDATE ON
        // a,b".
        String columns = o.getEventColumns().stream().collect(Collectors.joining(","));
        return EnumToStringMapper.getInstance().apply(o) + " ON " + columns;
    }
}
