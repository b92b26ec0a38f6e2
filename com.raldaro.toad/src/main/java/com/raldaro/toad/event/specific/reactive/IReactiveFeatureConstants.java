/*
 * Fixed feature names held as interface constants, which are implicitly public static final. Most
 * use dot-separated Area.Action text, but a few are prefixes or format patterns rather than
 * complete names.
 */
package com.raldaro.toad.event.specific.reactive;

/**
 * Interface used for reactive feature constants values.
 * 
 * 
 */
public interface IReactiveFeatureConstants {
	/**
	 * Same text as IReactivePropertyConstants.DPI, so the feature and the property use one
	 * identical string.
	 */
	String DPI = "DPI";

	String BUNDLE_VERSION = "BundleVersion";
	
	String APPLICATION_START_TIME = "Application.AppStartTime";
	
	String CONNECTION_CONNECT = "Connection.Connect";
	
	String CONNECTION_DISCONNECT = "Connection.Disconnect";

	String CONNECTION_ADD = "Connection.Add";
	
	String CLI_WIZARD = "CLI.Wizard";

	String CONNECTION_DROP = "Connection.Drop";

	String CONNECTION_PERFORMANCE = "Connection.Performance";

	String CONNECTION_PERFORMANCE_CHANGE = "Connection.Performance.Change";

	String HELP_OPEN = "Help.Open";

	/**
	 * The constant name and its text differ: CONNECTIONS holds Connections.Dialog.
	 */
	String CONNECTIONS = "Connections.Dialog";

	String CONNECTIONS_EXPORT = "Connections.Export";

	String CONNECTIONS_IMPORT = "Connections.Import";
	
	/**
	 * Plural Connections.Count differs from the property key Connection.Count, and since strings
	 * compare exactly, the two never match.
	 */
	String CONNECTIONS_COUNT = "Connections.Count";

	String UNEXPECTED_TERMINATION = "UnexpectedTermination";

	String WORKSHEET = "Worksheet";

	String WORKSHEET_SAVEAS = "Worksheet.SaveAs";

	String WORKSHEET_RESTORE = "Worksheet.Restore";
	
	String EXECUTION_SCRIPT_START = "Execution.Script.Start";

	String EXECUTION_SCRIPT_FINISH = "Execution.Script.Finish";

	String EXECUTION_ROUTINE_START = "Execution.Routine.Start";

	String EXECUTION_ROUTINE_FINISH = "Execution.Routine.Finish";

	/**
	 * Ends with a dot so that a name can be appended: WIZARD + "ExportData" gives
	 * Wizard.ExportData.
	 */
	String WIZARD = "Wizard.";

	String COMPARE_START = "Compare.Start";

	String COMPARE_FINISH = "Compare.Finish";

	/**
	 * Bare root shared by the Compare.* names around it; on its own it equals none of them.
	 */
	String COMPARE = "Compare";

	String COMPARE_REPORT = "Compare.Report";

	String COMPARE_GENERATE_SCRIPT = "Compare.GenerateScript";

	String COMPARE_SAVE = "Compare.Save";

	String COMPARE_DEPLOY = "Compare.Deploy";

	/**
	 * Format pattern, not a finished name: String.format(DETAIL_TYPE, "Table") yields
	 * Detail.Table.
	 */
	String DETAIL_TYPE = "Detail.%s";

	String JSON_EDITOR = "JsonEditor";

	String GEOMETRY_EDITOR = "GeometryEditor";

	String FILE_SYNC_MAP = "FileSync.Map";

	String FILE_SYNC_REMOVE = "FileSync.Remove";

	String SNAPSHOT_TAKE = "Snapshot.Take";

	String SNAPSHOT_IMPORT = "Snapshot.Import";

	String SNAPSHOT_EXPORT = "Snapshot.Export";

	String SNAPSHOT_RENAME = "Snapshot.Rename";

	String SNAPSHOT_DELETE = "Snapshot.Delete";

	String SNAPSHOT_GENERATE = "Snapshot.Generate";
	
	String PREFERENCES = "Preferences";

	String REACTIVE_DISABLED  = "Reactive.Disabled";

	String RESULTSET_EDIT  = "ResultSet.Edit";

	String CICD_WIZARD = "CICD.Wizard";

	String OBJECT_SEARCH_DIALOG = "ObjectSearch.Dialog";

	String NEW_CONNECTION_WIZARD = "NewConnectionWizard";

	String COPY_CONNECTION_WIZARD = "CopyConnectionWizard";

	/**
	 * Single word with no dot, like JsonEditor and Survey, unlike the dotted names.
	 */
	String FIRST_APPLICATION_START  = "FirstApplicationStart";

	String SURVEY = "Survey";
	
	String DBO_COLLECTION_RESOLVED = "Dbo.Collection.Resolved";
	
	String DBO_DETAIL_COLLECTION_RESOLVED = "Dbo.Detail.Collection.Resolved";
	
}
