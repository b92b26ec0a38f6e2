/*
 * Exports each convertable object of an export property as CSV rows, writing an optional header of
 * column names and then every data row through an ICSVWriter built from the property's separator,
 * quote, escape and line-end settings. convert sets the shared writer, property and monitor, then
 * for each object opens its line data provider, sizes the shared values array to its column count
 * and fills that one array per row. Each column's value convertor, platform conversion properties
 * and numeric flag are built on first use and cached by column index until the next object starts.
 * changeWriterToFileWriter moves text already written to the current writer into a FileWriter and
 * rebuilds the CSV writer on it.
 */
package com.raldaro.toad.ui.converter;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbPlatform;
import com.raldaro.toad.core.extension.IDatabasePlatformExtension;
import com.raldaro.toad.core.extension.IDatabasePlatformExtensionRegistry;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.IConversionPropertiesBuilder;
import com.raldaro.toad.ui.util.url.URLHepler;
import com.raldaro.toad.util.logging.Logger;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.util.SafeRunnable;

public class ConverterCSV extends AbstractConverter implements IDataConverter {
    /**
     * Passed to the writer factory for null cells; CsvValuesInterpreter reads any field equal to
     * it, ignoring case, back as null.
     */
    static final String SQL_NULL_VALUE = "NULL";
    /**
     * Column count of the object being exported; set per object in convert and bounds the 1-based
     * loops in writeHeader and writeValues.
     */
    protected int columnCount;
    /**
     * One row buffer sized to columnCount and overwritten for every row, so csvWriter receives the
     * same array each time.
     */
    protected String[] values;
    protected ICSVWriter csvWriter;
    /**
     * Kept from convert because changeWriterToFileWriter and getConversionTriplet need the
     * property after convert has handed control on.
     */
    protected IConverterProperty ep;
    private final ICSVWriterFactory writerFactory;
    private final IDatabasePlatformExtensionRegistry extensionRegistry;
    
    /**
     * Per-column cache entry: how to turn a value into text, the properties for that conversion,
     * and whether the writer treats the cell as a number.
     */
    private static class ConversionTriplet {
        private final DbDataTypeValueConvertor convertor;
        private final ConversionProperties conversionProperties;
        private final boolean isNumeric;
        
        ConversionTriplet(DbDataTypeValueConvertor convertor, ConversionProperties conversionProperties, boolean isNumeric) {
            this.convertor = convertor;
            this.conversionProperties = conversionProperties;
            this.isNumeric = isNumeric;
        }
    }
    
    /**
     * Keyed by 1-based column index; entries describe the current object's columns only, so
     * writeValues clears it before each object.
     */
    private final Map<Integer, ConversionTriplet> columnConvertorMap = new HashMap<>();

    public ConverterCSV(ICSVWriterFactory writerFactory, IDatabasePlatformExtensionRegistry extensionRegistry) {
        this.writerFactory = writerFactory;
        this.extensionRegistry = extensionRegistry;
    }

    @Override
    protected void changeWriterToFileWriter() throws IOException {
        // The anonymous subclass passes the file's parent directory to URLHepler.open once the
        // file has been closed.
        FileWriter fw = new FileWriter(this.file) {
            @Override
            public void close() throws IOException {
                super.close();
                URLHepler.open(file.getParent());
            }
        };
        // Copies everything already buffered in the current writer into the file before that
        // writer is closed and replaced.
        fw.append(this.writer.toString());
        this.closeWriter(this.writer);
        this.writer = fw; 
        // The old csvWriter wraps the closed writer, so it must be rebuilt on the new one for
        // later rows to reach the file.
        csvWriter = createCsvWriter(this.writer, ep);
    }
    
    /**
     * IO failures on close are logged and not rethrown, so convert still returns normally.
     */
    protected void closeCsvWriter() {
        try {
            csvWriter.close();
        } catch (IOException e) {
            Logger.getLogger(getClass()).error(e);
        }
    }

    @Override
    public void convert(Writer wtr, final IConverterProperty exportProperty, final IProgressMonitor progressMonitor) {
        this.writer = wtr;
        this.ep = exportProperty;
        this.monitor = progressMonitor;
        
        // Must exist before any header or row is written; it wraps the writer given here, not a
        // later file writer.
        this.csvWriter = createCsvWriter(this.writer, exportProperty);
        
        SafeRunnable.run(new SafeRunnable() {
            public void run() throws Exception {
                int counter = 1;
                for (final IWConvertableObject dbo: exportProperty.getConvertableObjects()) {
                    // Try-with-resources closes each provider after its rows are written, even
                    // when writing throws inside the SafeRunnable.
                    try (final IConverterLineDataProvider dataProvider = (IConverterLineDataProvider)
                            exportProperty.getDataProvider(dbo, monitor)) {

                        if (dataProvider != null) {
                            columnCount = dataProvider.getColumnCount();
                            values = new String[columnCount];

                            writeHeader(exportProperty.isSkipHeader(), dataProvider);
                            writeValues(monitor, dataProvider, exportProperty.getConnector());
                        }
                    }
                }

                if (exportProperty.isPreview()) {
                    if (5 < ++counter) {
                        return;
                    }
                }
            }
        });
        
        // Runs after the SafeRunnable, so the CSV writer is closed even when an exception was
        // caught there.
        this.closeCsvWriter();
    }
    
    /**
     * Column index i is 1-based; a null database value skips conversion and is returned as null
     * for the writer's null handling.
     */
    protected String convertValue(IConverterLineDataProvider dp, IConnector cn, int i) throws SQLException, ConverterException {
        Object value = dp.getObject(cn, i);
        if (value == null) {
            return null;
        }
        
        ConversionTriplet conversionTriplet = getConversionTriplet(dp, i);
        return conversionTriplet.convertor.getEditableText(value, conversionTriplet.conversionProperties);
    }

    /**
     * Built lazily on the first row and reused: for column 3 the first call asks the provider for
     * type and numeric flag and stores them, later rows only read the map. The conversion
     * properties come from the platform extension of ep's connector, not the connector passed to
     * writeValues.
     */
    private ConversionTriplet getConversionTriplet(IConverterLineDataProvider dp, int i)
            throws SQLException, ConverterException {
        ConversionTriplet triplet = columnConvertorMap.get(i);
        if (triplet == null) {
            DbDataType columnType = dp.getColumnDataType(i);
            boolean numeric = dp.isNumericType(i);
            
            IDbPlatform platform = ep.getConnector().getPlatform();
            IDatabasePlatformExtension systemExtension = extensionRegistry.getExtension(platform);
            IConversionPropertiesBuilder propertiesBuilder = systemExtension.getConversionPropertiesBuilder(ep.getConnector());
            
            triplet = new ConversionTriplet(columnType.getValueConvertor(), 
                    propertiesBuilder.build(), 
                    numeric);
            
            columnConvertorMap.put(i, triplet);
        }
        return triplet;
    }

    protected ICSVWriter createCsvWriter(Writer wtr, IConverterProperty exportProperty) {
        // Only the first character of separator, quote and escape is used; an empty string for any
        // of them throws StringIndexOutOfBoundsException from charAt.
        return writerFactory.createWriter(wtr, exportProperty.getSeparator().charAt(0), exportProperty.getQuotechar().charAt(0),
                exportProperty.getEscapechar().charAt(0), exportProperty.getLineEnd(), exportProperty.isNumberInQuot(), SQL_NULL_VALUE);
    }

    @Override
    protected String getDefaultExtension() {
        return "*.csv"; //$NON-NLS-1$
    }
    
    /**
     * Fills the shared values array with the names of columns 1 to columnCount and writes them as
     * one row, only when includeHeader is true.
     */
    private void writeHeader(
            boolean includeHeader,
            IConverterLineDataProvider dp)
            throws SQLException, ConverterException {

        if (includeHeader) {
            for (int i = 1; i <= columnCount; i++) {
                values[i - 1] = dp.getColumnName(i); 
            }
            csvWriter.writeNext(values);
        }
    }
    
    /**
     * After each row, checkCanWrite is called only when the target is an IConvertorWriter.
     */
    protected void writeNext(boolean[] isNumericArray) throws IOException {
        csvWriter.writeNext(values, isNumericArray);

        if (writer instanceof IConvertorWriter) {
            checkCanWrite();
        }
    }

    protected void writeValues(
            final IProgressMonitor monitor,
            final IConverterLineDataProvider dp,
            final IConnector cn) throws SQLException, IOException, ConverterException {
        int rowCounter = 0;
        
        // Cached triplets belong to the previous object's columns; without clearing, column i
        // would reuse another table's convertor.
        columnConvertorMap.clear();
        boolean[] isNumeric = new boolean[columnCount];
        
        // Stops at the end of data, on cancellation, or when the row limit check fails; rowCounter
        // holds the rows already written, so the check happens before the next row is counted.
        while (dp.next() && !monitorIsCanceled() && !isRowLimitExceeded(ep, rowCounter)) {
            rowCounter++;

            for (int i = 1; i <= columnCount; i++) {
                values[i - 1] = convertValue(dp, cn, i);
                // The numeric flag comes from the same cached triplet that convertValue just
                // created or reused.
                isNumeric[i - 1] = getConversionTriplet(dp, i).isNumeric;
            }
            
            writeNext(isNumeric);
        }
        
        dp.close();
    }
}
