/*
 * Base for worksheet events whose component id is the worksheet id, null until worksheetId is
 * called; the no-argument constructor uses Worksheet as event text, the other takes it from the
 * caller.
 */
package com.raldaro.toad.event.specific.reactive.builder;

public class AbstractWorksheetEventBuilder extends ReactiveEventBuilder {

    protected String worksheetId;

    public AbstractWorksheetEventBuilder(String eventText) {
        super(eventText);
    }

    public AbstractWorksheetEventBuilder() {
        super("Worksheet");
    }

    public AbstractWorksheetEventBuilder worksheetId(String worksheetId) {
        this.worksheetId = worksheetId;
        return this;
    }

    @Override
    protected Object getComponentUniqueId() {
        return worksheetId;
    }
}
