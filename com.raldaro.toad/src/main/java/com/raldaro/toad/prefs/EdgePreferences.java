/*
 * Exposes the plug-in's user settings as typed getters and setters over one shared PrefStoreSaver,
 * which is obtained from EdgePrefStoreSaver when getInstance builds the single instance. Most
 * methods read or write one fixed key. A few derive their value: the clamped fetch limit, the
 * null-display text, the content-assist checks that compare a stored string, the license-file
 * timestamp and the hidden-notification list kept as one "|"-joined string. Setters store an
 * explicit value, store a default value through storeDefaultValue, or, for several, reset the key
 * when given null. The flags returned by isFirstStart and isDefaultInitialized live only on the
 * instance, not in the store.
 */
package com.raldaro.toad.prefs;

import com.raldaro.toad.ToadextPlugin;
import com.raldaro.toad.core.prefs.EdgePrefStoreSaver;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.qp5.ParserSetting;
import com.raldaro.toad.util.PrefStoreSaver;
import com.raldaro.toad.util.string.Str;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.Platform;

@SuppressWarnings("restriction")
public final class EdgePreferences implements IEdgePreferences {
    /**
     * Joins the hidden-notification ids into the one string stored under
     * toad.edge.notification.hidden; for example, ids a and b are stored as a|b.
     */
    private static final String STRING_ARRAY_SEPARATOR = "|";
    /**
     * String.split takes a regular expression, where a bare | is an alternation of two empty
     * patterns and would split between every character, so the backslash makes it match the
     * literal separator.
     */
    private static final String STRING_ARRAY_SEPARATOR_SPLIT_PATTERN = "\\" + STRING_ARRAY_SEPARATOR;

    /**
     * Lazily creates the single instance on the first call; the class-level lock makes concurrent
     * first calls build only one, so every caller shares the same store.
     */
    public static synchronized IEdgePreferences getInstance() {

        if (instance == null) {
            instance = new EdgePreferences();
        }

        return instance;
    }

    /**
     * Only accessed inside the synchronized getInstance, which serializes its creation.
     */
    private static IEdgePreferences instance;

    /**
     * Returned by isDefaultInitialized; volatile, so a write on one thread is seen by readers on
     * other threads without locking.
     */
    private volatile boolean initialized = false;

    /**
     * Held only on this instance and never written to the store, so it starts false on each run
     * until setFirstStart is called.
     */
    private boolean isFirstStart = false;

    private final PrefStoreSaver store;

    private EdgePreferences() {
        // Fetched once, so every getter and setter of this instance reads and writes the same
        // store.
        store = EdgePrefStoreSaver.getInstance();
    }

    @Override
    public String getApplicationDataLocation() {
        return store.getString("applicationData");
    }

    @Override
    public char[] getAutoActivationCharacters() {
        // Each character of the stored string is one trigger; a stored ".:" gives the array ['.',
        // ':'].
        return store.getString("autoActCharacters").toCharArray();
    }

    @Override
    public int getAutoActivationDelay() {
        return store.getInt("autoActivationDelay");
    }

    @Override
    public String getDateFormatPattern() {
        return store.getString("com.raldaro.toad.dateFormatPattern");
    }

    @Override
    public DatabaseSystem getDefaultDbPlatform() {
        // The stored text is converted by DatabaseSystem.getDatabaseSystemFromString.
        // setDefaultPlatform and initializeDefaultPlatform write this same key.
        return DatabaseSystem.getDatabaseSystemFromString(store.getString("com.raldaro.toad.defaultNewConnection"));
    }

    @Override
    public int getDefaultDependencyType() {
        return store.getInt("defaultDependencyType");
    }

    @Override
    public String getDocumentsDataLocation() {
        return store.getString("documentsData");
    }

    @Override
    public int getFetchLimitValue() {
        int numberOfFetchedRows = store.getInt("fetchLimitValue");
        // Clamps to a floor of 1, so callers never get a zero or negative limit: a stored 0 or -5
        // both yield 1, while 200 passes through unchanged.
        if (numberOfFetchedRows < 1) {
            numberOfFetchedRows = 1;
        }
        return numberOfFetchedRows;
    }

    @Override
    public long getInstallDay(final String versionString) {
        // The version string itself is the key, so each version keeps its own install day, written
        // by setInstallDay.
        return store.getLong(versionString);
    }

    @Override
    public int getJsonSchemaEstimateLimit() {
        return store.getInt("json_schema_estimate");
    }

    @Override
    public int getJsonSchemaMaxKeys() {
        return store.getInt("json_schema_max_keys");
    }

    @Override
    public int getJsonSchemaMaxLevels() {
        return store.getInt("json_schema_max_levels");
    }

    @Override
    public String getMapToFileSystemLocationMask() {
        return store.getString("pathMask");
    }

    @Override
    public String getNullValue() {
        // Yields the literal text {null} when showNullText is on and an empty string otherwise, so
        // callers receive display text rather than the flag.
        return store.getBoolean("showNullText") ? "{null}" : "";
    }

    @Override
    public String getNumberDecimalSeparator() {
        return store.getString("numberDecimalSymbol");
    }

    @Override
    public String getNumberGroupingSeparator() {
        return store.getString("numberGroupingSymbol");
    }

    @Override
    public int getNumberOfDigitsAfterDecimal() {
        return store.getInt("numberOfDigitsAfterDecimal");
    }

    @Override
    public ParserSetting getParseStrategy() {
        // The stored string is handed to ParserSetting.valueOf, so it must be a name that method
        // accepts.
        return ParserSetting.valueOf(store.getString("com.raldaro.toad.parserSettings"));
    }

    @Override
    public int getQueryTimeout() {
        // Fixed fallback when the preferences service is not available
        return Platform.getPreferencesService() == null ? 30 : store.getInt("com.raldaro.toad.queryTimeout");
    }

    @Override
    public int getSaveInterval() {
        return store.getInt("com.raldaro.toad.saveInterval");
    }

    @Override
    public boolean isShowResulViewerTooltips() {
        return store.getBoolean("showTooltips");
    }

    @Override
    public boolean isShowResultsetUrlPreview() {
        return store.getBoolean("showUrlPreview");
    }

    @Override
    public String getSnapshotPath() {
        return store.getString("snapshotsFolderPath");
    }

    @Override
    public String getTimeFormatPattern() {
        return store.getString("com.raldaro.toad.timeFormatPattern");
    }

    @Override
    public String getWorkspaceId() {
        return store.getString("com.raldaro.toad.ws.id");
    }

    @Override
    public synchronized void initializeDefaultPlatform(String defaultPlatform) {
        store.storeDefaultValue("com.raldaro.toad.defaultNewConnection", defaultPlatform);
    }

    @Override
    public boolean isAddNature() {
        return store.getBoolean("automaticallyAddNature");
    }

    @Override
    public boolean isAutoActivationEnabled() {
        // Both the enhanced content-assist switch and the auto-activation flag must be on; turning
        // content assist off disables auto activation whatever its own flag holds.
        if (isCAEnabled() && store.getBoolean("autoActivationEnabled")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isAutoFormat() {
        return store.getBoolean("com.raldaro.toad.fmt.autoformat");
    }

    @Override
    public boolean isBuiltInFunctionsCAEnabled() {
        return store.getBoolean("com.raldaro.toad.contentassist.built_in_functions");
    }

    @Override
    public boolean isBindVariableReplacementEnabled() {
        return store.getBoolean("com.raldaro.toad.bind.variables.replacement.enabled");
    }

    @Override
    public boolean isCAEnabled() {
        return store.getBoolean("com.raldaro.toad.contentassist.enhanced");
    }

    @Override
    public boolean isCaseSensitiveDialogs() {
        return store.getBoolean("com.raldaro.toad.csdialogs");
    }

    @Override
    public boolean isCaseSensitiveFilter() {
        return store.getBoolean("com.raldaro.toad.csfilter");
    }

    @Override
    public int getMaxConnectionLimit() {
        return store.getInt("com.raldaro.toad.parallelConnectionsLimit");
    }

    @Override
    public boolean isConfirmDrop() {
        return store.getBoolean("confirmDrop");
    }

    @Override
    public boolean isConfirmRecordDeletions() {
        return store.getBoolean("confirmRecordDeletions");
    }

    @Override
    public boolean isDefaultDriverLookupEnabled() {
        return store.getBoolean("com.raldaro.toad.defaultDriverLookupEnabled");
    }

    @Override
    public boolean isDefaultInitialized() {
        return initialized;
    }

    @Override
    public boolean isDefaultPlatformSet() {
        // True only when store.isDefault reports false for the key that setDefaultPlatform writes,
        // and that it resets when given null.
        return !store.isDefault("com.raldaro.toad.defaultNewConnection");
    }

    @Override
    public boolean isFetchLimitEnabled() {
        return store.getBoolean("fetchLimitEnabled");
    }

    @Override
    public boolean isFirstStart() {
        return isFirstStart;
    }

    @Override
    public boolean isInsertSingleProposal() {
        return store.getBoolean("insertSingleProposal");
    }

    @Override
    public boolean isObjectCount() {
        return store.getBoolean("com.raldaro.toad.objectCount");
    }

    @Override
    public boolean isPrioritySortingCAEnabled() {
        // True only when the stored sorting mode equals the by-relevance constant; any other
        // stored mode yields false.
        return store.getString("com.raldaro.toad.contentassist.sortingandfiltering").equals("com.raldaro.toad.contentassist.byrelevance");
    }

    @Override
    public boolean isRestoreActiveConnections() {
        return store.getBoolean("com.raldaro.toad.restoreActiveConnections");
    }

    @Override
    public boolean isSyntaxCheck() {
        return store.getBoolean("syntaxCheck");
    }

    @Override
    public boolean isSyntaxHighlighting() {
        return store.getBoolean("syntaxHighlighting");
    }

    @Override
    public boolean isTrimLeadingSpaces() {
        return store.getBoolean("trimLeadingSpaces");
    }

    @Override
    public boolean isTrimTrailingSpaces() {
        return store.getBoolean("trimTrailingSpaces");
    }

    @Override
    public boolean loadJsonSchemaKeysOnDemand() {
        return store.getBoolean("json_schema_load_keys_on_demand");
    }

    @Override
    public void resetFirstStart() {
        // Resets a store key and does not touch the in-memory isFirstStart field, so isFirstStart
        // keeps returning whatever setFirstStart last set.
        store.setToDefault("isFirstStartup102");
    }

    @Override
    public void setDateFormatPattern(String newPattern) {
        // Like the number-format and time-format setters, this writes through storeDefaultValue,
        // whereas setDefaultDependencyType writes through storeValue.
        store.storeDefaultValue("com.raldaro.toad.dateFormatPattern", newPattern);
    }

    @Override
    public void setDefaultDependencyType(int defaultDependecyType) {
        store.storeValue("defaultDependencyType", defaultDependecyType);
    }

    @Override
    public void setDefaultPlatform(String value) {
        // A null argument resets the key through setToDefault instead of storing null.
        if (value == null) {
            store.setToDefault("com.raldaro.toad.defaultNewConnection");
            return;
        }
        store.storeValue("com.raldaro.toad.defaultNewConnection", value);
    }

    public void setDefaultSyntaxCheck(final boolean ready) {
        store.storeDefaultValue("syntaxCheck", ready);
    }

    @Override
    public void setFirstStart(boolean isFirstStart) {
        this.isFirstStart = isFirstStart;
    }

    @Override
    public void setInstallDay(String versionString, long currentDay) {
        store.storeValue(versionString, currentDay);
    }

    @Override
    public void setNumberDecimalSeparator(String newPattern) {
        store.storeDefaultValue("numberDecimalSymbol", newPattern);
    }

    @Override
    public void setNumberGroupingSeparator(String newPattern) {
        store.storeDefaultValue("numberGroupingSymbol", newPattern);
    }

    @Override
    public void setNumberOfDigitsAfterDecimal(int digitsAfterDecimal) {
        store.storeDefaultValue("numberOfDigitsAfterDecimal", digitsAfterDecimal);
    }

    @Override
    public void setTimeFormatPattern(String newPattern) {
        store.storeDefaultValue("com.raldaro.toad.timeFormatPattern", newPattern);
    }

    @Override
    public boolean useAliasesInCA() {
        // True only when the stored insertion type equals the use-aliases constant; any other
        // value yields false.
        return store.getString("com.raldaro.toad.contentassist.insertiontype").equals("com.raldaro.toad.contentassist.usealiases");
    }

    // EDGE licensing preferences
    @Override
    public long getLastLoginTimestamp() {
        return store.getLong("last.login.timestamp");
    }

    @Override
    public void setLastLoginTimestamp(long lastLoginTimestamp) {
        store.storeValue("last.login.timestamp", lastLoginTimestamp);
    }

    @Override
    public void setExpiredLicenseHash(int expired) {
        store.storeValue("expired.license", expired);
    }

    @Override
    public void setTrialLicenseHash(int trialHash) {
        store.storeValue("entitlements.trialHash", trialHash);
    }

    @Override
    public int getExpiredLicenseHash() {
        // Read back as a string and parsed by getStoredStringToInt, so a missing or unparsable
        // entry yields 0.
        return getStoredStringToInt("expired.license");

    }

    @Override
    public int getTrialLicenseHash() {
        return getStoredStringToInt("entitlements.trialHash");
    }

    /**
     * Parses the trimmed stored text, so " 42 " gives 42. Null gives 0, and text such as "abc"
     * also gives 0 through the caught NumberFormatException, so 0 stands for a stored zero as well
     * as for an absent or unreadable entry.
     */
    private int getStoredStringToInt(String preference) {
        String num = store.getString(preference);
        if (num != null) {
            try {

                return Integer.parseInt(num.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public long getLastStoredLicensesTimestamp() {
        // Uses the modification time of the license file. If that path is missing or is not a
        // regular file, such as a directory, the result is 0. Each call to getLicenseFile builds a
        // new File for the same path.
        if (getLicenseFile().isFile()) {
            return getLicenseFile().lastModified();
        } else {
            return 0;
        }
    }

    @Override
    public boolean coloredEditorBackground() {
        return store.getBoolean("coloredEditorBackground");

    }

    @Override
    public boolean showSystemObjects() {
        return store.getBoolean("showSystemObjects");
    }

    @Override
    public boolean isUseScientificNotation() {
        return store.getBoolean("use_scientific_notation");
    }

    @Override
    public java.io.File getLicenseFile() {
        // The file lies in the plug-in state location taken from ToadextPlugin.getDefault(), so
        // the plug-in must be active before this is called.
        return new java.io.File(ToadextPlugin.getDefault().getStateLocation().toFile().toString(), "l.dat");
    }

    @Override
    public String getAccessToken() {
        return store.getString("toad.edge.token");
    }

    @Override
    public void setAccessToken(String token) {
        // Null clears the token by resetting the key rather than storing null; the refresh-token,
        // email and user-name setters follow the same rule.
        if (token == null) {
            store.setToDefault("toad.edge.token");
        } else {
            store.storeValue("toad.edge.token", token);
        }
    }

    @Override
    public String getRefreshToken() {
        return store.getString("toad.edge.refresh.token");
    }

    @Override
    public void setRefreshToken(String token) {
        if (token == null) {
            store.setToDefault("toad.edge.refresh.token");
        } else {
            store.storeValue("toad.edge.refresh.token", token);
        }
    }

    @Override
    public void setUserEmail(String email) {
        if (email == null) {
            store.setToDefault("toad.edge.user.email");
        } else {
            store.storeValue("toad.edge.user.email", email);
        }
    }

    @Override
    public String getUserEmail() {
        return store.getString("toad.edge.user.email");
    }

    @Override
    public String getUserName() {
        return store.getString("toad.edge.user.name");
    }

    @Override
    public void setUserName(String name) {
        if (name == null) {
            store.setToDefault("toad.edge.user.name");
        } else {
            store.storeValue("toad.edge.user.name", name);
        }

    }

    @Override
    public int getLoginTimeout() {
        return store.getInt("com.raldaro.toad.loginTimeout");
    }

    @Override
    public void suppressNotificationItem(String id) {
        // Adds the id only if it is absent, so repeated calls leave one copy: with a|b stored,
        // suppressing c stores a|b|c, and suppressing b again changes nothing.
        String currentIds = store.getString("toad.edge.notification.hidden");
        List<String> parsedCurrentIds = Arrays.asList(currentIds.split(STRING_ARRAY_SEPARATOR_SPLIT_PATTERN));
        if (!parsedCurrentIds.contains(id)) {
            // No separator is prepended when the current string is empty, so the first id is
            // stored alone.
            String result = currentIds + (Str.isEmpty(currentIds) ? "" : STRING_ARRAY_SEPARATOR) + id;
            store.storeValue("toad.edge.notification.hidden", result);
        }
    }

    @Override
    public boolean isNotificationItemSuppressed(final String id) {
        String currentIds = store.getString("toad.edge.notification.hidden");
        List<String> parsedCurrentIds = Arrays.asList(currentIds.split(STRING_ARRAY_SEPARATOR_SPLIT_PATTERN));
        // Membership is exact string equality against each split piece, so a stored a|bc does not
        // match the id b.
        return parsedCurrentIds.contains(id);
    }

    @Override
    public void removeNotificationItem(final String id) {
        String currentIds = store.getString("toad.edge.notification.hidden");
        List<String> parsedCurrentIds = Arrays.asList(currentIds.split(STRING_ARRAY_SEPARATOR_SPLIT_PATTERN));
        // Skips the write when the id is absent. Otherwise every equal entry is dropped and the
        // rest are rejoined in their order, so removing b from a|b|c stores a|c.
        if (parsedCurrentIds.contains(id)) {
            List<String> filteredItems = parsedCurrentIds.stream().filter(currentId -> !Objects.equals(id, currentId))
                    .collect(Collectors.toList());
            String result = String.join(STRING_ARRAY_SEPARATOR, filteredItems);
            store.storeValue("toad.edge.notification.hidden", result);
        }
    }

    @Override
    public int getToolbarConnectionsCount() {
        return store.getInt("toad.edge.toolBarConnectionsCount");
    }

    @Override
    public boolean isRibbitEnabled() {
        return store.getBoolean("toad.ribbit");
    }

    @Override
    public boolean alwaySendReport() {
        // Returns true only when the stored error action equals the ask-before-sending constant.
        return "edge.produc_improvement.ask_before_sending".equals(store.getString("edge.produc_improvement.error_action"));
    }

    @Override
    public boolean detectUnexceptedTermination() {
        return store.getBoolean("edge.produc_improvement.detect_unexpected_termination");
    }

    @Override
    public void setProductImprovementUserName(String userName) {
        store.storeValue("edge.produc_improvement.name", userName);
    }

    @Override
    public void setProductImprovementUserEmail(String email) {
        store.storeValue("edge.produc_improvement.email", email);
    }

    @Override
    public int getFormatConfiguration() {
        return store.getInt("com.raldaro.toad.fmt.config");
    }

    @Override
    public boolean isCustomFmtConfig() {
        return store.getBoolean("com.raldaro.toad.fmt.custom");
    }

    @Override
    public String getFmtConfigFilePath() {
        return store.getString("com.raldaro.toad.fmt.file");
    }

    @Override
    public boolean isSchemaPrefixRemovalOn() {
        return store.getBoolean("com.raldaro.toad.compare.schemaPrefixRemoval");
    }

    @Override
    public void setSchemaPrefixRemoval(boolean state) {
        store.storeValue("com.raldaro.toad.compare.schemaPrefixRemoval", state);
    }

    @Override
    public void setEditorLineNumbersRuler(Boolean lineNumberRuler) {
        // Unboxes the Boolean, so a null argument throws NullPointerException.
        store.storeValue("lineNumberRuler", lineNumberRuler.booleanValue());
    }

    @Override
    public boolean isEditorLineNumberRuler() {
        return store.getBoolean("lineNumberRuler");
    }

    @Override
    public boolean isFormattingForced() {
        return store.getBoolean("forceFormatting");
    }

    @Override
    public void setForcedFormatting(final boolean forced) {
        store.storeValue("forceFormatting", forced);
    }

    @Override
    public boolean askForceFormatting() {
        return store.getBoolean("askForceFormatting");
    }

    @Override
    public void setAskForceFormatting(boolean ask) {
        store.storeValue("askForceFormatting", ask);
    }
}
