/*
 * Supplies a fixed HTML string, unchanged, as the proposal-info body.
 */
package com.raldaro.toad.ui.quickdoc;

public class HtmlInfo extends AbstractProposalInfo {

    private final String html;

    public HtmlInfo(String html) {
        this.html = html;
    }

    @Override
    protected String getBody() {
        return html;
    }

}
