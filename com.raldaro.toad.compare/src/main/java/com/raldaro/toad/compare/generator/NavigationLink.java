/*
 * Renders one entry of the side navigation list as an HTML list item for a single model
 * difference. Status class, link class, URL and text are each built from the display names of the
 * source and target objects, with the string "null" standing in for a missing side. The key
 * category_source_target serves both to detect the selected entry and to name the linked page.
 */
package com.raldaro.toad.compare.generator;

import com.raldaro.toad.compare.difference.FlaggedModelDifference;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.util.FileUtils;
import com.raldaro.toad.util.html.HtmlEncoder;

/**
 * 
 * NavigationLink - generates html representation of a link for list of navigation partners 
 */
public class NavigationLink {

	private final IModelDifference difference;
	private final DatabaseObjectType category;
	private final String selectedDiff;
	private final String path;

	public NavigationLink(IModelDifference difference, DatabaseObjectType category, String selectedDiff, String path) {
		this.difference = difference;
		this.category = category;
		this.selectedDiff = selectedDiff;
		this.path = path;

	}

	/**
	 * The checks run in order: a missing source gives target-only, a missing target gives
	 * source-only, and two present objects with different names give mapped.
	 */
	private String getTypeClass() {
		if (difference.getSourceModel() == null) {
			return "statusTargetOnly";
		}
		if (difference.getTargetModel() == null) {
			return "statusSourceOnly";
		}
		if (!getSourceModelName().equals(getTargetModelName())) {
			return "statusMapped";
		}
		return "statusDiff";
	}

	private String getSourceModelName() {
		return difference.getSourceModel() == null ? "null" : new CompareReportObjectName(difference.getSourceModel(), difference.getSourceModel().getContainer()).get();
	}
	
	private String getTargetModelName() {
		return difference.getTargetModel() == null ? "null" : new CompareReportObjectName(difference.getTargetModel(), difference.getTargetModel().getContainer()).get();
	}

	private String getLinkClass() {
		// An example is category TABLE with source name A and target name B, which gives the key
		// "TABLE_A_B". The entry is marked selected only when selectedDiff equals this exact
		// string.
		return (category + "_" + getSourceModelName() + "_" + getTargetModelName()).equals(selectedDiff) ? "linkSelected" : "link";
	}

	private boolean isFlagged() {
		// A difference that cannot adapt to FlaggedModelDifference counts as not flagged.
		FlaggedModelDifference flagged = difference.getAdapter(FlaggedModelDifference.class);
		if(flagged == null) {
			return false;
		}
		
		return flagged.isFlagged();
	}
	
	private String getLinkUrl() {
		// The same key as in getLinkClass is URL-encoded, so "TABLE_A_B" with path "../source/"
		// links to "../source/TABLE_A_B.html".
		return path + FileUtils.encodeStringForUrl(category + "_" + getSourceModelName() + "_" + getTargetModelName()) + ".html";
	}
	

	private String getLinkText() {
		if (difference.getSourceModel() == null) {
			return getTargetModelName();
		}
		if (difference.getTargetModel() == null) {
			return getSourceModelName();
		}
		// Mapped objects show both names separated by a newline. The text is escaped in getHtml,
		// but the URL is not.
		if (!getSourceModelName().equals(getTargetModelName())) {
			return getSourceModelName() + "\n" + getTargetModelName();
		}
		return getSourceModelName();
	}
	
	public String getHtml() {
		StringBuilder linkBuilder = new StringBuilder();
		linkBuilder.append(String.format("<li class='sideItem'>"));
		linkBuilder.append(String.format("<span class='%1$s'></span>", getTypeClass()));
		// The flag marker span is written between the status span and the link, and only for
		// flagged differences.
		if (isFlagged()) {
			linkBuilder.append(String.format("<span class='flagged'></span>"));
		}

		linkBuilder.append(String.format("<a class='%1$s' href='%2$s'>%3$s</a></li>", getLinkClass(), getLinkUrl(), HtmlEncoder.escapeHTML(getLinkText())));

		return linkBuilder.toString();
	}
}
