/*
 * Base for object detail events: the type name is sanitized when set and spliced into the event
 * text, and the viewer id doubles as the component id.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import java.util.regex.Pattern;

public abstract class AbstractObjectDetailEventBuilder extends ReactiveEventBuilder {

    /**
     * Matches one character that is not a letter, digit, dot, underscore or hyphen; each match
     * becomes an underscore, so "Package Body" turns into "Package_Body".
     */
    private static final Pattern INVALID_NAME_CHARACTERS_PATTERN = Pattern.compile("[^A-Za-z0-9\\._-]{1}");

    private String objectTypeName;
    private String objectViewerId;

    public AbstractObjectDetailEventBuilder() {
        super("Detail.%s");
    }

    public AbstractObjectDetailEventBuilder objectTypeName(String typeName) {
        // typeName must not be null, as Pattern.matcher throws NullPointerException on null input.
        this.objectTypeName = replaceInvalidKeyCharacters(typeName);
        return this;
    }

    public AbstractObjectDetailEventBuilder objectViewerId(String objectViewerId) {
        this.objectViewerId = objectViewerId;
        return this;
    }

    @Override
    protected String getEventText() {
        // With the Detail.%s given to the constructor as base text this yields e.g.
        // Detail.Package_Body; an unset type name formats as Detail.null.
        return String.format(super.getEventText(), objectTypeName);
    }

    private static String replaceInvalidKeyCharacters(String key) {
        return INVALID_NAME_CHARACTERS_PATTERN.matcher(key).replaceAll("_");
    }

    @Override
    protected Object getComponentUniqueId() {
        return objectViewerId;
    }

    protected String getObjectViewerId() {
        return objectViewerId;
    }

    protected String getObjectTypeName() {
        return objectTypeName;
    }
}
