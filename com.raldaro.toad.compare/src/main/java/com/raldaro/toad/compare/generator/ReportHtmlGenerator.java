/*
 * Produces complete HTML pages for a schema comparison report: an index page and per-object pages.
 * Every public method starts a fresh HtmlBuilder in the builder field, and the private helpers
 * append to it, so they depend on that order. The head depends on the ReportType stored in
 * settings: STANDALONE links static resources, JENKINS embeds a script, and any other value writes
 * no head. Each page then gets a header box with both schema labels and a link for every category
 * that has differences; object pages add the body from ReportCategoryHtmlGenerator.
 */
package com.raldaro.toad.compare.generator;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.util.FileUtils;
import com.raldaro.toad.util.html.Attribute;
import com.raldaro.toad.util.html.HtmlBuilder;
import com.raldaro.toad.util.html.HtmlEncoder;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 
 * ReportHtmlGenerator - generates HTML body for report
 */
public class ReportHtmlGenerator {

	/**
	 * Keys into the settings map. REPORT_TYPE must map to a ReportType, and REPORT_FILES_DIR to an
	 * optional String folder name.
	 */
	public static final String REPORT_TYPE = "REPORT_TYPE";
	public static final String REPORT_FILES_DIR = "REPORT_FILES_DIR";

	
	public enum PageType{
		INDEX, CATEGORY, SOURCE
	}

	private HtmlBuilder builder;

	private final Map<DatabaseObjectType, List<IModelDifference>> diffs;
	private final IContainer tgtContainer;
	private final IContainer srcContainer;
	private final Map<String, Object> settings;


	public ReportHtmlGenerator(Map<DatabaseObjectType, List<IModelDifference>> diffs, IContainer sourceContaienr, IContainer targetContainer, Map<String, Object> settings) {
		this.diffs = diffs;
		this.settings = settings;
		this.srcContainer = sourceContaienr;
		this.tgtContainer = targetContainer;
	}

	private void generateExportReportHeader(String sourcesFolder) {
		// sourcesFolder is prefixed to the script and the two style sheets, so it must be relative
		// to the page being generated.
		builder.append("<head><meta charset='utf-8'><title>Comparison</title><meta http-equiv='X-UA-Compatible' content='IE=Edge' />" + "<script src='" + sourcesFolder + "/tee-compare.js' type='text/javascript'></script>" + "<link href='" + sourcesFolder +"/tee-compare.css' rel='stylesheet' type='text/css'/>"
				+ "<link href='" + sourcesFolder +"/tee-compare-navigation.css' rel='stylesheet' type='text/css'/>");
		builder.append("</head>");
	}

	private  void generateReportHeader() {
		builder.append("<head><meta charset='utf-8'><title>Comparison</title>");
		builder.append("<script>");
		// The embedded script runs on load. It derives the path of a "reportframe" page from the
		// part of the current path before "comparehtmlreport" and fetches it synchronously. It
		// then puts this page's body inside the div with id toad_compare_report in the response
		// and writes the result as the new document.
		builder.append("window.onload = loadFrame;\n" + 
		"function loadFrame() {\n" + 
		"var path = window.location.pathname;\n" + 
		"var pathRegex = /(.*)comparehtmlreport/;\n" + 
		"var match = pathRegex.exec(path);\n" + 
		"if (match && match.length > 1) {\n" + 
		"var framePath = match[1] + \"reportframe\";\n" + 
		"}\n" + 
		"var xhttp;\n" + 
		"if (window.XMLHttpRequest) {\n" + 
		"xhttp = new XMLHttpRequest();\n" + 
		"} else {\n" + 
		"xhttp = new ActiveXObject(\"Microsoft.XMLHTTP\");\n" + 
		"}\n" + 
		"xhttp.open(\"GET\", framePath, false);\n" + 
		"xhttp.send();\n" + 
		"var pageContent = document.getElementsByTagName('body')[0].innerHTML;\n" +
		"var response = xhttp.responseText;" +
		"response = response.replace(/<div\\sid=\"toad_compare_report\"><\\/div>/, '<div id=\"toad_compare_report\">' + pageContent + '</div>');" +
		"var newDoc = document.open('text/html', 'replace');\n" + 
		"newDoc.write(response);" + 
		"newDoc.close();}\n");
		builder.append("</script>");
		builder.append("</head>");
	}

	private void generateNavigation(DatabaseObjectType selectedDiff, boolean isIndex) {
		builder.startDiv(null, Arrays.asList(new Attribute("class", "hBox")));

		builder.startDiv(null, Arrays.asList(new Attribute("class", "hBoxTitle")));
		builder.append("Schema Comparison Report");
		builder.endDiv();

		SchemaLabel srcLabel = new SchemaLabel(srcContainer);
		SchemaLabel trgLabel = new SchemaLabel(tgtContainer);

		builder.startDiv(null, Arrays.asList(new Attribute("class", "hBoxInfo")));
		// The images are inserted raw because SchemaLabel already returns HTML markup, while the
		// container names are escaped.
		builder.append(String.format("<span>Source schema: '</span>%1$s<span> %3$s' | Target schema: '</span>%2$s<span> %4$s'</span>", srcLabel.getImage(), trgLabel.getImage(), HtmlEncoder.escapeHTML(srcLabel.getContainerName()), HtmlEncoder.escapeHTML(trgLabel.getContainerName())));
			
		builder.endDiv();

		builder.startUl();
		// Categories appear in the order DatabaseObjectSorter returns. A null selection, as on the
		// index page, leaves every link unselected.
		for (DatabaseObjectType d : DatabaseObjectSorter.sortDatabaseObjectTypes(diffs.keySet())) {
			generateNavigationLink(d, d.equals(selectedDiff), isIndex);
		}
		builder.endUl();
		builder.endDiv();
	}

	private void generateNavigationLink(DatabaseObjectType d, boolean isSelected, boolean isIndex) {
		
		// A category with an empty difference list gets no link.
		if(!diffs.get(d).isEmpty()) {
			String linkType = isSelected ? "mainLinkSelected" : "mainLink";
			String filesDir = (String) settings.get(REPORT_FILES_DIR);
			// The index page with REPORT_FILES_DIR "files" links to "./files/category/TABLE.html",
			// and to "category/TABLE.html" when the setting is null. Other pages sit one folder
			// down and use "../category/TABLE.html".
			String linkUrl = (isIndex ? (filesDir == null ? "" : "./" + filesDir + "/") : "../") + "category/" + FileUtils.encodeStringForUrl(d.name()) + ".html";
			builder.append(String.format("<li class='mainItem'><a class='%1$s' href='%2$s'>%3$s</a></li>", linkType, linkUrl, HtmlEncoder.escapeHTML(d.name() ) ) );
		}

	}

	public String getIndexHtml() {
		this.builder = new HtmlBuilder();
		builder.append("<!DOCTYPE html><html lang='en'>");

		// A switch on a null value throws a NullPointerException, so settings must contain a
		// ReportType under REPORT_TYPE.
		switch ((ReportType) settings.get(REPORT_TYPE)) {
		case STANDALONE:
			String filesDir = (String) settings.get(REPORT_FILES_DIR);
			// The index page sits beside the files folder, so resources resolve to
			// "./files/resources", or to "./resources" when no folder is set.
			generateExportReportHeader(filesDir == null ? "./resources" : "./" + filesDir + "/resources");
			break;
		case JENKINS:
			generateReportHeader();
			break;
		default:
			break;
		}


		builder.append("<body>");
		generateNavigation(null, true);
		// The index page always carries this text after the navigation box.
		builder.append("No difference found during comparison run.");
		builder.append("</body>");
		builder.append("</html>");

		return builder.getHtml();
	}
	
	
	public String getObjectHtml(ReportCategoryHtmlGenerator cg, List<IModelDifference> diffInfos, String selectedDiff, DatabaseObjectType category, String sourceScript, PageType pageType) {
		this.builder = new HtmlBuilder();
		builder.append("<!DOCTYPE html><html lang='en'>");

		switch ((ReportType) settings.get(REPORT_TYPE)) {
		case STANDALONE:
			// An object page rendered as the index sits at the top level like getIndexHtml, while
			// category and source pages sit one folder down and reach resources through
			// "../resources".
			if(pageType == PageType.INDEX ) {
				String filesDir = (String) settings.get(ReportHtmlGenerator.REPORT_FILES_DIR);
				generateExportReportHeader(filesDir == null ? "./resources" : "./" + filesDir + "/resources");
			} else  {
				generateExportReportHeader("../resources");	
			} 
	
			break;
		case JENKINS:
			generateReportHeader();
			break;
		default:
			break;
		}


		builder.append("<body>");
		generateNavigation(category, pageType == PageType.INDEX);
		
		// sourceScript is passed through as the right-hand column's source table, already in HTML
		// form.
		builder.append(cg.getSourceHtml(diffInfos, selectedDiff, sourceScript, category,pageType));
		builder.append("</body>");
		builder.append("</html>");

		return builder.getHtml();
	}
}
