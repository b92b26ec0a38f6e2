/*
 * Fluent wrapper around an SWT Link. Each method applies its change to the wrapped link at once
 * and returns the builder so calls chain, as in link(parent).a("Open").selection(listener).
 */
package com.raldaro.toad.ui.util.widget.factory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;

public class LinkBuilder {
    private final Link link;

    public LinkBuilder(final Link link) {
        this.link = link;
    }

    public static LinkBuilder link(final Composite parent) {
        return new LinkBuilder(new Link(parent, SWT.NONE));
    }

    public LinkBuilder text(final String text) {
        // Replaces the whole link text, so a later text or a call overwrites it.
        link.setText(text);
        return this;
    }

    public LinkBuilder selection(final SelectionListener listener) {
        link.addSelectionListener(listener);
        return this;
    }

	public LinkBuilder layoutData(Object layoutData) {
		link.setLayoutData(layoutData);
		return this;
	}

	public LinkBuilder a(String text) {
        // Wraps the entire text in one anchor, making all of it clickable: a("Help") sets
        // "<a>Help</a>".
        text("<a>" + text + "</a>");
        return this;
    }

}
