/*
 * Holds the options for one data-conversion run: CSV formatting, the output target (CSV, INSERT or
 * MERGE), where results go, the source type and the objects to convert. The constructor seeds CSV
 * and number formats from the preference store, and restores the source type and remembered paths
 * from dialog settings; doSave writes those settings back. Converters read the options through the
 * getters and call getDataProvider to get a reader for each object's rows. Changing the target
 * type or the zip flag rewrites the destination file's extension through an observable, so bound
 * UI fields see the new path.
 */
package com.raldaro.toad.ui.wizards.data;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.AliasedDataType;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.prefs.EdgePreferencesStore;
import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.converter.ConversionTargetType;
import com.raldaro.toad.ui.converter.ConverterLogHelper;
import com.raldaro.toad.ui.converter.CsvFileDataProvider;
import com.raldaro.toad.ui.converter.DatasetDataProvider;
import com.raldaro.toad.ui.converter.DatasetsetFullDataProvider;
import com.raldaro.toad.ui.converter.IConverterDataProvider;
import com.raldaro.toad.ui.converter.IExportColumnType;
import com.raldaro.toad.ui.converter.ISqlConverterProperty;
import com.raldaro.toad.ui.converter.IWConvertableObject;
import com.raldaro.toad.ui.converter.IWSqlConvertableObject;
import com.raldaro.toad.ui.converter.SaneDatasetDataProvider;
import com.raldaro.toad.ui.converter.SourceType;
import com.raldaro.toad.ui.converter.SqlFileDataProvider;
import com.raldaro.toad.ui.converter.rs.ResultSetDataProviderWithLimitExtensionProvider;
import com.raldaro.toad.ui.dialogs.IDataProcessingErrorDialogTextAdapter;
import com.raldaro.toad.util.FileUtils;
import com.raldaro.toad.util.string.Str;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.preference.IPreferenceStore;

public class SqlConverterProperty implements ISqlConverterProperty {
    private static final String ZIP_EXT = ".zip";
    private static final String CSV_EXT = ".csv";
    private static final String SQL_EXT = ".sql";


    /**
     * Default row count, kept separately from the useRowLimit switch.
     */
    private int rowLimit = 100;
    private String separator;
    private String escapechar;
    private String quotechar;
    private String lineEnd;
    private String dateMask;
    private String timeMask;
    private String decimalSymbol;
    private String digitGroupingSymbol;
    private boolean isPreview;
    private boolean numberInQuot;
    private boolean skipHeader;
    private boolean disableTrigger;
    private boolean disableFK;
    private boolean useRowLimit;
    private boolean formatResult;
    private boolean removeSchema;
    /**
     * Starts as INSERT, so the default destination file built in initDefaultValues ends in ".sql".
     */
    private ConversionTargetType conversionTargetType = ConversionTargetType.TO_INSERT;
    private SourceType sourceType;
    /**
     * Dialog-settings key for the last source type; doSave writes it and initDefaultValues reads
     * it back.
     */
    private final String IMPORT_SOURCE_TYPE = "importSourceType";
    private List<IWConvertableObject> convertableObjects;
    private IConnector cn;
    private ModelType type;
    private List<IExportColumnType> columnTypes;
    private List<String> importedModels;
    /**
     * Starts true; together with conversionWithErrorsIsSet it controls which
     * setConversionWithErrors calls take effect.
     */
    private boolean conversionWithErrors = true;
    /**
     * Per-class dialog settings from the plugin, read at construction and written by doSave.
     */
    private final IDialogSettings settings ;

    private String destinationPathFile;
    private String destinationPathFolder;
    private String sourceFilePath;
    private String logFilePath;

    /**
     * Dialog-settings keys for the remembered destination file, destination folder, import source
     * file and import log file.
     */
    private final String FILE_PATH = "filePath";
  private final String FOLDER_PATH = "folderPath";

  private final String IMPORT_FILE_PATH = "importFilePath";
    private final String IMPORT_LOG_FILE_PATH = "importLogFilePath";

    /**
     * Observes this object's destinationPathFile property; writing through it calls
     * setDestinationPathFile and notifies the observable's listeners.
     */
    private final IObservableValue destinationPathFileObservableValue;
    private boolean toClipboard;
    private boolean toSingleFile;
    private boolean toDatabase;
    private boolean toSeparateFiles;
    private boolean toZip = false;
    private boolean toEditor = false;
    private boolean openFolder;
    private String encoding = ResourcesPlugin.getEncoding();
    private boolean useSaneDatasetProvider = false;
    private final IDataProcessingErrorDialogTextAdapter errorDialogAdapter;

    /**
     * Records whether setConversionWithErrors has run at least once, so only the first call can
     * clear the flag.
     */
    private boolean conversionWithErrorsIsSet = false;

    private ISqlConverterProperty.SqlSetting schemaNameSetting = ISqlConverterProperty.SqlSetting.DEFAULT;

    private ISqlConverterProperty.SqlSetting tableNameSetting = ISqlConverterProperty.SqlSetting.DEFAULT;


    /**
     * settings must be assigned before initDefaultValues, which reads it. The observable is
     * created afterwards, so setToZip and setConversionType, which write through it, must not run
     * before the constructor finishes.
     */
    public SqlConverterProperty(IDataProcessingErrorDialogTextAdapter errorDialogAdapter) {
        settings = ToadextUiPlugin.getSettings(getClass());

        initDefaultValues();

        destinationPathFileObservableValue = PojoProperties.value("destinationPathFile").observe(this);

    this.errorDialogAdapter = errorDialogAdapter;
  }

    /**
     * Creates the list on first use, so objects can be added one by one without calling
     * setConvertableObjects first.
     */
    public void addConvertableObject(IWConvertableObject dbo) {
        if (convertableObjects == null) {
            convertableObjects = new ArrayList<IWConvertableObject>();
        }
        convertableObjects.add(dbo);
    }

    public ModelType getType() {
        return type;
    }

    /**
     * Built lazily on the first call and cached until setColumnTypes replaces it. A connector must
     * be set first. Each data type of the connector adds one entry for its own name, followed by
     * one entry for each of its aliases.
     */
    public List<IExportColumnType> getColumnTypes() {
        if (columnTypes == null) {
            columnTypes = new ArrayList<IExportColumnType>();
            for (DbDataType columnDataType : getConnector().getDataTypeHelper().getTypesSync(true)) {
                // The flag tells whether the type's value converter can produce a database
                // expression; only these primary entries get a back-reference to this property.
                columnTypes.add(new ExportColumnType(columnDataType.getName(), columnDataType
                        .getValueConvertor().canConvertToDbExpression(), this));
                createExportTypesFromAliases(columnDataType);
            }
        }
        return columnTypes;
    }

    /**
     * Alias entries copy the base type's conversion flag but pass null where the primary entry
     * passes this property.
     */
    private void createExportTypesFromAliases(DbDataType columnDataType) {
        AliasedDataType aliasedTypeExtension = columnDataType.getExtension(AliasedDataType.class);
        if (aliasedTypeExtension != null) {
            for (String alias : aliasedTypeExtension.getAliases()) {
                columnTypes.add(new ExportColumnType(alias, columnDataType
                        .getValueConvertor().canConvertToDbExpression(), null));
            }
        }
    }

    public IConnector getConnector() {
        return cn;
    }

    public List<IWConvertableObject> getConvertableObjects() {
        return convertableObjects;
    }

    public String getEscapechar() {
        return escapechar;
    }

    public ConversionTargetType getConversionTargetType() {
        return conversionTargetType;
    }

    /**
     * Unlike setExportType, this also swaps the file extension (for example "export.sql" becomes
     * "export.csv" for TO_CSV) and marks every convertable object to refresh its result set. The
     * object list must therefore be set before it is called.
     */
    public void setConversionType(ConversionTargetType type) {
        this.conversionTargetType = type;
        updateDestinationPathFile(true);
        setNeedUpdateRStoAll(true);
    }

    public boolean getFormatResult() {
        return formatResult;
    }

    public String getLineEnd() {
        return lineEnd;
    }

    public String getQuotechar() {
        return quotechar;
    }

    /**
     * The object must be an IWSqlConvertableObject or the cast fails. A switch on a null
     * sourceType throws NullPointerException, and any source type without a case returns null.
     */
    public IConverterDataProvider getDataProvider(IWConvertableObject dbo,
            IProgressMonitor monitor) throws SQLException {
        IWSqlConvertableObject convertDbo = (IWSqlConvertableObject) dbo;
        switch (sourceType) {
        case RESULTSET:
            return ResultSetDataProviderWithLimitExtensionProvider.getInstance().createDataProvider(
                    convertDbo, this);
        case CSV_FILE:
            return new CsvFileDataProvider(convertDbo, this, monitor);
        case SQL_FILE:
            return new SqlFileDataProvider(convertDbo, this, monitor);
        case DATASET:
            // The choice between the two dataset readers comes from useSaneDatasetProvider and is
            // fixed only at the moment the provider is created.
            if (useSaneDatasetProvider) {
                return new SaneDatasetDataProvider(convertDbo, this);
            } else {
                return new DatasetDataProvider(convertDbo, this);
            }
        case DATASET_FULL:
            return new DatasetsetFullDataProvider(convertDbo, this);
        }
        return null;
    }

    public int getRowLimit() {
        return rowLimit;
    }

    public String getSeparator() {
        return separator;
    }

    /**
     * Reads the separator, quote, escape, header and number-quoting options plus the date, time
     * and number masks from the preference store. Trigger and foreign-key disabling start off and
     * result formatting starts on.
     */
    private void initDefaultValues() {
        IPreferenceStore store = EdgePreferencesStore.getInstance();
        this.separator = store.getString("separator");
        this.quotechar = store.getString("quotechar");
        this.escapechar = store.getString("escapechar");
        this.skipHeader = store.getBoolean("columnHeaders");
        this.numberInQuot = store.getBoolean("numbersWithouthQuotations");
        store = EdgePreferencesStore.getInstance();
        this.dateMask = store.getString("com.raldaro.toad.dateFormatPattern");
        this.timeMask = store.getString("com.raldaro.toad.timeFormatPattern");
        this.decimalSymbol = store.getString("numberDecimalSymbol");
        this.digitGroupingSymbol = store.getString("numberGroupingSymbol");
        lineEnd = Str.NEW_LINE;
        disableTrigger = false;
        disableFK = false;
        formatResult = true;

        String sourceTypeString = settings.get(IMPORT_SOURCE_TYPE);

        // An empty stored value falls back to SQL_FILE; a stored name that is not a SourceType
        // constant makes valueOf throw IllegalArgumentException.
        sourceType =
                Str.isEmpty(sourceTypeString) ? SourceType.SQL_FILE : SourceType.valueOf(
                        sourceTypeString);

        setToEditor(false);
        setToDatabase(true);
        // With the start-up defaults (no zip, INSERT target) the extension is ".sql", so a first
        // run with no saved path gives the documents folder plus "export.sql".
        destinationPathFile = getDefaultPath(FILE_PATH, true, getExtension(true));
        destinationPathFolder = getDefaultPath(FOLDER_PATH, false, null);
        setSourceFilePath(settings.get(IMPORT_FILE_PATH));
        String logPath = settings.get(IMPORT_LOG_FILE_PATH);
        // When no log path was saved, this re-sets the field's current value, which also passes it
        // on to the log helper.
        setLogFilePath(Str.isEmpty(logPath) ?  getLogFilePath() : logPath);
    }

    public boolean isDisableFK() {
        return disableFK;
    }

    public boolean isDisableTrigger() {
        return disableTrigger;
    }

    public boolean isSkipHeader() {
        return skipHeader;
    }

    public boolean isNumberInQuot() {
        return numberInQuot;
    }

    public boolean isPreview() {
        return isPreview;
    }

    public boolean isUseRowLimit() {
        return useRowLimit;
    }

    public void setConvertableObjects(List<IWConvertableObject> dbos) {
        this.convertableObjects = dbos;
    }

    public void setConnector(IConnector cn) {
        this.cn = cn;
    }

    public void setType(ModelType type) {
        this.type = type;
    }

    public void setDisableFK(boolean isDisableFK) {
        this.disableFK = isDisableFK;
    }

    public void setDisableTrigger(boolean isDisableTrigger) {
        this.disableTrigger = isDisableTrigger;
    }

    public void setEscapechar(String escapechar) {
        this.escapechar = escapechar;
    }

    public void setExportType(ConversionTargetType conversionType) {
        this.conversionTargetType = conversionType;
    }

    public void setFormatResult(boolean formatResult) {
        this.formatResult = formatResult;
    }

    public void setSkipHeader(boolean skipHeader) {
        this.skipHeader = skipHeader;
    }

    public void setIsPreview(boolean isPreview) {
        this.isPreview = isPreview;
    }

    public void setLineEnd(String lineEnd) {
        this.lineEnd = lineEnd;
    }

    /**
     * Iterates the object list directly, so it throws NullPointerException when no objects have
     * been set or added. Each element is cast to IWSqlConvertableObject.
     */
    public void setNeedUpdateRStoAll(boolean needUpdateRS) {
        for (IWConvertableObject dbObject : getConvertableObjects()) {
            ((IWSqlConvertableObject) dbObject).setNeedUpdateRS(needUpdateRS);
        }
    }

    public void setNumberInQuot(boolean numberInQuot) {
        this.numberInQuot = numberInQuot;
    }

    public void setQuotechar(String quotechar) {
        this.quotechar = quotechar;
    }

    public void setRowLimit(int rowLimit) {
        this.rowLimit = rowLimit;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public void setUseRowLimit(boolean useRowLimit) {
        this.useRowLimit = useRowLimit;
    }

    public SourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public boolean isRemoveSchema() {
        return removeSchema;
    }

    public void setRemoveSchema(boolean removeSchema) {
        this.removeSchema = removeSchema;
    }

    public List<String> getImportedModels() {
        return importedModels;
    }

    public void setImportedModels(List<String> importedModels) {
        this.importedModels = importedModels;
    }

    public boolean isConversionWithErrors() {
        return conversionWithErrors;
    }

    /**
     * Example: a first call with false clears the flag, a later false is ignored, and a later true
     * sets it again.
     */
    public void setConversionWithErrors(boolean conversionWithErrors) {
        // Only the first call may clear the flag; later calls can only set it back to true.
        if (conversionWithErrors || !conversionWithErrorsIsSet) {
            conversionWithErrorsIsSet = true;
            this.conversionWithErrors = conversionWithErrors;
        }
    }

    /**
     * super.clone makes a shallow copy, so the copy shares the object and column lists, the
     * connector, the dialog settings and the destination-path observable with the original. The
     * CloneNotSupportedException branch is treated as unreachable.
     */
    public SqlConverterProperty clone() {
        try {
            SqlConverterProperty result = (SqlConverterProperty) super.clone();
            result.setSeparator(this.getSeparator());
            result.setEscapechar(this.getEscapechar());
            result.setQuotechar(this.getQuotechar());
            result.setLineEnd(this.getLineEnd());
            return result;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    public String getDigitGroupingSymbol() {
        return digitGroupingSymbol;
    }

    public void setDigitGroupingSymbol(String digitGroupingSymbol) {
        this.digitGroupingSymbol = digitGroupingSymbol;
    }

    public String getDecimalSymbol() {
        return decimalSymbol;
    }

    public void setDecimalSymbol(String decimalSymbol) {
        this.decimalSymbol = decimalSymbol;
    }

    public String getTimeMask() {
        return timeMask;
    }

    public void setTimeMask(String timeMask) {
        this.timeMask = timeMask;
    }

    public String getDateMask() {
        return dateMask;
    }

    public void setDateMask(String dateMask) {
        this.dateMask = dateMask;
    }

  /**
   * Must run after a source type is set, since name() is called on it. The folder path is stored
   * after passing through FileUtils.getFileDirectory, while the other paths are stored as they
   * are.
   */
  public void doSave() {
    settings.put(IMPORT_SOURCE_TYPE, getSourceType().name());
    settings.put(FILE_PATH, destinationPathFile);
    settings.put(FOLDER_PATH, FileUtils.getFileDirectory(destinationPathFolder));
    settings.put(IMPORT_FILE_PATH, sourceFilePath);
    settings.put(IMPORT_LOG_FILE_PATH, logFilePath);
  }

    /**
     * A saved value is returned unchanged. Otherwise the documents data location is used, and when
     * includeFile is true "export" plus ext is appended. For example ext ".sql" gives location +
     * separator + "export.sql".
     */
    private String getDefaultPath(String propertyName, boolean includeFile, String ext) {
        String path = settings.get(propertyName);
        if (Str.isEmpty(path)) {
            path = EdgePreferences.getInstance().getDocumentsDataLocation();
            if (includeFile) {
                path = path + File.separator + "export" + ext;
            }
        }
        return path;
    }

    /**
     * The single-file setting wins if both flags are set; with neither flag set the result is an
     * empty string.
     */
    public String getDestinationPath() {
        if (toSingleFile) {
            return destinationPathFile;
        } else if (toSeparateFiles) {
            return destinationPathFolder;
        }
        return "";
    }

    public String getDestinationPathFile() {
        return destinationPathFile;
    }

    public String getDestinationPathFolder() {
        return destinationPathFolder;
    }

    /**
     * Joins the destination path and the object's name with "/". When the object's own name is
     * empty, the underlying database object's name is used after FileUtils turns it into a file
     * name. With no destination mode set, the result starts with "/".
     */
    public String getFilePath(IWConvertableObject dbo) {
        StringBuilder sb = new StringBuilder(getDestinationPath());
        sb.append("/");
        sb.append(Str.isEmpty(((IWSqlConvertableObject) dbo).getName()) ? FileUtils.convertStringToFilename(dbo.getDbo().getName()) : dbo.getName());

        return sb.toString();
    }
    public String getSourceFilePath() {
        return sourceFilePath;
    }

    public void setSourceFilePath(String sourceFilePath) {
        this.sourceFilePath = sourceFilePath;
    }

    /**
     * Also pushes the path into the shared ConverterLogHelper instance, so the last property to
     * set it decides where logging goes.
     */
    public void setLogFilePath(String logFilePath) {
        this.logFilePath = logFilePath;
        ConverterLogHelper.getInstance().setLogPath(logFilePath);
    }

    /**
     * Removes everything from the last dot on and adds the current extension. For example
     * "out/export.sql" with zip on becomes "out/export.zip". The new value is written through the
     * observable rather than the field, so bound UI controls pick it up.
     */
    public void updateDestinationPathFile(boolean update) {
        if (update) {
            int dotIndex = destinationPathFile.lastIndexOf('.');
            String path =
                    (dotIndex < 0 ? destinationPathFile : destinationPathFile.substring(0, dotIndex))
                            + getExtension(true);
            getDestinationPathFileObservableValue().setValue(path);
        }
    }

    public void setDestinationPathFile(String destinationPathFile) {
        this.destinationPathFile = destinationPathFile;
    }

    public void setDestinationPathFolder(String destinationPathFolder) {
        this.destinationPathFolder = destinationPathFolder;
    }

    public void setOpenFolder(boolean openFolder) {
        this.openFolder = openFolder;
    }

    public void setToClipboard(boolean isToClipboard) {
        this.toClipboard = isToClipboard;
    }

    public IObservableValue getDestinationPathFileObservableValue() {
        return destinationPathFileObservableValue;
    }

    public boolean isOpenFolder() {
        return openFolder;
    }

    public boolean isToClipboard() {
        return toClipboard;
    }

    /**
     * Each target check compares the single conversionTargetType, so at most one of isToCsv,
     * isToInsert and isToMerge is true.
     */
    public boolean isToCsv() {
        if (conversionTargetType == ConversionTargetType.TO_CSV) {
            return true;
        }
        return false;
    }

    public boolean isToEditor() {
        return toEditor;
    }

    public boolean isToInsert() {
        if (conversionTargetType == ConversionTargetType.TO_INSERT) {
            return true;
        }
        return false;
    }

    public boolean isToMerge() {
        if (conversionTargetType == ConversionTargetType.TO_MERGE) {
            return true;
        }
        return false;
    }

    public boolean isToSeparateFiles() {
        return toSeparateFiles;
    }

    public boolean isToSingleFile() {
        return toSingleFile;
    }

    public boolean isToZip() {
        return toZip;
    }

    /**
     * Zip takes precedence only when includezip is true; otherwise CSV gives ".csv", INSERT or
     * MERGE give ".sql", and any other target gives "".
     */
    public String getExtension(boolean includezip) {
        if (toZip && includezip) {
            return ZIP_EXT;
        } else if (isToCsv()) {
            return CSV_EXT;
        } else if (isToInsert() || isToMerge()) {
            return SQL_EXT;
        }
        return "";
    }

    public void setToEditor(boolean isToEditor) {
        this.toEditor = isToEditor;
    }

    public boolean isToDatabase() {
        return toDatabase;
    }

    public void setToDatabase(boolean toDatabase) {
        this.toDatabase = toDatabase;
    }

    public void setToSeparateFiles(boolean isToSeparateFiles) {
        this.toSeparateFiles = isToSeparateFiles;
    }

    public void setToSingleFile(boolean isToSingleFile) {
        this.toSingleFile = isToSingleFile;
    }

    /**
     * The destination file's extension is rewritten straight away, for example ".sql" to ".zip"
     * when zip is turned on.
     */
    public void setToZip(boolean toZip) {
        this.toZip = toZip;
        updateDestinationPathFile(true);
    }

    /**
     * Drops the part after the last dot of the source file name and adds "_error", so "data.csv"
     * gives "data_error". A name with no dot, or whose only dot is its first character, gives "",
     * as does an empty source path.
     */
    public String getLogFileName() {
        File file = getSourceFile();
        if (file != null) {
            int i = file.getName().lastIndexOf('.');
            if (i > 0) {
                return file.getName().substring(0, i) + "_error";
            }
        }
        return "";
    }

    public String getLogFilePath() {
        return this.logFilePath;
    }

    /**
     * Returns null for a null or empty path, so callers must check the result before using it.
     */
    private File getSourceFile() {
        String fileName = getSourceFilePath();
        if (!Str.isEmpty(fileName)) {
            return new File(fileName);
        }
        return null;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /**
     * Both JSON checks are hard-wired to false for this property.
     */
    public boolean isToJson() {
        return false;
    }

    public boolean isToJsonArray() {
        return false;
    }

    /**
     * Only affects the DATASET case of getDataProvider.
     */
    public void useSaneDatasetProvider(boolean useSane) {
        this.useSaneDatasetProvider = useSane;
    }

    public void setSchemaNameSetting(ISqlConverterProperty.SqlSetting schemaNameSetting) {
        this.schemaNameSetting = schemaNameSetting;
    }

    public void setTableNameSetting(ISqlConverterProperty.SqlSetting tableNameSetting) {
        this.tableNameSetting = tableNameSetting;
    }

    public ISqlConverterProperty.SqlSetting getSchemaNameSetting() {
        return this.schemaNameSetting;
    }

    public ISqlConverterProperty.SqlSetting getTableNameSetting() {
        return this.tableNameSetting;
    }
    public IDataProcessingErrorDialogTextAdapter getErrorDialogAdapter() {
    return errorDialogAdapter;
  }

    /**
     * Replaces the cached list, so getColumnTypes will not rebuild it from the connector.
     */
    public void setColumnTypes(List<IExportColumnType> types) {
        columnTypes = types;
    }
}
