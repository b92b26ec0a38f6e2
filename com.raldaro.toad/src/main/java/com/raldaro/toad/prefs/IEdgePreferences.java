/*
 * Declares the typed settings contract that EdgePreferences implements and that callers obtain
 * through EdgePreferences.getInstance, with shared constants inherited from
 * IEdgePreferencesConstants. Many getters and setters come in pairs over the same stored entry.
 * Some members are read-only, such as getNullValue, and some are write-only, such as the
 * product-improvement name and email setters.
 */
package com.raldaro.toad.prefs;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.qp5.ParserSetting;

import java.io.File;

public interface IEdgePreferences extends IEdgePreferencesConstants {
    char[] getAutoActivationCharacters();

    int getAutoActivationDelay();

    String getDateFormatPattern();

    void setDateFormatPattern(String newPattern);

    DatabaseSystem getDefaultDbPlatform();

    /**
     * In EdgePreferences the result is clamped to at least 1.
     */
    int getFetchLimitValue();

    /**
     * Returns display text, which is either {null} or an empty string in EdgePreferences, rather
     * than the underlying flag.
     */
    String getNullValue();

    ParserSetting getParseStrategy();

    /**
     * EdgePreferences returns 30 when the Eclipse preferences service is unavailable.
     */
    int getQueryTimeout();

    String getTimeFormatPattern();

    void setTimeFormatPattern(String newPattern);

    boolean isAddNature();

    boolean isAutoActivationEnabled();

    boolean isCaseSensitiveFilter();

    int getMaxConnectionLimit();

    boolean isCaseSensitiveDialogs();

    boolean isConfirmDrop();

    boolean isConfirmRecordDeletions();

    boolean isFetchLimitEnabled();

    boolean isInsertSingleProposal();

    boolean isObjectCount();

    boolean isSyntaxCheck();

    boolean isTrimLeadingSpaces();

    boolean isTrimTrailingSpaces();

    void setDefaultPlatform(String defaultPlatform);

    String getNumberGroupingSeparator();

    void setNumberGroupingSeparator(String newPattern);

    String getNumberDecimalSeparator();

    void setNumberDecimalSeparator(String newPattern);

    int getNumberOfDigitsAfterDecimal();

    void setNumberOfDigitsAfterDecimal(int digitsAfterDecimal);

    int getDefaultDependencyType();

    void setDefaultDependencyType(int defaultDependencyType);

    boolean isBuiltInFunctionsCAEnabled();

    boolean useAliasesInCA();

    boolean isPrioritySortingCAEnabled();

    boolean isCAEnabled();

    boolean isShowResulViewerTooltips();

    boolean isShowResultsetUrlPreview();

    boolean isDefaultPlatformSet();

    /**
     * Writes through storeDefaultValue, while setDefaultPlatform writes an explicit value, or
     * resets the key when given null.
     */
    void initializeDefaultPlatform(String defaultPlatform);

    boolean isBindVariableReplacementEnabled();

    boolean isRestoreActiveConnections();

    boolean isDefaultDriverLookupEnabled();

    int getSaveInterval();

    /**
     * Reports an in-memory flag set by setFirstStart; in EdgePreferences, resetFirstStart acts on
     * the store and does not change this flag.
     */
    boolean isFirstStart();

    long getInstallDay(final String versionString);

    void setInstallDay(final String versionString, final long currentDay);

    boolean isSyntaxHighlighting();

    int getJsonSchemaEstimateLimit();

    String getWorkspaceId();

    int getJsonSchemaMaxLevels();

    int getJsonSchemaMaxKeys();

    boolean loadJsonSchemaKeysOnDemand();

    String getSnapshotPath();

    boolean isAutoFormat();

    String getApplicationDataLocation();

    String getDocumentsDataLocation();

    String getMapToFileSystemLocationMask();

    boolean isDefaultInitialized();

    void resetFirstStart();

    /**
     * In EdgePreferences the stored text is parsed, giving 0 for a missing or non-numeric entry.
     */
    int getExpiredLicenseHash();

    long getLastLoginTimestamp();

    void setExpiredLicenseHash(final int expired);

    void setTrialLicenseHash(final int trialHash);

    public void setLastLoginTimestamp(long lastLoginTimestamp);

    /**
     * Returns the license file's modification time, or 0 when that path is not a regular file.
     */
    public long getLastStoredLicensesTimestamp();

    public boolean coloredEditorBackground();

    public boolean showSystemObjects();

    public boolean isUseScientificNotation();

    public java.io.File getLicenseFile();

    public String getRefreshToken();

    public String getUserName();

    /**
     * Passing null clears the stored token instead of storing null; the refresh-token, email and
     * name setters behave the same way.
     */
    public void setAccessToken(String token);

    public void setRefreshToken(String token);

    public String getUserEmail();

    public void setUserEmail(String email);

    public void setUserName(String name);

    public String getAccessToken();

    public int getLoginTimeout();

    /**
     * This method, removeNotificationItem and isNotificationItemSuppressed share one |-joined id
     * list. Suppress adds an id once, remove drops every copy, and the query checks for an exact
     * match.
     */
    public void suppressNotificationItem(String id);

    public void removeNotificationItem(String id);

    public boolean isNotificationItemSuppressed(final String id);

    int getTrialLicenseHash();

    public boolean alwaySendReport();

    int getToolbarConnectionsCount();

    public boolean isRibbitEnabled();

    public boolean detectUnexceptedTermination();

    public void setProductImprovementUserName(final String userName);

    public void setProductImprovementUserEmail(final String email);

    boolean isCustomFmtConfig();

    int getFormatConfiguration();

    String getFmtConfigFilePath();

    void setFirstStart(final boolean isFirstStart);

    boolean isSchemaPrefixRemovalOn();

    void setSchemaPrefixRemoval(boolean state);

    /**
     * Takes a boxed Boolean, so the implementation throws NullPointerException on null.
     */
    void setEditorLineNumbersRuler(Boolean lineNumbersRuler);

    boolean isEditorLineNumberRuler();

    boolean isFormattingForced();

    void setForcedFormatting(final boolean forced);

    boolean askForceFormatting();

    void setAskForceFormatting(final boolean ask);
}
