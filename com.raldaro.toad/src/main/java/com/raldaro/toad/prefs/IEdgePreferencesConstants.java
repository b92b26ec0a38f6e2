/*
 * Names preference keys and pairs many of them with default values, as constants of an interface
 * that declares no methods, so every field is implicitly public, static and final. Literal keys
 * and primitive defaults are compile-time constants that callers inline, but reading any computed
 * field runs every initializer at once: workspace locations from ResourcesPlugin, locale-dependent
 * number symbols, an enum name and an enum ordinal. Those computed defaults are fixed at that
 * moment, so they reflect the workspace and default locale as they were when the interface was
 * first initialized, not any later change.
 */
package com.raldaro.toad.prefs;

import com.raldaro.toad.qp5.IFormatterConfig;
import com.raldaro.toad.qp5.ParserSetting;
import com.raldaro.toad.util.string.Str;

import java.io.File;
import java.text.DecimalFormatSymbols;

import org.eclipse.core.resources.ResourcesPlugin;

public interface IEdgePreferencesConstants {

  // WorkSpace
  String FOLDER_PATHS_SNAPSHOTS = "snapshotsFolderPath";
  /**
   * Resolves to a snapshots folder directly under the workspace root, written with the platform's
   * path separators; if no workspace is open when the interface initializes,
   * ResourcesPlugin.getWorkspace() throws and the whole interface fails to initialize, taking
   * every computed default with it.
   */
  String FOLDER_PATHS_SNAPSHOTS_DEFAULT =
          ResourcesPlugin.getWorkspace().getRoot().getLocation().append("snapshots").toOSString();

  // Product Improvement
  String PRODUCT_IMPROVEMENT_EMAIL = "edge.produc_improvement.email";
  String PRODUCT_IMPROVEMENT_NAME = "edge.produc_improvement.name";
  String ERROR_ACTION = "edge.produc_improvement.error_action";
  /**
   * Holds the same string as ALWAYS_SEND, so an error action left at its default compares equal to
   * that option rather than to ASK_BEFORE_SENDING.
   */
  String ERROR_ACTION_DEFAULT = "edge.produc_improvement.always_send";
  String ASK_BEFORE_SENDING = "edge.produc_improvement.ask_before_sending";
  String ALWAYS_SEND = "edge.produc_improvement.always_send";
  String DETECT_UNEXPECTED_TERMINATION = "edge.produc_improvement.detect_unexpected_termination";
  boolean DETECT_UNEXPECTED_TERMINATION_DEFAULT = true;

  /* login dialog help warnings */
  String LOGON_SHOW_BETA_WARNING = "logonShowBetaWarning";
  boolean LOGON_SHOW_BETA_WARNING_DEFAULT = true;
  String LOGON_SHOW_NONCERTIFIED_WARNING = "logonShowNoncertifiedWarning";
  boolean LOGON_SHOW_NONCERTIFIED_WARNING_DEFAULT = true;

  String PREFERENCE_BIND_VARIABLES_REPLACEMENT_ENABLED = "com.raldaro.toad.bind.variables.replacement.enabled";

  //Compare Support
  String COMPARE_SCHEMA_PREFIX_REMOVAL = "com.raldaro.toad.compare.schemaPrefixRemoval";
  boolean COMPARE_SCHEMA_PREFIX_REMOVAL_DEFAULT = true;

  //Content Assist
  String CA_ENABLE_CONTENT_ASSIST = "com.raldaro.toad.contentassist.enhanced";
  boolean CA_ENABLE_CONTENT_ASSIST_DEFAULT = true;
  String CA_SORT_ALPHABETICALLY = "com.raldaro.toad.contentassist.alphabetically";
  String CA_SORT_BY_RELEVANCE = "com.raldaro.toad.contentassist.byrelevance";
  String CA_SORTING_AND_FILTERING = "com.raldaro.toad.contentassist.sortingandfiltering";
  /**
   * Defaults to the by-relevance option's own key string, so comparing the stored value with
   * CA_SORT_BY_RELEVANCE identifies the default choice; editing that string changes the option and
   * the default together.
   */
  String CA_SORTING_AND_FILTERING_DEFAULT = CA_SORT_BY_RELEVANCE;
  String CA_INSERTION_TYPE = "com.raldaro.toad.contentassist.insertiontype";
  String CA_GENERATE_AND_INSERT_ALIASES = "com.raldaro.toad.contentassist.usealiases";
  /**
   * Likewise defaults to the alias-generating option's string, with CA_KEEP_FULL_NAMES declared
   * beside it as the other insertion value.
   */
  String CA_INSERTION_TYPE_DEFAULT = CA_GENERATE_AND_INSERT_ALIASES;
  String CA_KEEP_FULL_NAMES = "com.raldaro.toad.contentassist.keepfullnames";
  String CA_AUTO_ACTIVATION_DELAY = "autoActivationDelay";
  int CA_AUTO_ACTIVATION_DELAY_DEFAULT = 200;
  String CA_ENABLE_AUTO_ACTIVATION = "autoActivationEnabled";
  boolean CA_ENABLE_AUTO_ACTIVATION_DEFAULT = true;
  String CA_AUTO_ACTIVATION_TRIGGERS = "autoActCharacters";
  /**
   * Three trigger characters: a space, a period and a comma.
   */
  String CA_AUTO_ACTIVATION_TRIGGERS_DEFAULT = " .,";
  String CA_ENABLE_BUILT_IN_FUNCTIONS = "com.raldaro.toad.contentassist.built_in_functions";
  boolean CA_ENABLE_BUILT_IN_FUNCTIONS_DEFAULT = true;
  String SHOW_RANGE_INDICATOR = "show_range_indicator";

  //Editor
  String COLORED_EDITOR_BACKGROUND = "coloredEditorBackground";
  boolean COLORED_EDITOR_BACKGROUND_DEFAULT = true;
  String EDITOR_SPACES_FOR_TABS = "spacesForTabs";
  String EDITOR_PRINT_MARGIN = "printMargin";
  String EDITOR_PRINT_MARGIN_COLOR = "printMarginColor";
  String EDITOR_PRINT_MARGIN_COLUMN = "printMarginColumn";
  String EDITOR_LINE_NUMBER_RULER = "lineNumberRuler";
  String EDITOR_LINE_NUMBER_RULER_COLOR = "lineNumberColor";
  String EDITOR_CURRENT_LINE = "currentLine";
  String EDITOR_CURRENT_LINE_COLOR = "currentLineColor";

  //General/ConnectionParameters/Startup
  String GENERAL_STARTUP_RESTORE_ACTIVE_CONNECTIONS_ID = "com.raldaro.toad.restoreActiveConnections";
  boolean GENERAL_STARTUP_RESTORE_ACTIVE_CONNECTIONS_DEFAULT = true;
  String GENERAL_STARTUP_DEFAULT_DRIVER_SEARCH_ID = "com.raldaro.toad.defaultDriverLookupEnabled";
  boolean GENERAL_STARTUP_DEFAULT_DRIVER_SEARCH_DEFAULT = false;
  String LIMIT_OF_PARALLEL_CONNECTIONS_ID = "com.raldaro.toad.parallelConnectionsLimit";
  int LIMIT_OF_PARALLEL_CONNECTIONS_DEFAULT = 10;
  String GENERAL_WORKSPACE_ID = "com.raldaro.toad.ws.id";

  //General/ConnectionParameters/JDBC
  String DATABASE_QUERY_TIMEOUT_ID = "com.raldaro.toad.queryTimeout";
  int DATABASE_QUERY_TIMEOUT_DEFAULT = 0;
  String DATABASE_LOGIN_TIMEOUT_ID = "com.raldaro.toad.loginTimeout";
  int DATABASE_LOGIN_TIMEOUT_DEFAULT = 0;
  String GENERAL_CASE_SENSITIVE_DIALOGS_ID = "com.raldaro.toad.csdialogs";

  String QUICK_DOC_FONT = "com.raldaro.toad.theme.QUICK_DOC_FONT";
  String QUICK_DOC_BACKGROUND_COLOR = "com.raldaro.toad.theme.QUICK_DOC_BACKGROUND_COLOR";
  String TOOLTIP_BACKGROUND_COLOR = "com.raldaro.toad.theme.TOOLTIP_BACKGROUND";
  String DB_PROBLEMS_BACKGROUND_COLOR = "com.raldaro.toad.theme.DB_PROBLEMS_BACKGROUND_COLOR";

  String GENERAL_FORMAT_SCRIPT_ON_LOAD_ID = "com.raldaro.toad.fmt.autoformat";
  String GENERAL_UI_SHOW_OBJECT_COUNT_ID = "com.raldaro.toad.objectCount";
  boolean GENERAL_UI_SHOW_OBJECT_COUNT_DEFAULT = true;
  String GENERAL_UI_CASE_SENSITIVE_FILTERING_ID = "com.raldaro.toad.csfilter";
  boolean GENERAL_UI_CASE_SENSITIVE_FILTERING_DEFAULT = false;

  String WORKSHEET_SYNTAX_HIGHLIGHTING_ID = "syntaxHighlighting";
  boolean WORKSHEET_SYNTAX_HIGHLIGHTING_DEFAULT = true;
  String WORKSHEET_SYNTAX_CHECK_ID = "syntaxCheck";
  boolean WORKSHEET_SYNTAX_CHECK_DEFAULT = true;
  String WORKSHEET_RS_VERTICAL_ID = "com.raldaro.toad.rsVertical";
  boolean WORKSHEET_RS_VERTICAL_DEFAULT = false;
  String WORKSHEET_HIDE_RS_ID = "com.raldaro.toad.hideResultSet";
  boolean WORKSHEET_HIDE_RS_DEFAULT = false;

  String DATA_FETCH_LIMIT_VALUE_ID = "fetchLimitValue";
  int DATA_FETCH_LIMIT_VALUE_DEFAULT = 500;
  String DATA_PREFERENCE_FETCH_LIMIT_ENABLED_ID = "fetchLimitEnabled";
  boolean DATA_PREFERENCE_FETCH_LIMIT_ENABLED_DEFAULT = true;
  String DATA_CONFIRM_RECORD_DELETIONS_ID = "confirmRecordDeletions";
  boolean DATA_CONFIRM_RECORD_DELETIONS_DEFAULT = true;
  String DATA_CONFIRM_DROP_ID = "confirmDrop";
  boolean DATA_CONFIRM_DROP_DEFAULT = true;
  String DATA_SHOW_URL_PREVIEW_ID = "showUrlPreview";
  boolean DATA_SHOW_URL_PREVIEW_DEFAULT = false;
  String DATA_NUMBER_DECIMAL_SYMBOL_ID = "numberDecimalSymbol";
  /**
   * Captured once from DecimalFormatSymbols.getInstance(), which uses the default format locale,
   * and shared by the decimal and grouping defaults below; a US English locale yields '.' and ','
   * while a German locale yields ',' and '.'.
   */
  DecimalFormatSymbols _SYSTEM_DECIMAL_FORMAT_SYMBOLS = DecimalFormatSymbols.getInstance();
  String DATA_NUMBER_DECIMAL_SYMBOL_DEFAULT =
          Character.toString(_SYSTEM_DECIMAL_FORMAT_SYMBOLS.getDecimalSeparator());
  String DATA_NUMBER_GROUPING_SYMBOL_ID = "numberGroupingSymbol";
  String DATA_USE_SCIENTIFIC_NOTATION_ID = "use_scientific_notation";
  String DATA_NUMBER_OF_DIGITS_AFTER_DECIMAL_ID = "numberOfDigitsAfterDecimal";
  String DATA_NUMBER_GROUPING_SYMBOL_DEFAULT =
          Character.toString(_SYSTEM_DECIMAL_FORMAT_SYMBOLS.getGroupingSeparator());
  String DATA_DATE_FORMAT_PATTERN_ID = "com.raldaro.toad.dateFormatPattern";
  String DATA_DATE_FORMAT_PATTERN_DEFAULT = "MM/dd/yyyy";
  String DATA_TIME_FORMAT_PATTERN_ID = "com.raldaro.toad.timeFormatPattern";
  String DATA_TIME_FORMAT_PATTERN_DEFAULT = "HH:mm:ss";
  String DATA_TRIM_LEADING_SPACES_ID = "trimLeadingSpaces";
  boolean DATA_TRIM_LEADING_SPACES_DEFAULT = true;
  String DATA_TRIM_TRAILING_SPACES_ID = "trimTrailingSpaces";
  boolean DATA_TRIM_TRAILING_SPACES_DEFAULT = true;
  String DATA_SHOW_NULL_TEXT_ID = "showNullText";
  boolean DATA_SHOW_NULL_TEXT_DEFAULT = true;
  String DATA_BLOB_VIEWERS = "blobViewers";
  String DATA_SHOW_TOOLTIPS_ID = "showTooltips";
  boolean DATA_SHOW_TOOLTIPS_DEFAULT = true;
  String DATA_JSON_SCHEMA_ESTIMATE_LIMIT_ID = "json_schema_estimate";
  int DATA_JSON_SCHEMA_ESTIMATE_LIMIT_DEFAULT = 1000;
  String DATA_JSON_SCHEMA_MAX_LEVELS_ID = "json_schema_max_levels";
  int DATA_JSON_SCHEMA_MAX_LEVELS_DEFAULT_VALUE_DEFAULT = 50;
  String DATA_JSON_SCHEMA_LOAD_KEYS_ON_DEMAND_ID = "json_schema_load_keys_on_demand";
  int DATA_JSON_SCHEMA_MAX_KEYS_DEFAULT_VALUE_DEFAULT = 50;
  boolean DATA_JSON_SCHEMA_LOAD_KEYS_ON_DEMAND_DEFAULT = false;

  String EXPIRED_LICENSE_HASH = "expired.license";
  String TRIAL_LICENSE_HASH = "entitlements.trialHash";

  //FormatterPreferencePage
  String FMT_PREFERENCE_FILE = "com.raldaro.toad.fmt.file";
  String FMT_PREFERENCE_CONFIG = "com.raldaro.toad.fmt.config";
  String FMT_PREFERENCE_CUSTOM = "com.raldaro.toad.fmt.custom";

  /**
   * Stored as the enum constant's ordinal, so reordering or inserting constants in
   * IFormatterConfig.FmtConfig changes which configuration this default, and any integer saved on
   * the same basis, refers to.
   */
  int FMT_DEFAULT_CONFIG = IFormatterConfig.FmtConfig.IMPLICIT.ordinal();
  boolean FMT_DEFAULT_CUSTOM = false;
  String FMT_DEFAULT_XML = "<OptionsGUI>5.182.0</OptionsGUI><Version>145</Version>";

  String STARTUP_UI_PROMPT_ON_EXIT_ID = "PROMT_ON_EXIT";

  String PREFERENCE_SAVE_INTERVAL = "com.raldaro.toad.saveInterval";
  int DEFAULT_SAVE_INTERVAL = 60;

  int TOAD_EDGE_TOOLBAR_CONNECTIONS_COUNT_DEFAULT = 5;
  String TOAD_EDGE_USER_NAME = "toad.edge.user.name";
  /**
   * Name of application data location.
   */
  String APPLICATION_DATA_LOCATION = "applicationData"; //$NON-NLS-1$

  /**
   * Default application data location.
   */
  public static String APPLICATION_DATA_LOCATION_DEFAULT = ResourcesPlugin
          .getWorkspace().getRoot().getLocation().toOSString();

  /**
   * Name of documents data location.
   */
  String DOCUMENTS_DATA_LOCATION = "documentsData"; //$NON-NLS-1$

  /**
   * Case sensitive dialogs default value flag.
   */
  boolean DEFAULT_CASE_SENSITIVE_DIALOGS = true;

  /**
   * Mapping to filesystem location mask.
   */
  public static final String MAP_TO_FILE_SYSTEM_LOCATION_MASK = "pathMask"; //$NON-NLS-1$

  /**
   * Default mapping to filesystem location mask.
   */
  public static final String MAP_TO_FILE_SYSTEM_LOCATION_MASK_DEFAULT =
          "<%DocumentPath%>" + File.separator + "<%DatabaseName%>"; //$NON-NLS-1$ //$NON-NLS-2$

  /**
   * default dependency type
   */
  public static final String DEFAULT_DEPENDENCY_TYPE = "defaultDependencyType"; //$NON-NLS-1$

  boolean INTERNAL_IS_FIRST_STARTUP_DEFAULT = true;
  /**
   * Pairs with INTERNAL_IS_FIRST_STARTUP_DEFAULT above; because that default is true, a store with
   * no value under this key reads as a first startup.
   */
  String INTERNAL_IS_FIRST_STARTUP_ID = "isFirstStartup102";

  String PREFERENCE_ENCODING = "encoding"; //$NON-NLS-1$
  String DEFAULT_ENCODING = "UTF-8"; //$NON-NLS-1$

  String PREFERENCE_INDENTSIZE = "indentSize"; //$NON-NLS-1$

  String PREFERENCE_ADD_NATURE_AUTOMATICALLY = "automaticallyAddNature";

  String PREFERENCE_NULLVALUE = "nullValue"; //$NON-NLS-1$
  String PREFERENCE_ROWTAGNAME = "rowTagName"; //$NON-NLS-1$
  String PREFERENCE_ROOTTAGNAME = "rootTagName"; //$NON-NLS-1$

  String PREFERENCE_QUOTECHAR = "quotechar";
  String PREFERENCE_ESCAPECHAR = "escapechar";
  String PREFERENCE_SEPARATOR = "separator";

  String PREFERENCE_OPENFILE = "openFile";
  String PREFERENCE_COLUMNHEADERS = "columnHeaders";
  String PREFERENCE_NUMBERSINQUOTATIONS = "numbersWithouthQuotations";
  String PREFERENCE_TRIMVALUES = "trimValues";
  String PREFERENCE_NULLFIELDS = "nullFields";
  String PREFERENCE_COLUMNASCDATA = "columnAsCdata";
  String PREFERENCE_CHARACTER_STYLE = "characterStyle";

  String PREFERENCE_MAKE_CODE_TO_CLIPBOARD = "makeCodeToClipboard";
  String PREFERENCE_STRIP_CODE_TO_CLIPBOARD = "stripCodeToClipboard";
  String PREFERENCE_INSERT_SINGLE_PROPOSAL = "insertSingleProposal";
  String PREFERENCE_PARSER_SETTINGS = "com.raldaro.toad.parserSettings";
  
  String PREFERENCE_DEFAULT_PLATFORM = "com.raldaro.toad.defaultNewConnection";

  String PREFERENCE_SHOW_SYSTEM_OBJECTS = "showSystemObjects";
  boolean DEFAULT_SHOW_SYSTEM_OBJECTS = false;

  String PREFERENCE_CSSSTYLE = "cssStyle";

  /**
   * The Java literal is a single backslash character.
   */
  String DEFAULT_ESCAPECHAR = "\\";
  /**
   * Chooses ';' when the default locale's decimal separator is ',' (as in German) and ','
   * otherwise, so a value such as 3,5 is not mistaken for two separated items. It builds a fresh
   * DecimalFormatSymbols rather than reusing the shared instance above; for the same locale the
   * result is the same.
   */
  String DEFAULT_SEPARATOR =
          (new DecimalFormatSymbols()).getDecimalSeparator() == ',' ? ";" : ",";
  String DEFAULT_QUOTECHAR = "\"";
  boolean DEFAULT_OPENFILE = true;
  boolean DEFAULT_COLUMNHEADERS = true;
  boolean DEFAULT_NUMBERSINQUOTATIONS = false;
  boolean DEFAULT_TRIMVALUES = true;
  boolean DEFAULT_NULLFIELDS = true;
  String DEFAULT_CHARACTER_STYLE = "unchanged";
  boolean DEFAULT_USE_SCIENTIFIC_NOTATION = false;
  int DEFAULT_NUMBER_OF_DIGITS_AFTER_DECIMAL = 2;

  boolean DEFAULT_MAKE_CODE_TO_CLIPBOARD = true;
  boolean DEFAULT_STRIP_CODE_TO_CLIPBOARD = true;
  boolean DEFAULT_INSERT_SINGLE_PROPOSAL = false;
  /**
   * Uses the enum constant's name rather than its ordinal, so renaming ParserSetting.FULL changes
   * this default string while reordering the enum's constants does not.
   */
  String DEFAULT_PARSER_SETTINGS = ParserSetting.FULL.name();
  String DEFAULT_CSSSTYLE = "style1";

  boolean DEFAULT_FORMAT_SCRIPT_ON_LOAD = true;

  int DEFAULT_INDENTSIZE = 2;
  String DEFAULT_NULLVALUE = "";
  String DEFAULT_ROWTAGNAME = "ROW";
  String DEFAULT_ROOTTAGNAME = "ROWSET";
  boolean DEFAULT_ADD_NATURE_AUTOMATICALLY = false;
  boolean DEFAULT_ENABLE_RIBBIT = true;
  String PREFERENCE_ENABLE_RIBBIT = "toad.ribbit";

  // COLUMN ARRAY, INT VALUE AS STRING
  // java.sql.Types codes: CLOB, BLOB, BINARY, VARBINARY, LONGVARBINARY, OTHER
  String DEFAULT_COLUMNASCDATA = Str.intArrayToString(new int[]{2005, 2004, -2, -3, -4, 1111});


  String TOAD_EDGE_USER_EMAIL = "toad.edge.user.email";
  String TOAD_EDGE_TOKEN = "toad.edge.token";
  String TOAD_EDGE_REFRESH_TOKEN = "toad.edge.refresh.token";
  String TOAD_EDGE_NOTIFICATION_HIDDEN = "toad.edge.notification.hidden";
  String TOAD_EDGE_TOOLBAR_CONNECTIONS_COUNT = "toad.edge.toolBarConnectionsCount";

  String FORCE_FORMATTING = "forceFormatting"; //NON-NLS
  String ASK_FORCE_FORMATTING = "askForceFormatting"; //NON-NLS

  String LAST_LOGIN_TIMESTAMP = "last.login.timestamp";

}
