/*
 * Fixed value strings, compared exactly, so case and spacing matter.
 */
package com.raldaro.toad.event.specific.reactive;

/**
 * Interface used for reactive property values constants.
 * 
 * 
 */
public interface IReactivePropertyValuesConstants {
	String OK = "OK";

	String NOT_PROVIDED = "Not provided";

	String UNKNOWN = "Unknown";

	String CANCELED = "Canceled";

	String FINISHED = "Finished";

	String SOURCE = "Source";

	String TARGET = "Target";

	String EXPLORER = "Explorer";

	String FILE = "File";

	String DATA_VIEWER = "DataViewer";

	String CLIPBOARD = "Clipboard";

	String WORKSHEET = "Worksheet";

	String ERROR = "Error";

	/**
	 * NA ("N/A"), NOT_PROVIDED and UNKNOWN are three different strings, and a test against one
	 * will not match the others.
	 */
	String NA = "N/A";

	/**
	 * Several values contain spaces, such as Search View, unlike the dot-separated keys.
	 */
	String SEARCH_VIEW = "Search View";

	String DETAIL_BROWSER = "Detail Browser";

	String QUICK_DOC = "Quick Doc";

	String RUN_VIEW = "Run View";

	String OBJECT_SEARCH = "Object Search";
	
	String COMPARE = "Compare";

	String NEW_DBO_WIZARD = "New object wizard";

}
