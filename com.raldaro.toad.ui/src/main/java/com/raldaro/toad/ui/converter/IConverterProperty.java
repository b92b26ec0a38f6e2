/*
 * Describes one conversion job: the source objects and their connector, the column types to
 * include, and output format settings such as separator, quote, escape and line end. It also holds
 * row limits, the source type and the destination, which may be files, a zip, the clipboard or an
 * editor. Implementations also create the data provider for each convertable object.
 */
package com.raldaro.toad.ui.converter;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ModelType;

import java.sql.SQLException;
import java.util.List;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IConverterProperty {
    static final int DBO_LIMIT = 5;

    void addConvertableObject(IWConvertableObject dbo);
    ModelType getType();
    /**
     * Column types that providers use to select columns, as DatasetsetFullDataProvider does when
     * it checks the ignore flag.
     */
    List<IExportColumnType> getColumnTypes();
    void setColumnTypes(List<IExportColumnType> columns);
    IConnector getConnector();
    List<IWConvertableObject> getConvertableObjects();
    String getEscapechar();
    ConversionTargetType getConversionTargetType();
    void setConversionType(ConversionTargetType type);
    boolean getFormatResult();
    String getLineEnd();
    String getQuotechar();
    /**
     * Creates the provider that supplies one convertable object's data, reporting progress to the
     * monitor.
     */
    IConverterDataProvider getDataProvider(
        IWConvertableObject dbo
        , IProgressMonitor monitor
    ) throws SQLException;
    int getRowLimit();
    String getSeparator();
    boolean isSkipHeader();
    boolean isNumberInQuot();
    boolean isPreview();
    void setConvertableObjects(List<IWConvertableObject> convertableObjects);
    boolean isUseRowLimit();
    void setEscapechar(String s);
    void setExportType(ConversionTargetType type);
    void setFormatResult(boolean b);
    void setSkipHeader(boolean b);
    void setIsPreview(boolean b);
    void setLineEnd(String lineEnd);
    void setNumberInQuot(boolean b);
    void setQuotechar(String s);
    void setRowLimit(int rows);
    void setUseRowLimit(boolean b);
    void setSeparator(String separator);

    SourceType getSourceType();
    void setSourceType(SourceType type);
    boolean isConversionWithErrors();
    void setConversionWithErrors(boolean convertWithErrors);

    void doSave();

    String getDestinationPath();
    void updateDestinationPathFile(boolean b);
    String getFilePath(IWConvertableObject dbo);
    String getSourceFilePath();

    boolean isOpenFolder();
    boolean isToClipboard();
    boolean isToCsv();
    boolean isToJson();
    boolean isToEditor();
    boolean isToSeparateFiles();
    void setToSeparateFiles(boolean b);
    boolean isToSingleFile();
    boolean isToZip();

    String getExtension(boolean b);
    IObservableValue getDestinationPathFileObservableValue();
    void setToEditor(boolean b);
    void setToZip(boolean b);
    String getEncoding();
    void setConnector(IConnector connector);
    void setType(ModelType typeGroup);
    boolean isToJsonArray();

    /**
     * The default does nothing, so implementations that don't override it ignore the request.
     */
    default void useSaneDatasetProvider(boolean useSane) {}
}
