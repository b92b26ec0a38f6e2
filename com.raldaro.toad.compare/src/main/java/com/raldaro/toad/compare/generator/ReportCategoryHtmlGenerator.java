/*
 * Builds the two-column body of a report page: a sorted navigation list of differences on the left
 * and a given source table on the right. getSourceHtml replaces the shared builder on each call,
 * and generateLeftNavig writes into that builder, so it must only run after the builder has been
 * set.
 */
package com.raldaro.toad.compare.generator;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.util.html.Attribute;
import com.raldaro.toad.util.html.HtmlBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 
 * ReportCategoryHtmlGenerator - generates HTML body for report
 */
public class ReportCategoryHtmlGenerator {
	private HtmlBuilder builder;
	private final Map<String, Object> settings;
	
	public ReportCategoryHtmlGenerator(Map<String, Object> settings) {
		this.settings = settings;
	} 

	public String getSourceHtml(List<IModelDifference> diffInfos, String selectedDiff, String sourceTable, DatabaseObjectType category, ReportHtmlGenerator.PageType pageType) {
		builder = new HtmlBuilder();
		
		builder.startDiv(null, Arrays.asList(new Attribute("class", "mTable")));
		
		builder.startDiv(null, Arrays.asList(new Attribute("class", "mRow")));
		
		// The left column is filled before the right column is opened, because both write into the
		// same builder.
		builder.startDiv(null, Arrays.asList(new Attribute("class", "mCol1")));
		generateLeftNavig(diffInfos, selectedDiff, pageType, category);
		builder.endDiv();
		
		builder.startDiv(null, Arrays.asList(new Attribute("class", "mCol2")));
		builder.append(sourceTable);
		builder.endDiv();
		
		return builder.getHtml();
	}

	private void generateLeftNavig(List<IModelDifference> diffInfos, String selectedDiff, ReportHtmlGenerator.PageType pageType, DatabaseObjectType category) {
		// Sorting a copy leaves the caller's list in its original order.
		List<IModelDifference> diffs = new ArrayList<IModelDifference>(diffInfos);

		Collections.sort(diffs, (o1, o2) -> {
			// The sort key joins the source and target full names, with an empty string for a
			// missing side, so a target-only object sorts by its target name alone.
			String o1Name = (o1.getSourceModel() == null ? "" : o1.getSourceModel().getFullName()) + (o1.getTargetModel() == null ? "" : o1.getTargetModel().getFullName());
			String o2Name = (o2.getSourceModel() == null ? "" : o2.getSourceModel().getFullName()) + (o2.getTargetModel() == null ? "" : o2.getTargetModel().getFullName());
			return o1Name.compareTo(o2Name);
		});

		builder.startDiv(null,Arrays.asList(new Attribute("class", "leftNavig")));

		builder.startUl();

		String path = "";
		// The link prefix depends on where the page sits. Category pages reach up to "../source/",
		// and the index page uses "<filesDir>/source/", or "source/" when no files directory is
		// set. Source pages use an empty prefix because the linked pages are in the same folder.
		switch (pageType) {
			case CATEGORY :
				path = "../source/";
				break;
			case INDEX:
				String filesDir = (String) settings.get(ReportHtmlGenerator.REPORT_FILES_DIR);
				path = (filesDir == null ? "" : filesDir + "/") + "source/";
			break;
			case SOURCE :
				//do nothing
				break;
			default: break;
		}

		for (int i = 0; i < diffs.size(); i++){
			NavigationLink link = new NavigationLink(diffs.get(i), category, selectedDiff, path);
			builder.append(link.getHtml());
		}

		builder.endUl();
		builder.endDiv();
	}
}
