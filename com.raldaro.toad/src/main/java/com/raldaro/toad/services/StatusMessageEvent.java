package com.raldaro.toad.services;

import com.raldaro.toad.event.IEvent;
import com.raldaro.toad.util.html.CSSStyle;
import com.raldaro.toad.util.html.HtmlBuilder;
import com.raldaro.toad.util.html.PredefinedCSSProperty;

import java.util.Objects;

public class StatusMessageEvent implements IEvent {

    /**
     * Shared event with an empty message and a click resolver that does nothing.
     */
    public static final StatusMessageEvent EMPTY = new StatusMessageEvent(
            StatusMessageEventType.EMPTY, "");

    private final StatusMessageEventType type;

    private final String message;

    private final IStatusMessageEventClickResolver resolver;

    /**
     * Not final and not part of equals or hashCode.
     */
    private String htmlMessage;

    public StatusMessageEvent(StatusMessageEventType type, String message,
                              IStatusMessageEventClickResolver resolver) {
        this.type = type;
        this.message = message;
        this.resolver = resolver;
    }

    public StatusMessageEvent(StatusMessageEventType type, String message) {
        this(type, message, IStatusMessageEventClickResolver.RESOLVER);
    }

    public StatusMessageEventType getType() {
        return this.type;
    }

    public String getMessage() {
        return this.message;
    }

    public IStatusMessageEventClickResolver getResolver() {
        return this.resolver;
    }

    /**
     * Two events are equal when their type and message are equal; the resolver is ignored.
     **/
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof StatusMessageEvent) {
            if (this.type.equals((((StatusMessageEvent) obj).getType()))
                    && this.message.equals((((StatusMessageEvent) obj).getMessage()))) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Sets the html message.
     * If set to null, or never executed, the html is built from the plain message.
     * @param htmlMessage the html representation of a message
     */
    public void setHtmlMessage(String htmlMessage) {
        this.htmlMessage = htmlMessage;
    }

    /**
     * Returns the html message if one is set, otherwise the escaped plain message in a paragraph.
     * @return the html representation of a message
     */
    public String getHtmlMessage() {
        if(this.htmlMessage != null) {
            return this.htmlMessage;
        }
        final HtmlBuilder builder = new HtmlBuilder();
        final CSSStyle style = new CSSStyle(PredefinedCSSProperty.SYSTEM_FONT);

        builder.startP(style);
        builder.appendEscaped(getMessage());
        builder.endP();

        return builder.getHtml();
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals; the resolver and html message are ignored.
        return Objects.hash(this.type, this.message);
    }
}
