/*
 * Placeholder completion entry shown while database objects are still being looked up. Name and
 * description are fixed to Loading... and the pattern is empty. The priority is LOADING, and
 * auto-assist is always off, with its setter ignoring input.
 */
package com.raldaro.toad.ui.plsqlviewer.completion.templates;

import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.quickdoc.IDocResolver;
import com.raldaro.toad.ui.quickdoc.QuickDocFormatter;

import java.util.Map;
import java.util.Set;

import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

public class LoadingTemplate extends Template implements ISqlTemplate {
	private final Set<String> messages;

	public LoadingTemplate(Map<IDboCollection<?>, Boolean> map, Set<String> messages) {
		this.messages = messages;
	}

	@Override
	public String getDescription() {
		return "Loading...";
	}

	@Override
	public Image getImage() {
		return ImageAdapter.REFRESH.getImage();
	}

	@Override
	public String getName() {
		return "Loading...";
	}

	@Override
	public String getPattern() {
		return "";
	}

	@Override
	public IDocResolver getProposalInfo() {
		// The resolver reads the messages set when it runs, not when it is built, so entries added
		// later still appear. With messages A and B it renders a bold header ending in a colon,
		// then A and B in italics, each followed by a line break. An empty set gives a header
		// ending in three dots.
		return () -> {
            StringBuilder buf = new StringBuilder();
            buf.append("<p><b>Looking for database objects" + (messages.isEmpty() ? "..." : ":") + "</b></p><ul>");
            for (String s : messages) {
                buf.append("<i>" + s + "</i><br>");
            }
            buf.append("</ul>");
            return QuickDocFormatter.plDocToHtml(buf.toString());
        };
	}

	@Override
	public TemplatePriority getPriority() {
		return TemplatePriority.LOADING;
	}

	@Override
	public boolean isAutoAssist() {
		return false;
	}

	@Override
	public void setAutoAssist(boolean autoAssist) {
	}

	@Override
	public boolean isBackTemplate() {
		return false;
	}

	@Override
	public StyledString getStyledDescription() {
		return new StyledString(getDescription());
	}

	@Override
	public final String getOriginalDescription() {
		return super.getDescription();
	}

}
