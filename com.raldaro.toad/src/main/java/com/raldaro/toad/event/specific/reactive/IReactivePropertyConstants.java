/*
 * Fixed property key strings, mostly in Area.Action.Property dot notation and grouped by the
 * feature they describe. Entries that hold %s are String.format patterns that need one argument
 * before use. Some keys repeat the text of another constant, so within one Map<String, String>
 * they fill the same entry.
 */
package com.raldaro.toad.event.specific.reactive;

/**
 * Interface used for reactive property constants values.
 * 
 * 
 */
public interface IReactivePropertyConstants {
	/**
	 * Same text as IReactiveFeatureConstants.DPI; both interfaces hold the string DPI.
	 */
	String DPI = "DPI";

	String DBO_COLLECTION_EXECUTION_TIME = "Dbo.Collection.Execution.Time";

	String DBO_COLLECTION_OBJECTS_COUNT = "Dbo.Collection.Objects.Count";

	String DBO_COLLECTION_OBJECTS_TYPE = "Dbo.Collection.Objects.Type";
	
	/**
	 * Every key in this group begins with Connection.Connect., so editing that prefix in one
	 * constant splits it from the rest.
	 */
	String CONNECTION_CONNECT_ID = "Connection.Connect.Id";

	String CONNECTION_CONNECT_DRIVER_VERSION = "Connection.Connect.Driver.Version";

	String CONNECTION_CONNECT_DATABASE_VERSION = "Connection.Connect.Database.Version";

	String CONNECTION_CONNECT_DATABASE_VERSION_SOURCE = "Connection.Connect.Database.Version.Source";

	String CONNECTION_CONNECT_CLIENT = "Connection.Connect.Client";

	String CONNECTION_CONNECT_SSL = "Connection.Connect.SSL";

	String CONNECTION_CONNECT_SSH = "Connection.Connect.SSH";

	String CONNECTION_CONNECT_COLOR = "Connection.Connect.Color";

	String CONNECTION_CONNECT_CALIBRATION = "Connection.Connect.Calibration";

	String CONNECTION_CONNECT_ORIGIN = "Connection.Connect.Origin";

	String CONNECTION_CONNECT_SUCCESSFUL = "Connection.Connect.Successful";

	String CONNECTION_CONNECT_DATABASE = "Connection.Connect.Database";

	String CONNECTION_CONNECT_NEW_CONNECTION = "Connection.Connect.New.Connection";

	/**
	 * Connection.Domain.User leaves out the Connect segment that its neighbours carry.
	 */
	String CONNECTION_DOMAIN_USER = "Connection.Domain.User";

	/**
	 * The disconnect keys mirror the connect group with an Id, and add a Duration.
	 */
	String CONNECTION_DISCONNECT_ID = "Connection.Disconnect.Id";

	String CONNECTION_DISCONNECT_DURATION = "Connection.Disconnect.Duration";

	String CONNECTION_IMPORT_CONNECTION_ID = "Connection.Import.Connection.Id";

	String CONNECTION_IMPORT_FROM_OTHER_TOAD_APP = "Connection.Import.IsFromOtherToadApp";

	/**
	 * Singular Connection.Count, unlike the feature name Connections.Count, so the two strings
	 * never compare equal.
	 */
	String CONNECTION_COUNT = "Connection.Count";

	String CONNECTION_ADD_ID = "Connection.Add.Id";

	/**
	 * Generic Connection.Id, which is distinct from the more specific Connect.Id and Add.Id keys.
	 */
	String CONNECTION_ID = "Connection.Id";

	String HELP_EXCEPTION = "Help.Exception";

	String HELP_SUCCESSFUL = "Help.Succesful";

	String CONNECTION_PERFORMANCE_LOADING_TYPE = "Connection.Performance.Loading.Type";

	String UNEXPECTED_TERMINATION_COMMENT = "UnexpectedTermination.Comment";

	/**
	 * Same text as EXCEPTION_STACK_TRACE, so putting both into one map leaves a single
	 * ExceptionStackTrace entry that holds whichever value was put last.
	 */
	String UNEXPECTED_TERMINATION_CRASH_LOG = "ExceptionStackTrace";

	String UNEXPECTED_TERMINATION_SEND_ENV_INFO = "UnexpectedTermination.SendEnvInfo";

	/**
	 * The exception keys have no dot prefix, unlike most keys here.
	 */
	String EXCEPTION_HASH = "ExceptionHash";

	String EXCEPTION_MESSAGE = "ExceptionMessage";

	String EXCEPTION_COMMENT = "ExceptionComment";

	String EXCEPTION_STACK_TRACE = "ExceptionStackTrace";

	String EXCEPTION_TARGET_SITE = "ExceptionTargetSite";

	String EXCEPTION_SEND_ENV_INFO = "ExceptionSendEnvInfo";

	/**
	 * Worksheet keys come as Open and Close sets, each with its own Id; only Close adds a
	 * Duration.
	 */
	String WORKSHEET_OPEN_ID = "Worksheet.Open.Id";

	String WORKSHEET_OPEN_FILEINPUT = "Worksheet.Open.FileInput";

	String WORKSHEET_OPEN_CONNECTION_ID = "Worksheet.Open.Connection.Id";

	String WORKSHEET_CLOSE_ID = "Worksheet.Close.Id";

	String WORKSHEET_CLOSE_DURATION = "Worksheet.Close.Duration";

	String WORKSHEET_SAVEAS_ID = "Worksheet.SaveAs.Id";

	/**
	 * Script keys come in Start and Finish sets, each with its own Id key; StatementsToExecute on
	 * start corresponds to ExecutedStatements on finish.
	 */
	String EXECUTION_SCRIPT_START_ID = "Execution.Script.Start.Id";

	String EXECUTION_SCRIPT_START_WORKSHEET_ID = "Execution.Script.Start.Worksheet.Id";

	String EXECUTION_SCRIPT_START_MODE = "Execution.Script.Start.Mode";

	String EXECUTION_SCRIPT_START_STATEMENTS_TO_EXECUTE = "Execution.Script.Start.StatementsToExecute";

	String EXECUTION_SCRIPT_FINISH_ID = "Execution.Script.Finish.Id";

	String EXECUTION_SCRIPT_FINISH_TIME = "Execution.Script.Finish.Time";

	String EXECUTION_SCRIPT_FINISH_SUCCESSFUL = "Execution.Script.Finish.Successful";

	String EXECUTION_SCRIPT_FINISH_EXECUTED_STATEMENTS = "Execution.Script.Finish.ExecutedStatements";

	/**
	 * Routine keys follow the script layout, but Start records a Connection.Id and a Type instead
	 * of worksheet details.
	 */
	String EXECUTION_ROUTINE_START_ID = "Execution.Routine.Start.Id";

	String EXECUTION_ROUTINE_START_CONNECTION_ID = "Execution.Routine.Start.Connection.Id";

	String EXECUTION_ROUTINE_START_TYPE = "Execution.Routine.Start.Type";

	String EXECUTION_ROUTINE_FINISH_ID = "Execution.Routine.Finish.Id";

	String EXECUTION_ROUTINE_FINISH_TIME = "Execution.Routine.Finish.Time";

	String EXECUTION_ROUTINE_FINISH_SUCCESSFUL = "Execution.Routine.Finish.Successful";

	/**
	 * Format pattern: String.format(WIZARD_DURATION, "Wizard.ExportData") gives
	 * Wizard.ExportData.Duration, while the unformatted text keeps a literal %s.
	 */
	String WIZARD_DURATION = "%s.Duration";

	/**
	 * Same one-argument pattern as WIZARD_DURATION, ending in Result instead.
	 */
	String WIZARD_RESULT = "%s.Result";

	/**
	 * Fully spelled out, so unlike the two patterns above it needs no formatting.
	 */
	String WIZARD_EXPORT_DATA_TYPE = "Wizard.ExportData.Type";

	/**
	 * Compare.Start keys hold the run's ids and connection ids, with each comparison setting as a
	 * separate key.
	 */
	String COMPARE_START_ID = "Compare.Start.Id";

	String COMPARE_START_RUN_ID = "Compare.Start.Run.Id";

	String COMPARE_START_TARGET_CONNECTION_ID = "Compare.Start.Target.Connection.Id";

	String COMPARE_START_SOURCE_CONNECTION_ID = "Compare.Start.Source.Connection.Id";

	String COMPARE_START_SETTINGS_IGNORE_COMMENTS = "Compare.Start.Settings.IgnoreComments";

	String COMPARE_START_SETTINGS_IGNORE_CASE = "Compare.Start.Settings.IgnoreCase";

	String COMPARE_START_SETTINGS_COLUMN_MATCHING = "Compare.Start.Settings.ColumnMatching";

	String COMPARE_START_SETTINGS_IGNORE_PARTITIONS = "Compare.Start.Settings.IgnorePartitions";

	String COMPARE_START_SETTINGS_IGNORE_WHITE_SPACES = "Compare.Start.Settings.IgnoreWhiteSpaces";

	String COMPARE_START_SETTINGS_IGNORE_FORMATTING = "Compare.Start.Settings.IgnoreFormatting";

	String COMPARE_START_SETTINGS_IGNORE_DEFINER_CLAUSE = "Compare.Start.Settings.IgnoreDefinerClause";

	String COMPARE_START_SETTINGS_DIFFERENCE_FRAGMENTATION = "Compare.Start.DifferenceFragmentation";

	String COMPARE_START_TYPES = "Compare.Start.Types";

	/**
	 * Finish keys hold an Id and Run.Id, a Duration, an error flag and three statistics counts.
	 */
	String COMPARE_FINISH_ID = "Compare.Finish.Id";

	String COMPARE_FINISH_RUN_ID = "Compare.Finish.Run.Id";

	String COMPARE_FINISH_DURATION = "Compare.Finish.Duration";

	String COMPARE_FINISH_WITH_ERROR = "Compare.Finish.WithError";

	String COMPARE_FINISH_STATISTICS_DIFFERENCES = "Compare.Finish.Statistics.Differences";

	String COMPARE_FINISH_STATISTICS_SOURCE_OBJECTS = "Compare.Finish.Statistics.SourceObjects";

	String COMPARE_FINISH_STATISTICS_TARGET_OBJECTS = "Compare.Finish.Statistics.TargetObjects";

	String COMPARE_OPEN_ID = "Compare.Open.Id";

	String COMPARE_OPEN_SOURCE_NAME = "Compare.Open.Source.Name";

	String COMPARE_OPEN_SOURCE_ID = "Compare.Open.Source.Id";

	String COMPARE_CLOSE_ID = "Compare.Close.Id";

	/**
	 * Pattern with one %s: formatting it with "Columns" gives Compare.Close.Detail.Columns.
	 */
	String COMPARE_CLOSE_DETAIL_NAME = "Compare.Close.Detail.%s";

	String COMPARE_REPORT_ID = "Compare.Report.Id";

	String COMPARE_GENERATE_SCRIPT_ID = "Compare.GenerateScript.Id";

	String COMPARE_GENERATE_SCRIPT_DESTINATION = "Compare.GenerateScript.Destination";

	String COMPARE_GENERATE_SCRIPT_SCRIPT_FOR = "Compare.GenerateScript.ScriptFor";

	String COMPARE_SAVE_ID = "Compare.Save.Id";

	String COMPARE_DEPLOY_ID = "Compare.Deploy.Id";

	String COMPARE_DEPLOY_DIRECTION = "Compare.Deploy.Direction";

	String COMPARE_DEPLOY_STATUS = "Compare.Deploy.Status";

	String COMPARE_DEPLOY_ISBULK = "Compare.Deploy.IsBulk";

	/**
	 * Each Detail key takes one %s at the type position: with "Table" this becomes
	 * Detail.Table.Open.Connection.Id, under the same Detail.Table prefix that DETAIL_TYPE gives
	 * when formatted the same way.
	 */
	String DETAIL_TYPE_OPEN_CONNECTION_ID = "Detail.%s.Open.Connection.Id";

	String DETAIL_TYPE_OPEN_OBJECT_ID = "Detail.%s.Open.Object.Id";

	String DETAIL_TYPE_OPEN_VIEWER_ID = "Detail.%s.Open.Viewer.Id";

	String DETAIL_TYPE_OPEN_RESTORED = "Detail.%s.Open.Restored";

	String DETAIL_TYPE_OPEN_FROM_SOURCE = "Detail.%s.Open.Source";

	/**
	 * The close keys use the same pattern, so they need the same argument as the open keys to fall
	 * under one Detail.<type> prefix.
	 */
	String DETAIL_TYPE_CLOSE_VIEWER_ID = "Detail.%s.Close.Viewer.Id";

	String DETAIL_TYPE_CLOSE_DURATION = "Detail.%s.Close.Duration";

	/**
	 * JSON editor keys come as Open and Close sets; only Open records a Connection.Id.
	 */
	String JSON_EDITOR_OPEN_ID = "JsonEditor.Open.Id";

	String JSON_EDITOR_OPEN_SOURCE = "JsonEditor.Open.Source";

	String JSON_EDITOR_OPEN_CONNECTION_ID = "JsonEditor.Open.Connection.Id";

	String JSON_EDITOR_CLOSE_ID = "JsonEditor.Close.Id";

	String JSON_EDITOR_CLOSE_DURATION = "JsonEditor.Close.Duration";

	/**
	 * Geometry editor keys follow the JSON editor layout without the Connection.Id.
	 */
	String GEOMETRY_EDITOR_OPEN_ID = "GeometryEditor.Open.Id";

	String GEOMETRY_EDITOR_OPEN_SOURCE = "GeometryEditor.Open.Source";

	String GEOMETRY_EDITOR_CLOSE_ID = "GeometryEditor.Close.Id";

	String GEOMETRY_EDITOR_CLOSE_DURATION = "GeometryEditor.Close.Duration";

	/**
	 * FileSync Remove has only an Id, while Map adds database and connection ids.
	 */
	String FILE_SYNC_REMOVE_ID = "FileSync.Remove.Id";

	String FILE_SYNC_MAP_ID = "FileSync.Map.Id";

	String FILE_SYNC_MAP_DATABASE_ID = "FileSync.Map.Database.Id";

	String FILE_SYNC_MAP_CONNECTION_ID = "FileSync.Map.Connection.Id";

	/**
	 * Take records database and connection ids and Generate adds a Destination, while the other
	 * snapshot actions carry only an Id.
	 */
	String SNAPSHOT_TAKE_ID = "Snapshot.Take.Id";

	String SNAPSHOT_TAKE_DATABASE_ID = "Snapshot.Take.Database.Id";

	String SNAPSHOT_TAKE_CONNECTION_ID = "Snapshot.Take.Connection.Id";

	String SNAPSHOT_IMPORT_ID = "Snapshot.Import.Id";

	String SNAPSHOT_EXPORT_ID = "Snapshot.Export.Id";

	String SNAPSHOT_RENAME_ID = "Snapshot.Rename.Id";

	String SNAPSHOT_DELETE_ID = "Snapshot.Delete.Id";

	String SNAPSHOT_GENERATE_ID = "Snapshot.Generate.Id";

	String SNAPSHOT_GENERATE_DESTINATION = "Snapshot.Generate.Destination";

	/**
	 * Preferences has only a Close.Duration, with no Open or Id key.
	 */
	String PREFERENCES_CLOSE_DURATION = "Preferences.Close.Duration";

	String CLI_WIZARD_BUILD_STEP = "Cli.Wizard.BuildStep";

	String RESULTSET_EDIT_TYPE = "ResultSet.Edit.Type";

	String RESULTSET_EDIT_CONNECTION_ID = "ResultSet.Edit.Connection.Id";

	/**
	 * The license keys are single words with no prefix, so any other key spelled Type, Platform or
	 * Addition would fill the same map entry.
	 */
	String LICENSE_TYPE = "Type";

	String LICENSE_PLATFORM = "Platform";

	String LICENSE_ADDITION = "Addition";

	/**
	 * The CICD wizard and object search dialog keys share one layout: Open.Connection.Id,
	 * Close.Connection.Id and Close.Result.
	 */
	String CICD_WIZARD_OPEN_CONNECTION_ID = "CICD.Wizard.Open.Connection.Id";

	String CICD_WIZARD_CLOSE_CONNECTION_ID = "CICD.Wizard.Close.Connection.Id";

	String CICD_WIZARD_CLOSE_RESULT = "CICD.Wizard.Close.Result";

	String OBJECT_SEARCH_DIALOG_OPEN_CONNECTION_ID = "ObjectSearch.Dialog.Open.Connection.Id";

	String OBJECT_SEARCH_DIALOG_CLOSE_CONNECTION_ID = "ObjectSearch.Dialog.Close.Connection.Id";

	String OBJECT_SEARCH_DIALOG_CLOSE_RESULT = "ObjectSearch.Dialog.Close.Result";

    /**
     * Target system profile keys use the TargetSystemProfileEvent prefix and cover system type
     * name, name and version.
     */
    String TARGET_SYSTEM_PROFILE_EVENT_SYSTEM_TYPE_NAME = "TargetSystemProfileEvent.SystemTypeName";

    String TARGET_SYSTEM_PROFILE_EVENT_SYSTEM_NAME = "TargetSystemProfileEvent.SystemName";

    String TARGET_SYSTEM_PROFILE_EVENT_SYSTEM_VERSION = "TargetSystemProfileEvent.SystemVersion";

	String DATABASE_PLATFORM = "Database.Platform";

	String WIZARD_PAGE = "Wizard.Page";

	/**
	 * Action is an unprefixed single word, like the license keys and Url.
	 */
	String ACTION = "Action";

	String SURVEY_RESULT = "Survey.Result";
	
	/**
	 * Part.* keys share the Part. prefix with ReactiveCustomEvent ids such as Part.Open, but they
	 * are different strings.
	 */
	String PART_ID = "Part.Id";
	
	String PART_NEW_BOUNDS = "Part.New.Bounds";
	
	String PART_RELATED_ID = "Part.Related.Id";
	
	String TOGGLE_STATE = "Toggle.State";
	
	String URL = "Url";
}
