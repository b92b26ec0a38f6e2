/*
 * Supplies CSV file rows to a converter, one parsed row at a time, with column names and data
 * types taken from the target object's definition and every value returned as a string. isValid
 * creates the univocity parser on first use when the source file can be read; next advances it,
 * and each row is cleaned by CsvValuesInterpreter, which unquotes fields, unescapes quotes and
 * turns NULL into null. getColumnCount peeks at the first row without losing it. Progress is
 * reported to the monitor as a percentage of bytes read against the file size.
 */
package com.raldaro.toad.ui.converter;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;
import com.univocity.parsers.common.ParsingContext;
import com.univocity.parsers.csv.CsvParser;
import com.univocity.parsers.csv.CsvParserSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class CsvFileDataProvider extends FileDataProvider implements IConverterLineDataProvider {

    private final ISqlQueryable dbo;
    private final ISqlConverterProperty cp;
    private final String sourceFilePath;
    private final IProgressMonitor monitor;
    /**
     * Percent already reported to the monitor; advanced by at most one per parsed line so the
     * monitor's 100 units are not overrun.
     */
    private int percentOld = 0;
    private double totalRead = 0;
    /**
     * False only after getColumnCount has read the first row early, so the next call to next
     * returns that row instead of parsing another.
     */
    private boolean performNext = true;
    private String[] line;
    private CsvValuesInterpreter interpreter;
    private CsvParser parser;
    
    public CsvFileDataProvider(IWSqlConvertableObject convertedObject, ISqlConverterProperty cp, IProgressMonitor monitor) {
        dbo = (ISqlQueryable) convertedObject.getDbo();
        this.cp = cp;
        this.sourceFilePath = cp.getSourceFilePath();
        this.monitor = monitor;
    }
    
    @Override
    public int getColumnCount() throws SQLException {
        // Reads the first row to learn its width; a file with no rows gives 0.
        if (line == null) {
            next();
            performNext = false;
        }

        return line == null ? 0 : line.length;
    }

    /**
     * Column is 1-based; with 4 columns in the definition, column 5 throws.
     */
    private void checkColumnsCount(int column) throws ConverterException {
        List<ISqlColumn> columns = dbo.getColumnsSortedByPosition();
        if(column > columns.size()) {
            throw new ConverterException(String.format(
                    "There are more values on the row than columns in the definition. Number of columns in definition is %d",
                    columns.size()));
        }
    }

    @Override
    public String getColumnName(int column) throws SQLException , ConverterException {
        checkColumnsCount(column);
        return dbo.getColumnsSortedByPosition().get(column - 1).getName();
    }
    
    @Override
    public DbDataType getColumnDataType(int column) throws ConverterException {
        checkColumnsCount(column);
        
        int columnIndex = column - 1;
        List<ISqlColumn> columns = dbo.getColumnsSortedByPosition();
        return columns.get(columnIndex).getDbDataType();
    }

    
    @Override
    public boolean next() {
        if (performNext) {
            line = parser.parseNext();
            if (line != null) {
                processLine();
            }
        } else {
            performNext = true;
        }

        // A blank line parses as one empty value and counts as the end of data, so next returns
        // false for it.
        return line != null && (line.length != 1 || !Str.isEmpty(line[0]));
    }

    private void processLine() {
        int percent = 0;
        
        // Replaces the raw row with interpreted values before progress is counted.
        line = interpreter.get(line);

        ParsingContext parsingContext = parser.getContext();
        if (parsingContext != null) {
            String currentString = parsingContext.currentParsedContent();
            if (currentString != null) {
                totalRead += currentString.length();
            }
        }
        
        // Example: with fileSize 1000 and 250 characters parsed so far, percent is 25; percentOld
        // then moves up one step per line until it reaches 25.
        percent = (int) (totalRead * 100 / fileSize);

        if (percent > 0 && percentOld < percent) {
            percentOld++;
            if (monitor != null) {
                monitor.worked(1);
            }
        }
    }
    
    private void initReader() {
        if (monitor != null) {
            // 100 units match the percent scale used in processLine.
            monitor.beginTask("", 100);
        }
        
        CsvParserSettings parserSettings = createSettings();
        parser = new CsvParser(parserSettings);
        parser.beginParsing(createReader(sourceFilePath));

        interpreter = new CsvValuesInterpreter(cp.getQuotechar(), cp.getEscapechar());
        List<String> importedModels = new ArrayList<>();
        // The first convertable object's script name is recorded on the property as the only
        // imported model.
        importedModels.add(cp.getConvertableObjects().get(0).getScriptName());
        cp.setImportedModels(importedModels);
    }
    
    private CsvParserSettings createSettings() {
        CsvParserSettings settings = new CsvParserSettings();
        
        // With header extraction on, the parser takes the first row as headers and parseNext never
        // returns it.
        settings.setHeaderExtractionEnabled(cp.isSkipHeader());
        // Quotes are kept so CsvValuesInterpreter can tell a bare NULL, which becomes null, from a
        // quoted "NULL", which stays the text NULL after unquoting.
        settings.setKeepQuotes(true);
        // Missing and empty fields both become empty strings, so only the literal NULL marker
        // yields null values.
        settings.setNullValue("");
        settings.setEmptyValue("");
        settings.getFormat().setDelimiter(cp.getSeparator());
        settings.getFormat().setQuote(cp.getQuotechar().charAt(0));
        settings.getFormat().setQuoteEscape(cp.getEscapechar().charAt(0));
        
        return settings;
    }

    private Reader createReader(String filePath) {
        // For zip sources fileSize is not set here.
        if (filePath.toLowerCase().endsWith(".zip")) { //$NON-NLS-1$
            return createReaderFromZipFile(filePath);
        }

        try {
            // Recorded so processLine can turn characters read into a percentage.
            fileSize = (new File(filePath)).length();
            return new BufferedReader(new InputStreamReader(new FileInputStream(filePath), cp.getEncoding()));
        } catch (FileNotFoundException e) {
            MessageDialog.openError(Display.getDefault().getActiveShell(), "Error", "Cannot open the file");  //$NON-NLS-1$
            Logger.getLogger(getClass()).warn(e);
        } catch (UnsupportedEncodingException e) {
            MessageDialog.openError(Display.getDefault().getActiveShell(), "Error", "Unsupported Encoding - " + cp.getEncoding());  //$NON-NLS-1$
            Logger.getLogger(getClass()).warn(e);
        }
        
        // Reached only after an error dialog was shown and the failure logged.
        return null;
    }
    
    @Override
    public void close() {
        // Without a parser nothing was started, so the monitor is not marked done either.
        if (parser != null) {
            if (monitor != null) {
                monitor.done();
            }
            parser.stopParsing();
        }
    }

    @Override
    public Object getObject(IConnector cn, int columnIndex) throws SQLException {
        // Column is 1-based; columns past the end of a short row return null, so a row with 2
        // values gives null for column 3.
        int decrementedColumnIndex = columnIndex - 1;
        if(decrementedColumnIndex < line.length) {
            return line[decrementedColumnIndex];
        }
        
        return null;
    }

    @Override
    public boolean isNumericType(int i) throws SQLException {
        // CSV values are always reported as non-numeric.
        return false;
    }

    @Override
    public String getSourcePreview() {
        StringBuilder sb = new StringBuilder();
        int linesCount = 0;
        try (BufferedReader reader = createReader();) {
            
            String previewLine;
            while ((previewLine = reader.readLine()) != null) {
                // The check happens before the increment, so exactly 50 lines are kept at most.
                if (50 <= linesCount++) {
                    break;
                }

                sb.append(previewLine);
                sb.append("\n"); //$NON-NLS-1$
            }
        } catch (IOException e) {
            return "Error while reading source file";
        }

        return sb.toString();
    }

    /**
     * Unlike the path-taking overload, failures propagate instead of opening a dialog, and
     * fileSize is left unchanged.
     */
    private BufferedReader createReader() throws UnsupportedEncodingException, FileNotFoundException {
        if (sourceFilePath.toLowerCase().endsWith(".zip")) { //$NON-NLS-1$
             return createReaderFromZipFile(sourceFilePath);
        }

        return new BufferedReader(new InputStreamReader(new FileInputStream(sourceFilePath), cp.getEncoding()));
    }
    
    @Override
    public boolean isValid() {
        // The parser is created only once, and only when the path is set and readable; later calls
        // just report whether it exists.
        if(!Str.isEmpty(sourceFilePath) && new File(sourceFilePath).canRead() && parser == null) {
            initReader();
        }
        
        if(parser != null) {
            return true;
        }
        
        return false;
    }
}
