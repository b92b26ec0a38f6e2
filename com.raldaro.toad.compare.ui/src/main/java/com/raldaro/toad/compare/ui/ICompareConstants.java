package com.raldaro.toad.compare.ui;

/**
 * Holds the string IDs shared across the compare UI. First come the deploy strategy and
 * pre-resolver IDs that this package's registries match against extension attributes, then action
 * and command IDs. The class declares only constants. Changing a value breaks every lookup or
 * declaration that still uses the old string, and the registries report an unknown ID with a
 * CoreException.
 */
public class ICompareConstants {
	
	/**
	 * These values must equal the strategyId attribute of a contributed compareDeployStrategy
	 * extension. The values do not repeat the constant names (the filesystem one ends in
	 * FILE_STRATEGY), so search by value when tracing a contribution.
	 */
	public static final String DEPLOY_TO_DATABASE_STRATEGY_ID = "DIFFERENCE_TO_DATABASE_STRATEGY";
	public static final String DEPLOY_TO_FILESYSTEM_STRATEGY_ID = "DIFFERENCE_TO_FILE_STRATEGY";
	public static final String DEPLOY_TO_SOURCE_DB_STRATEGY_ID = "DATABASE_TO_SOURCE_STRATEGY";
	public static final String DEPLOY_TO_TARGET_DB_STRATEGY_ID = "DATABASE_TO_TARGET_STRATEGY";

	/**
	 * Matched against the preResolverId attribute in DifferenceItemsPreResolverRegistry. These
	 * values use lower camel case, unlike the upper-case deploy strategy IDs.
	 */
	public static final String SCHEMA_COMPARE_DIFFERENCE_PRERESOLVER = "schemaComparePreresolver";
	public static final String TEAM_DIFFERENCE_PRERESOLVER = "teamPreresolver";
	
	/**
	 * From here through OPEN_TRG_CHANGE_SCRIPT_IN_EDITOR, every value is the plugin ID followed by
	 * a short action name, and no two values are equal.
	 */
	public final static String ADD_TO_EXCLUDED  = "com.raldaro.toad.compare.ui.addToExcluded";
	public final static String DIRECTION_CHANGED_ACTION  = "com.raldaro.toad.compare.ui.directionChanged";
	public final static String IGNORE_DIFFERENCE_TYPE  = "com.raldaro.toad.compare.ui.ignoreDifferenceType";
	public final static String FLAG = "com.raldaro.toad.compare.ui.flag";
	public final static String NEXT_DIFFERENCE  = "com.raldaro.toad.compare.ui.nextDifference";
	public final static String OPEN_SOURCE_DECLARATION  = "com.raldaro.toad.compare.ui.openSourceDeclaration";
	public final static String OPEN_TARGET_DECLARATION = "com.raldaro.toad.compare.ui.openTargetDeclaration";
	/**
	 * The DIFF_ITEM group (resolveDiff...) and the DIFFERENCE group (resolveDifference...) have
	 * separate values and must not be swapped. Only the DIFFERENCE group has a to-both variant.
	 */
	public final static String RESOLVE_DIFF_ITEM_FROM_RIGHT_TO_LEFT  = "com.raldaro.toad.compare.ui.resolveDiffFromRightToLeft";
	public final static String RESOLVE_DIFF_ITEM_FROM_LEFT_TO_RIGHT  = "com.raldaro.toad.compare.ui.resolveDiffFromLeftToRight";
	public final static String RESOLVE_DIFF_ITEM_IGNORE  = "com.raldaro.toad.compare.ui.resolveDiffIgnore";
	public final static String RESOLVE_DIFFERENCE_FROM_RIGHT_TO_LEFT  = "com.raldaro.toad.compare.ui.resolveDifferenceFromRightToLeft";
	public final static String RESOLVE_DIFFERENCE_FROM_LEFT_TO_RIGHT  = "com.raldaro.toad.compare.ui.resolveDifferenceFromLeftToRight";
	public final static String RESOLVE_DIFFERENCE_TO_BOTH  = "com.raldaro.toad.compare.ui.resolveDifferenceToBoth";
	public final static String RESOLVE_DIFFERENCE_IGNORE  = "com.raldaro.toad.compare.ui.resolveDifferenceIgnore";
 	public final static String RECOMPARE = "com.raldaro.toad.compare.ui.recompare";
 	public final static String RECOMPARE_ALL = "com.raldaro.toad.compare.ui.recompareAll";
 	public final static String REMOVE_MAPPING = "com.raldaro.toad.compare.ui.removeMapping";
 	public final static String EXPORT_REPORT = "com.raldaro.toad.compare.ui.exportReport";
  	public final static String COPY_SRC = "com.raldaro.toad.compare.ui.copySrc";
  	public final static String COPY_TRG = "com.raldaro.toad.compare.ui.copyTrg";
 	/**
 	 * The names say TO_LEFT and TO_RIGHT, but the values end in filterCompareLeft and
 	 * filterCompareRight without "To".
 	 */
 	public final static String FILTER_COMPARE_TO_LEFT = "com.raldaro.toad.compare.ui.filterCompareLeft";
 	public final static String FILTER_COMPARE_TO_RIGHT = "com.raldaro.toad.compare.ui.filterCompareRight";
 	public final static String FILTER_COMPARE_TO_BOTH = "com.raldaro.toad.compare.ui.filterCompareBoth";
 	public final static String FILTER_COMPARE_IGNORE = "com.raldaro.toad.compare.ui.filterCompareIgnore";
 	public final static String GROUP_BY = "com.raldaro.toad.compare.ui.groupBy";
	
 	/**
 	 * Both the plain scripts and the change scripts come in a source form and a target form. Their
 	 * values shorten source and target to Src and Trg.
 	 */
 	public final static String OPEN_TRG_SCRIPT_IN_EDITOR = "com.raldaro.toad.compare.ui.openTrgScriptInEditor";
 	public final static String OPEN_SRC_SCRIPT_IN_EDITOR = "com.raldaro.toad.compare.ui.openSrcScriptInEditor";
 	public final static String EXPORT_SRC_SCRIPT_TO_FILE = "com.raldaro.toad.compare.ui.exportSrcScript";
 	public final static String EXPORT_TRG_SCRIPT_TO_FILE = "com.raldaro.toad.compare.ui.exportTrgScript";
 	public final static String EXPORT_SRC_CHANGE_SCRIPT_TO_FILE = "com.raldaro.toad.compare.ui.exportSrcChangeScript";
 	public final static String EXPORT_TRG_CHANGE_SCRIPT_TO_FILE = "com.raldaro.toad.compare.ui.exportTrgChangeScript";
 	public final static String SAVE_AS_COMPARE_EDITOR = "com.raldaro.toad.compare.ui.saveAsCompareEditor";
 	public final static String COPY_SRC_CHANGE = "com.raldaro.toad.compare.ui.copySrcChange";
 	public final static String COPY_TRG_CHANGE = "com.raldaro.toad.compare.ui.copyTrgChange";
 	public final static String OPEN_SRC_CHANGE_SCRIPT_IN_EDITOR = "com.raldaro.toad.compare.ui.openSrcChangeScriptInEditor";
 	public final static String OPEN_TRG_CHANGE_SCRIPT_IN_EDITOR = "com.raldaro.toad.compare.ui.openTrgChangeScriptInEditor";

 	/**
 	 * These two ids have no com.raldaro prefix, unlike the rest; any reference must use the exact
 	 * value.
 	 */
 	public final static String DEPLOY_SELECTED_DIFF_TO_TARGET = "toad.compare.ui.deploySelectedDifferenceToTarget";
 	public final static String DEPLOY_SELECTED_DIFF_TO_SOURCE = "toad.compare.ui.deploySelectedDifferenceToSource";

}
