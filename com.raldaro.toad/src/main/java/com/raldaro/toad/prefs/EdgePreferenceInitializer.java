/*
 * Registers default values for the application's preference keys in the shared PrefStoreSaver when
 * the Eclipse runtime asks for defaults. It also makes two real writes to the store. It flips a
 * first-start flag the first time it runs, and it creates a random workspace id while none is
 * stored. Several defaults come from constants inherited from IEdgePreferencesConstants, and the
 * documents path is read from ConfigurationRegistry each time this runs.
 */
package com.raldaro.toad.prefs;

import com.raldaro.toad.configuration.ConfigurationRegistry;
import com.raldaro.toad.core.prefs.EdgePrefStoreSaver;
import com.raldaro.toad.util.PrefStoreSaver;
import com.raldaro.toad.util.string.Str;

import java.util.UUID;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

public class EdgePreferenceInitializer extends AbstractPreferenceInitializer implements IEdgePreferencesConstants
{
	@Override
	public void initializeDefaultPreferences()
	{
		PrefStoreSaver store = EdgePrefStoreSaver.getInstance();

		// The default is registered before the read so that a store without a saved value answers
		// true; storing false right after makes the first-start branch run only until that value
		// is saved.
		store.storeDefaultValue("isFirstStartup102", true);
		if(store.getBoolean("isFirstStartup102", true))
		{

			EdgePreferences.getInstance().setFirstStart(true);
			store.storeValue("isFirstStartup102", false);
		}

		// The id is stored as a real value, not a default, so once generated it stays the same on
		// later runs; a new UUID is made only while the stored string is empty.
		if(Str.isEmpty(store.getString("com.raldaro.toad.ws.id")))
		{
			store.storeValue("com.raldaro.toad.ws.id", UUID.randomUUID().toString());
		}

		store.storeDefaultValue("pathMask", MAP_TO_FILE_SYSTEM_LOCATION_MASK_DEFAULT);
		store.storeDefaultValue("applicationData", APPLICATION_DATA_LOCATION_DEFAULT);

		// This default is taken from ConfigurationRegistry at the moment the initializer runs
		// rather than from a fixed constant, so it can differ between environments.
		store.storeDefaultValue("documentsData", ConfigurationRegistry.getDefaultDocumentPath().get());

		// Numeric defaults here are plain integers; the store keeps whatever type each overload
		// accepts, so readers must ask for the same type.
		store.storeDefaultValue("com.raldaro.toad.saveInterval", 60);
		store.storeDefaultValue("com.raldaro.toad.defaultDriverLookupEnabled", false);
		store.storeDefaultValue("com.raldaro.toad.objectCount", true);
		store.storeDefaultValue("showNullText", true);
		store.storeDefaultValue("com.raldaro.toad.dateFormatPattern", "MM/dd/yyyy");
		store.storeDefaultValue("com.raldaro.toad.timeFormatPattern", "HH:mm:ss");
		store.storeDefaultValue("trimLeadingSpaces", true);
		store.storeDefaultValue("trimTrailingSpaces", true);
		store.storeDefaultValue("showTooltips", true);
		store.storeDefaultValue("showUrlPreview", false);
		store.storeDefaultValue("fetchLimitEnabled", true);
		store.storeDefaultValue("fetchLimitValue", 500);
		store.storeDefaultValue("confirmRecordDeletions", true);
		store.storeDefaultValue("confirmDrop", true);
		store.storeDefaultValue("insertSingleProposal", false);
		store.storeDefaultValue("automaticallyAddNature", false);
		store.storeDefaultValue("com.raldaro.toad.csfilter", false);
		store.storeDefaultValue("com.raldaro.toad.csdialogs", true);
		store.storeDefaultValue("com.raldaro.toad.loginTimeout", 0);
		store.storeDefaultValue("com.raldaro.toad.restoreActiveConnections", true);
		store.storeDefaultValue("com.raldaro.toad.queryTimeout", 0);
		store.storeDefaultValue("com.raldaro.toad.rsVertical", false);
		store.storeDefaultValue("com.raldaro.toad.hideResultSet", false);
		store.storeDefaultValue("com.raldaro.toad.parserSettings", DEFAULT_PARSER_SETTINGS);
		store.storeDefaultValue("syntaxCheck", true);
		store.storeDefaultValue("syntaxHighlighting", true);
		store.storeDefaultValue("numberDecimalSymbol", DATA_NUMBER_DECIMAL_SYMBOL_DEFAULT);
		store.storeDefaultValue("numberGroupingSymbol", DATA_NUMBER_GROUPING_SYMBOL_DEFAULT);
		store.storeDefaultValue("numberOfDigitsAfterDecimal", 2);

		store.storeDefaultValue("com.raldaro.toad.contentassist.enhanced", true);
		store.storeDefaultValue("com.raldaro.toad.contentassist.built_in_functions", true);
		store.storeDefaultValue("autoActivationEnabled", true);
		store.storeDefaultValue("autoActivationDelay", 200);
		// Auto-activation triggers on any of three characters held in one string: a space, a
		// period and a comma.
		store.storeDefaultValue("autoActCharacters", " .,");
		store
			.storeDefaultValue("com.raldaro.toad.contentassist.sortingandfiltering", "com.raldaro.toad.contentassist.byrelevance");
		store
			.storeDefaultValue("com.raldaro.toad.contentassist.insertiontype", "com.raldaro.toad.contentassist.usealiases");

		store.storeDefaultValue("json_schema_estimate", 1000);
		store.storeDefaultValue("json_schema_load_keys_on_demand", false);
		store.storeDefaultValue("json_schema_max_levels", 50);
		store.storeDefaultValue("json_schema_max_keys", 50);

		store.storeDefaultValue("snapshotsFolderPath", FOLDER_PATHS_SNAPSHOTS_DEFAULT);

		store.storeDefaultValue("com.raldaro.toad.fmt.autoformat", true);
		store.storeDefaultValue("coloredEditorBackground", true);

		store.storeDefaultValue("logonShowNoncertifiedWarning", true);
		store.storeDefaultValue("logonShowBetaWarning", true);
		store.storeDefaultValue("showSystemObjects", false);

		store.storeDefaultValue("use_scientific_notation", false);
		store.storeDefaultValue("com.raldaro.toad.parallelConnectionsLimit", 10);

		store
			.storeDefaultValue("edge.produc_improvement.error_action", "edge.produc_improvement.always_send");
		store.storeDefaultValue(
			"edge.produc_improvement.detect_unexpected_termination", true);

		store.storeDefaultValue("toad.edge.toolBarConnectionsCount", 5);

		store.storeDefaultValue("toad.ribbit", true);

		store.storeDefaultValue("lineNumberRuler", true);

		store.storeDefaultValue("show_range_indicator", true);
		// The current-line color is kept as a text triple of three comma-separated numbers, not as
		// a color object, so readers must parse it.
		store.storeDefaultValue("currentLineColor", "232, 242, 254");
		store.storeDefaultValue("characterStyle", "unchanged");

		store.storeDefaultValue("stripCodeToClipboard", true);
		store.storeDefaultValue("makeCodeToClipboard", true);

		store.storeDefaultValue("encoding", "UTF-8");
		// These defaults cover row output settings. They include XML tag names, a CSV separator, a
		// double-quote quote character, a single-backslash escape character and an empty string
		// written for null values.
		store.storeDefaultValue("rootTagName", "ROWSET");
		store.storeDefaultValue("rowTagName", "ROW");
		store.storeDefaultValue("trimValues", true);
		store.storeDefaultValue("indentSize", 2);
		store.storeDefaultValue("nullFields", true);
		store.storeDefaultValue("separator", DEFAULT_SEPARATOR);
		store.storeDefaultValue("quotechar", "\"");
		store.storeDefaultValue("escapechar", "\\");
		store.storeDefaultValue("columnHeaders", true);
		store.storeDefaultValue("openFile", true);
		store.storeDefaultValue("columnAsCdata", DEFAULT_COLUMNASCDATA);
		store.storeDefaultValue("cssStyle", "style1");
		store.storeDefaultValue("numbersWithouthQuotations", false);
		store.storeDefaultValue("nullValue", "");

		//Formatter
		store.storeDefaultValue("com.raldaro.toad.fmt.config", FMT_DEFAULT_CONFIG);
		// The formatter defaults pair a stored configuration constant with custom mode off, so the
		// built-in configuration applies until a user enables custom formatting.
		store.storeDefaultValue("com.raldaro.toad.fmt.custom", false);
		store.storeDefaultValue("com.raldaro.toad.compare.schemaPrefixRemoval", true);
		store.storeDefaultValue("edge.product_improvement.participation", "edge.product_improvement.yes_participate");
		store.storeDefaultValue("forceFormatting", false);
		// Forced formatting is off by default, but the prompt asking about it stays on.
		store.storeDefaultValue("askForceFormatting", true);
	}
}
