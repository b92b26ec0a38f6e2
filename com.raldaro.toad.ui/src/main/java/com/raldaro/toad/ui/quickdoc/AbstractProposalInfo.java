/*
 * Supplies documentation from a subclass body, reporting a null or empty body as null so callers
 * test for absence only once.
 */
package com.raldaro.toad.ui.quickdoc;

public abstract class AbstractProposalInfo implements IDocResolver {

    abstract protected String getBody();

    @Override
    public String getDoc() {
        final String body = getBody();
        if (body == null || body.length() == 0) {
            return null;
        }
        return body;
    }
}
