/*
 * Turns rows from per-object data providers into SQL script text, either INSERT statements built
 * here or MERGE statements whose pieces subclasses supply, and streams each finished statement to
 * a Writer that may be a buffer, a file or a database writer. convert stores the settings, and
 * doConvert sorts the objects so parents come before children. Each object then gets its own
 * provider, column list and row loop, and every statement passes through the shared result buffer
 * and appendToWriter. Rows that fail value conversion are logged and reported through a dialog.
 * With a DatabaseWriter, duplicate-key failures let the user update or skip the record, and the
 * choices stored in fields hold for later rows and objects.
 */
package com.raldaro.toad.ui.converter;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.core.QueryLibrary;
import com.raldaro.toad.core.parser.IdentifierQuoter;
import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.INameable;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.TableUtil;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.ui.dialogs.DataProcessingErrorDialog;
import com.raldaro.toad.ui.dialogs.ImportDataUpdateDialogTextAdapter;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.util.url.URLHepler;
import com.raldaro.toad.ui.wizards.data.WSqlConvertableObject;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;
import com.raldaro.toad.util.structures.Tuples;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.swt.widgets.Display;

import qp5j.Formatter;

/**
 * Subclasses supply the MERGE-specific parts (column loading, row loading, writing and pattern
 * reset), and can override disableDbos/enableDbos, which run before the first object and before
 * the final COMMIT.
 */
public abstract class ConverterSqlStatement
    extends AbstractConverter
    implements IDataConverter
{
    /**
     * Compared against the configured line end in getSeparator.
     */
    private static final String LF = "\n"; //$NON-NLS-1$

    public static final String COLUMN_NAMES_SEPARATOR = ", "; //$NON-NLS-1$

    /**
     * Splits colNames back into entries, so getColumnCount relies on colNames always being joined
     * with exactly COLUMN_NAMES_SEPARATOR.
     */
    private static final Pattern COLUMN_NAMES_SEPARATOR_PATTERN = Pattern.compile( COLUMN_NAMES_SEPARATOR );

    /**
     * Script text emitted for a null cell and for imported text that cannot be parsed.
     */
    private static final String NULL = "NULL"; //$NON-NLS-1$

    protected static final String SPACE = " "; //$NON-NLS-1$

    protected static final String QUERY_TERMINATOR = ";"; //$NON-NLS-1$

    /**
     * Script-ready values of the current row in column order; it is filled by doLoadRowValues and
     * by the merge row loader, and cleared after each row or on a row error.
     */
    protected List<String> rowValues = new ArrayList<>();

    /**
     * Comma-separated display names of the current object's columns, used as the column list of
     * the INSERT pattern.
     */
    protected StringBuilder colNames = new StringBuilder();

    protected QueryLibrary ql;

    /**
     * Columns looked up for the current table; loadUpdateColumns checks them by "table.column" key
     * to decide which columns go into the UPDATE's WHERE clause.
     */
    protected IDboCollection<? extends IColumn> uniqueColumns;

    /**
     * Line end written after every statement; convert replaces it with the property's line end
     * before any output is written.
     */
    protected String separator = Str.NEW_LINE;

    /**
     * Buffer for the statement being built; appendToWriter flushes and empties it, and
     * reportRowError empties it so a half-built row never reaches the writer.
     */
    protected StringBuilder result = new StringBuilder();

    /**
     * Becomes true on the first row read from any object and decides between writing COMMIT and
     * writing "NO DATA" at the end.
     */
    protected boolean hasData;

    /**
     * Set from the error dialog's "process all" answer; once true, later row and database errors
     * no longer open a dialog.
     */
    private boolean skipAllErrors;

    protected ISqlConverterProperty ep;

    protected boolean isCaseSensitiveDialogs;

    /**
     * WHERE part of the UPDATE pattern, joined with " and ", built once per object and reset at
     * the end of doConvertToInsert.
     */
    private final StringBuilder updateKeyColumns = new StringBuilder();

    /**
     * SET part of the UPDATE pattern; its emptiness is what triggers rebuilding both update parts.
     */
    private final StringBuilder updateColumns = new StringBuilder();

    /**
     * Per-column convertor lookup, recreated for each object before any value is converted;
     * convertValueToScript depends on it being set.
     */
    private ConversionPropertiesStorage cpStorage;

    /**
     * One-shot "update this record" answer from the duplicate-key dialog, cleared as soon as it is
     * used.
     */
    private boolean updateRecord;

    /**
     * Sticky "update all" and, below, "skip all" answers; while either is set the duplicate-key
     * dialog is not shown again.
     */
    private boolean updateAllRecords;

    private boolean skipAllRecords;

    public ConverterSqlStatement(
        boolean isCaseSensitiveDialogs )
    {
        this.isCaseSensitiveDialogs = isCaseSensitiveDialogs;
    }

    /**
     * Adds the separator only between entries, so the first value has no leading separator:
     * appending "A" then "B" with ", " gives "A, B".
     */
    protected void append(
        StringBuilder sb,
        String newValue,
        String separator )
    {
        if( sb.length() > 0 )
        {
            sb.append( separator );
        }
        sb.append( newValue );
    }

    protected abstract void appendMergeStatementToWriter(
        IWSqlConvertableObject dbo )
        throws IOException;

    protected abstract void clearMergeStatementPattern();

    /**
     * Writes the buffered statement followed by the line end, then empties the buffer; called with
     * an empty buffer it writes just the line end.
     */
    protected void appendToWriter()
        throws IOException
    {
        writer.append( result.toString() );
        writer.append( separator );
        result.setLength( 0 );
        if( writer instanceof IConvertorWriter )
        {
            // Only writers of type IConvertorWriter get the checkCanWrite check after each flush.
            checkCanWrite();
        }
    }

    /**
     * Temporarily sets the shared default formatter's newline style to match the configured line
     * end, formats through the connector's text helper, then restores the platform style.
     */
    protected String getFormated(
        String str )
    {
        Formatter.getDefault().setNewlineStyle( getSeparator() );
        String formattedStr = ep.getConnector().getTextHelper().format( str );
        Formatter.getDefault().setNewLineStyleByPlatform();
        return formattedStr;
    }

    // maps the line end to the formatter's newline style
    private long getSeparator()
    {
        switch( separator )
        {
        case LF:
            return 0L;
        case "\r": //$NON-NLS-1$
            return 2L;
        default:
            return 1L;
        }
    }

    @Override
    protected void changeWriterToFileWriter()
        throws IOException
    {
        // The anonymous subclass makes closing the file also call URLHepler.open on the file's
        // parent directory.
        FileWriter fw = new FileWriter(file)
        {
            @Override
            public void close()
                throws IOException
            {
                super.close();
                URLHepler.open(file.getParent());
            }
        };

        // Copies everything buffered so far into the file before the old writer is closed and
        // replaced, so earlier output is kept.
        fw.append(writer.toString());
        closeWriter(writer);
        writer = fw;
    }

    protected void clearDboParams()
    {
        colNames.setLength( 0 );
    }

    protected void clearMergeParams()
    {
        rowValues.clear();
    }

    @Override
    public void convert(
        Writer wtr,
        IConverterProperty ep,
        IProgressMonitor monitor )
    {
        this.separator = ep.getLineEnd();
        this.writer = wtr;
        this.ep = (ISqlConverterProperty)ep;
        this.monitor = monitor;
        // SafeRunnable handles exceptions thrown by doConvert instead of passing them on, so
        // closeWriter below runs after a failed conversion as well.
        SafeRunnable.run( new SafeRunnable()
        {
            @Override
            public void run()
                throws Exception
            {
                doConvert();
            }
        } );
        closeWriter( writer );
    }

    private void doConvert()
        throws IOException,
        SQLException,
        ConverterException
    {
        // The query library must be set before any object is processed, because later steps read
        // the field instead of the connector.
        ql = ep.getConnector().getQueryLibrary();
        disableDbos();
        int counter = 1;
        List<IWConvertableObject> objects = new ArrayList<>( ep.getConvertableObjects() );
        // The comparator places an object after its parent tables and before its child tables.
        objects.sort( new ConvertableObjectComparator() );
        for( IWConvertableObject obj : objects )
        {
            convertObject( obj );

            counter++;
            // counter reaches 6 after the fifth object, so a preview converts at most five
            // objects.
            if( ep.isPreview() && 5 < counter )
            {
                break;
            }
        }

        // COMMIT is written only when rows were produced and the run was not canceled; enableDbos
        // is skipped on cancel.
        if( hasData && !monitorIsCanceled() )
        {
            // appendToWriter here flushes whatever is left in result and adds a line end before
            // COMMIT.
            enableDbos();
            appendToWriter();
            writer.write( "COMMIT;" ); //$NON-NLS-1$
        }
        else if( !hasData )
        {
            writer.write( "NO DATA" ); //$NON-NLS-1$
        }
        // Marks a run that returned normally; SqlConverterProperty keeps the flag true once
        // reportRowError has set it, so row errors still reach the caller.
        ep.setConversionWithErrors( false );
    }

    private void convertObject(
        IWConvertableObject obj )
        throws SQLException,
        ConverterException,
        IOException
    {

        // The provider is opened per object and closed by try-with-resources; a null or invalid
        // provider makes the object produce nothing.
        try( IConverterLineDataProvider dataProvider = (IConverterLineDataProvider)ep.getDataProvider( obj, monitor ); )
        {
            if( dataProvider != null && dataProvider.isValid() )
            {
                clearDboParams();
                // Every target type other than TO_INSERT takes the merge path.
                if( ep.getConversionTargetType() == ConversionTargetType.TO_INSERT )
                {
                    convertToInsert( dataProvider, (IWSqlConvertableObject)obj );
                }
                else
                {
                    convertToMerge( dataProvider, (IWSqlConvertableObject)obj );
                }
            }
        }
        catch( IOException e )
        {
            // I/O failures are logged as warnings and passed on, which ends the whole conversion.
            Logger.getLogger( getClass() ).warn( e );
            throw e;
        }
    }

    private void loadColumns(
        IConverterLineDataProvider dataProvider,
        IWSqlConvertableObject dbo )
        throws SQLException,
        ConverterException
    {
        try
        {
            doLoadColumns( dataProvider, dbo );
        }
        catch( ConverterException e )
        {
            Logger.getLogger( getClass() ).error( e );
            // The provider is closed here because the exception escapes before the row loop that
            // normally closes it.
            dataProvider.close();
            throw new ConverterException( e );
        }
    }

    private void doLoadColumns(
        IConverterLineDataProvider dataProvider,
        IWSqlConvertableObject dbo )
        throws SQLException,
        ConverterException
    {
        // A fresh builder per object, so each object's INSERT lists only its own columns.
        colNames = new StringBuilder();
        for( int i = 0; i < dataProvider.getColumnCount(); i++ )
        {
            // Provider columns are 1-based, while the loop index starts at 0.
            loadColumn( dataProvider.getColumnName( i + 1 ), dbo );
        }
    }

    /**
     * Writes a timestamped block comment with the failing value and message to the conversion log,
     * marks the run as having errors, discards the partial row, and then may show the error
     * dialog.
     */
    private void reportRowError(
        String message,
        String value )
    {
        ConverterLogHelper log = ConverterLogHelper.getInstance();
        log.write( new StringBuilder( "/*" ).append( System.lineSeparator() ).toString() ); //$NON-NLS-1$
        log.write( LocalDateTime.now().format( timeFormatter ) );
        log.write( System.lineSeparator() );
        log.write( "Problem occurred while converting: " ); //$NON-NLS-1$
        log.write( value );
        log.write( System.lineSeparator() );
        log.write( message );
        log.write( new StringBuilder().append( System.lineSeparator() ).append( "*/" ).append( //$NON-NLS-1$
            System.lineSeparator() ).append( System.lineSeparator() ).toString() );
        ep.setConversionWithErrors( true );
        rowValues.clear();
        result.setLength( 0 );
        handleError( new StringBuilder().append( message ).append( "\nProblem occurred while converting: " ).append( value ).toString() ); //$NON-NLS-1$
    }

    private String makeInsertQueryPattern(
        IWSqlConvertableObject dbo )
    {
        // Substitutes the qualified table name and column list into the INSERT_DATA query with a
        // terminator appended; the literal "{0}" argument keeps a placeholder in the text so it
        // survives this first formatting pass.
        String pattern = MessageFormat.format( ep.getConnector().getQueryLibrary().getQuery( "INSERT_DATA" ).concat( //$NON-NLS-1$
            QUERY_TERMINATOR ).concat( SPACE ),
            makeDisplayName( dbo.getExportName(), dbo, true, ep ), colNames, "{0}" ); //$NON-NLS-1$

        final String quotation = ep.getConnector().getTextHelper().getQuotation();
        // The builder receives the formatter, the column count and the connector's quotation
        // string, and produces the final per-row pattern, formatted or not according to
        // getFormatResult.
        GenericStatementPatternBuilder statementBuilder = new GenericStatementPatternBuilder( this::getFormated, getColumnCount(), quotation );
        return statementBuilder.buildStatementPattern( pattern, ep.getFormatResult() );
    }

    protected int getColumnCount()
    {
        // Example: "A, B, C" splits into 3 entries; an empty list still yields 1, since splitting
        // an empty string returns one element.
        return COLUMN_NAMES_SEPARATOR_PATTERN.split( colNames.toString() ).length;
    }

    private void convertToInsert(
        IConverterLineDataProvider dataProvider,
        IWSqlConvertableObject dbo )
        throws IOException,
        SQLException,
        ConverterException
    {
        try
        {
            doConvertToInsert( dataProvider, dbo );
        }
        finally
        {
            // The provider is closed here even when the loop throws.
            dataProvider.close();
        }
    }

    private void doConvertToInsert(
        IConverterLineDataProvider dataProvider,
        IWSqlConvertableObject dbo )
        throws IOException,
        SQLException,
        ConverterException
    {

        // The convertor cache and the INSERT pattern are built once per object, before any row is
        // read.
        cpStorage = new ConversionPropertiesStorage( dataProvider, ep );
        loadColumns( dataProvider, dbo );
        final String insertStatementPattern = makeInsertQueryPattern( dbo );
        int rowCounter = 0;
        // next() runs first, so the row is already advanced when cancellation or the row limit
        // stops the loop; the limit is checked against the rows counted so far.
        while( dataProvider.next() && !monitorIsCanceled() && !isRowLimitExceeded( ep, rowCounter ) )
        {
            rowCounter++;

            // The first row of the whole run flushes a bare line end before any statement and
            // marks that data exists.
            if( !hasData )
            {
                appendToWriter();
                hasData = true;
            }
            final boolean hasError = !loadRowValues( dataProvider ); // if row can't be exported,
                                                                     // loadRowValues returns false
            if( hasError )
            {
                continue;
            }
            // Each row's values fill the pattern's placeholders in column order; the statement is
            // written immediately so checkError can inspect that single command's result.
            result.append( MessageFormat.format( insertStatementPattern, //
                rowValues.toArray( new Object[rowValues.size()] ) ) );
            appendToWriter();
            checkError( dataProvider, dbo );
            rowValues.clear();
        }
        // Clearing these forces makeUpdateStatement to rebuild the SET and WHERE parts for the
        // next object's columns.
        updateColumns.setLength( 0 );
        updateKeyColumns.setLength( 0 );
    }

    /**
     * Returns false when a value of the row cannot be converted; the error has already been
     * reported by then and the row is skipped.
     */
    private boolean loadRowValues(
        IConverterLineDataProvider dataProvider )
        throws SQLException
    {
        try
        {
            doLoadRowValues( dataProvider );
            return true; // without any errors occurred
        }
        catch( IncorrectDataTypeConvertorException e )
        {
            // Values already converted for this row are dropped inside reportRowError.
            reportRowError( e.getMessage(), e.getValue().toString() );
            Logger.getLogger( getClass() ).debug( e );
            return false;
        }
    }

    /**
     * Blocks the conversion thread on the UI thread's dialog, so the user's answer is in place
     * before the next row.
     */
    private void handleError(
        String errorMessage )
    {
        if( skipAllErrors )
        {
            return;
        }

        E4Services.getUISynchronize().syncExec( () -> openErrorDialog( errorMessage ) );
    }

    private void openErrorDialog(
        String errorMessage )
    {
        DataProcessingErrorDialog dialog = new DataProcessingErrorDialog( Display.getDefault().getActiveShell(),
            ep.getErrorDialogAdapter(), errorMessage );
        dialog.open();
        // "Process all" suppresses every later error dialog, and declining to process this record
        // cancels the monitor, which stops the row loops.
        skipAllErrors = dialog.getProcessAllRecords();
        if( monitor != null )
        {
            monitor.setCanceled( !dialog.getProcessRecord() );
        }
    }

    /**
     * Only database output is checked; after a statement is written, the writer's last command
     * result says whether it failed.
     */
    private void checkError(
        IConverterLineDataProvider dataProvider,
        IWSqlConvertableObject dbo )
        throws IOException,
        SQLException,
        ConverterException
    {
        if( !( writer instanceof DatabaseWriter ) )
        {
            return;
        }

        final DatabaseWriter dbWriter = (DatabaseWriter)writer;
        final IExecutionResult commandResult = dbWriter.getCommand().getResult();
        if( commandResult.getException() == null )
        {
            return;
        }

        if( commandResult.getException().getMessage() != null )
        {
            // Three driver message fragments are treated as duplicate-key violations and handled
            // by offering an update; any other failure goes to the general error dialog.
            if( commandResult.getException().getMessage().contains( "ORA-00001" ) ||
                commandResult.getException().getMessage().contains( "MySQLIntegrityConstraintViolationException: Duplicate entry" ) || //$NON-NLS-1$ //$NON-NLS-2$
                commandResult.getException().getMessage().contains( "PSQLException: ERROR: duplicate key value violates" ) ) //$NON-NLS-1$
            {
                handleUniqueError( dataProvider, dbo,
                    new StringBuilder().append( commandResult.getException().getCause().getMessage() ).append(
                        System.lineSeparator() ).append( dbWriter.getCommand().getSource() ).toString() );
            }
            else
            {
                handleError( new StringBuilder().append( commandResult.getException().getCause().getMessage() ).append(
                    System.lineSeparator() ).append( dbWriter.getCommand().getSource() ).toString() );
            }
        }
    }

    private void handleUniqueError(
        IConverterLineDataProvider dataProvider,
        IWSqlConvertableObject dbo,
        String errorMessage )
        throws IOException,
        SQLException,
        ConverterException
    {
        // After "update all" or "skip all" the dialog is not shown again, and that choice applies
        // to every later duplicate.
        if( !updateAllRecords && !skipAllRecords )
        {
            E4Services.getUISynchronize().syncExec( () -> openUniqueErrorDialog( errorMessage ) );
        }

        if( updateRecord || updateAllRecords )
        {
            // The single-record answer is consumed here, so the next duplicate asks again unless
            // an "all" choice was made.
            updateRecord = false;
            makeUpdateStatement( dataProvider, dbo );
            final ConverterLogHelper logHelper = ConverterLogHelper.getInstance();
            logHelper.write( new StringBuilder( "/*" ).append( System.lineSeparator() ).toString() ); //$NON-NLS-1$
            logHelper.write( "The record was updated with the following query" ); //$NON-NLS-1$
            logHelper.write( System.lineSeparator() );
            logHelper.write( new StringBuilder( "*/" ).append( System.lineSeparator() ) //$NON-NLS-1$
                .append( System.lineSeparator() ).toString() );
            // The UPDATE is logged formatted, but written to the writer unformatted from result.
            logHelper.write( ep.getConnector().getTextHelper().format( result.toString() ) );
            logHelper.write( new StringBuilder().append( System.lineSeparator() ).append(
                System.lineSeparator() ).toString() );
            // The UPDATE goes through the same writer as the failed INSERT.
            appendToWriter();
        }
        else
        {
            final ConverterLogHelper logHelper = ConverterLogHelper.getInstance();
            logHelper.write( new StringBuilder( "/*" ).append( System.lineSeparator() ).toString() ); //$NON-NLS-1$
            logHelper.write( "The record was skipped" ); //$NON-NLS-1$
            logHelper.write( new StringBuilder( "*/" ).append( System.lineSeparator() ) //$NON-NLS-1$
                .append( System.lineSeparator() ).toString() );
        }

    }

    private void openUniqueErrorDialog(
        String errorMessage )
    {
        DataProcessingErrorDialog dialog = new DataProcessingErrorDialog( Display.getDefault().getActiveShell(),
            new ImportDataUpdateDialogTextAdapter(), errorMessage );
        dialog.open();
        updateRecord = dialog.getProcessRecord();
        updateAllRecords = dialog.getProcessAllRecords();
        skipAllRecords = dialog.getSkipAllRecords();
    }

    private void makeUpdateStatement(
        IConverterLineDataProvider dataProvider,
        IWSqlConvertableObject dbo )
        throws SQLException,
        ConverterException
    {
        // result is empty here, because appendToWriter emptied it after the failed INSERT was
        // written.
        result.append( "UPDATE " ); //$NON-NLS-1$
        result.append( makeDisplayName( dbo.getDbo().getName(), dbo, true, ep ) );
        result.append( " SET " ); //$NON-NLS-1$

        // The SET and WHERE parts are built only for the first duplicate of an object and reused
        // for later ones.
        if( updateColumns.length() == 0 )
        {
            if( dbo.getDbo() != null )
            {
                uniqueColumns = TableUtil.getColumns( (IQueryable)dbo.getDbo() );
            }

            for( int i = 0; i < dataProvider.getColumnCount(); i++ )
            {
                loadUpdateColumns( dataProvider, i, dbo );
            }
        }

        result.append( updateColumns );
        result.append( " WHERE " ); //$NON-NLS-1$
        result.append( updateKeyColumns );

        // Placeholder indices match provider columns minus one. Example: columns ID and NAME with
        // ID found in uniqueColumns give "UPDATE T SET NAME = {1} WHERE ID = {0}", which becomes
        // "UPDATE T SET NAME = v1 WHERE ID = v0;" with the row's converted values.
        final String formatedResult = MessageFormat.format( result.toString(), getUpdateValues( dataProvider ) );
        result.setLength( 0 );
        result.append( formatedResult );
        result.append( ";" ); //$NON-NLS-1$
    }

    private Object[] getUpdateValues(
        IConverterLineDataProvider provider )
        throws SQLException
    {
        // Converts every column of the current row again, in provider order, so index i holds the
        // value for placeholder {i}.
        final String[] scriptValues = new String[provider.getColumnCount()];
        for( int i = 0; i < provider.getColumnCount(); i++ )
        {
            final String value = convertValueToScript( provider, ep.getConnector(), i + 1 );
            scriptValues[i] = value;
        }
        return scriptValues;
    }

    private void loadUpdateColumns(
        IConverterLineDataProvider provider,
        int colIndex,
        IWSqlConvertableObject dbo )
        throws SQLException,
        ConverterException
    {
        final String name = provider.getColumnName( colIndex + 1 );
        final String displayName = makeDisplayName( name, dbo, false, ep );
        // Columns whose "table.column" key is found in uniqueColumns go to the WHERE part, and the
        // rest go to SET; when the object has no dbo, every column goes to the WHERE part.
        if( dbo.getDbo() != null && uniqueColumns.get( new StringBuilder().append( dbo.getDbo().getName() ).append( "." ).append( name ).toString() ) == null ) //$NON-NLS-1$
        {
            append( updateColumns, new StringBuilder().append( displayName ).append( " = " ).append( "{" ).append( colIndex ).append( //$NON-NLS-1$ //$NON-NLS-2$
                "}" ).toString(), //$NON-NLS-1$
                COLUMN_NAMES_SEPARATOR );
        }
        else
        {
            append( updateKeyColumns, new StringBuilder().append( displayName ).append( " = " ).append( "{" ).append( colIndex ).append( //$NON-NLS-1$ //$NON-NLS-2$
                "}" ).toString(), //$NON-NLS-1$
                " and " ); //$NON-NLS-1$
        }
    }

    protected void convertToMerge(
        IConverterLineDataProvider dataProvider,
        IWSqlConvertableObject dbo )
        throws IOException,
        SQLException,
        ConverterException
    {
        try
        {
            doConvertToMerge( dataProvider, dbo );
        }
        finally
        {
            dataProvider.close();
        }
    }

    private void doConvertToMerge(
        IConverterLineDataProvider dataProvider,
        IWSqlConvertableObject dbo )
        throws IOException,
        SQLException,
        ConverterException
    {

        // Like the insert path, the convertor cache is rebuilt and the subclass's merge pattern
        // cleared before this object's columns are loaded.
        cpStorage = new ConversionPropertiesStorage( dataProvider, ep );
        clearMergeStatementPattern();
        if( dbo.getDbo() != null )
        {
            uniqueColumns = TableUtil.getColumns( (ISqlQueryable)dbo.getDbo() );
        }

        for( int i = 0; i < dataProvider.getColumnCount(); i++ )
        {
            loadMergeColumn( dataProvider.getColumnName( i + 1 ), dbo );
        }

        int counter = 0;
        // Each row is loaded, written by the subclass and then cleared; this loop has no row-error
        // reporting or database result check.
        while( dataProvider.next() && !monitorIsCanceled() && !isRowLimitExceeded( ep, counter ) )
        {
            counter++;
            loadMergeRowValuesFromRS( dataProvider, dbo );
            appendMergeStatementToWriter( dbo );
            clearMergeParams();
        }
    }

    protected String convertValueToScript(
        IConverterLineDataProvider dataProvider,
        IConnector connector,
        int columnIndex )
        throws SQLException
    {
        // Column indices here are 1-based.
        Object cellValue = dataProvider.getObject( connector, columnIndex );

        if( cellValue == null )
        {
            return NULL;
        }

        // The convertor and its properties are looked up per column and per value from the storage
        // built for the current object.
        Tuples.Pair<DbDataTypeValueConvertor, ConversionProperties> conversionPair = cpStorage.getConversionPair( columnIndex,
            cellValue );
        DbDataTypeValueConvertor convertor = conversionPair.a;
        ConversionProperties conversionProperties = conversionPair.b;

        // Text cells are first parsed into a typed value; if parsing fails, the cell is written as
        // NULL.
        if( cellValue instanceof String)
        {
            // at first step we need to convert cell text from UI to value
            cellValue = convertImportedTextToValue( convertor, conversionProperties,
                (String)cellValue );
            if( cellValue == null )
            {
                return NULL;
            }
        }
        return convertor.convertValueToScript( cellValue, conversionProperties );
    }

    private Object convertImportedTextToValue(
        DbDataTypeValueConvertor convertor,
        ConversionProperties conversionProperties,
        String cellValue )
    {
        try
        {
            return convertor.convertImportedTextToValue( cellValue, conversionProperties );
        }
        catch( Exception e )
        {
            // Parse failures are logged at info level only and do not mark the run as having
            // errors.
            Logger.getLogger( getClass() ).info( "Unable to convert.", e ); //$NON-NLS-1$
            return null;
        }
    }

    protected void disableDbos()
        throws IOException
    {
    }

    protected void enableDbos()
        throws IOException
    {
    }

    protected void loadColumn(
        String columnName,
        IWSqlConvertableObject dbo )
    {
        // Column names are never owner-qualified, only turned into script names.
        append( colNames, makeDisplayName( columnName, dbo, false, ep ), COLUMN_NAMES_SEPARATOR );
    }

    protected abstract void loadMergeColumn(
        String columnName,
        IWSqlConvertableObject dbo );

    protected abstract void loadMergeRowValuesFromRS(
        IConverterLineDataProvider dataProvider,
        IWSqlConvertableObject dbo )
        throws SQLException,
        ConverterException;

    private void doLoadRowValues(
        IConverterLineDataProvider dataProvider )
        throws SQLException
    {
        // rowValues must be empty before this runs, because it appends one entry per column.
        for( int i = 1; i <= dataProvider.getColumnCount(); i++ )
        {
            rowValues.add( convertValueToScript( dataProvider, ep.getConnector(), i ) );
        }
    }

    /**
     * Table names get a schema qualifier according to the schema setting. Example: with DEFAULT
     * and a dbo whose parent is HR and name EMP, the result is HR's script name, a dot, then EMP
     * quoted by formatScriptName.
     */
    protected String makeDisplayName(
        String originalName,
        IWSqlConvertableObject dbo,
        boolean canContainsOwnerName,
        ISqlConverterProperty ep )
    {

        IConnector cn = ep.getConnector();
        ITextHelper helper = cn.getTextHelper();
        if( !canContainsOwnerName )
        {
            return helper.makeScriptName( originalName );
        }

        String tableName = getTableName( dbo, originalName, ep );

        switch( ep.getSchemaNameSetting() )
        {
        case DEFAULT:
            // When there is no dbo, the current container of the connection supplies the
            // qualifier.
            if( dbo.getDbo() == null )
            {
                return makeDefaultScriptName( tableName, helper, cn );
            }
            return new StringBuilder().append( helper.makeScriptName( dbo.getDbo().getParentName() ) )//
                .append( "." ) //$NON-NLS-1$
                .append( formatScriptName( tableName, helper ) )//
                .toString();
        case CUSTOM:
            // A custom schema is used only for WSqlConvertableObject; any other object gets an
            // unqualified name.
            if( dbo instanceof WSqlConvertableObject )
            {
                return new StringBuilder()
                    .append( helper.makeScriptName( ( (WSqlConvertableObject)dbo ).getScopeName() ) )//
                    .append( "." ) //$NON-NLS-1$
                    .append( formatScriptName( tableName, helper ) ).toString();
            }
            return formatScriptName( tableName, helper );
        default:
            return formatScriptName( tableName, helper );
        }

    }

    private String makeDefaultScriptName(
        String tableName,
        ITextHelper helper,
        IConnector cn )
    {
        String currentContainerName = getCurrentContainerName( cn );
        // With no active container the name stays unqualified.
        if( "".equals( currentContainerName ) ) //$NON-NLS-1$
        {
            return formatScriptName( tableName, helper );
        }
        return new StringBuilder().append( helper.makeScriptName( currentContainerName ) )
            .append( "." ) //$NON-NLS-1$
            .append( formatScriptName( tableName, helper ) )//
            .toString();
    }

    private String getTableName(
        IWSqlConvertableObject dbo,
        String originalName,
        ISqlConverterProperty ep )
    {
        String name;
        // DEFAULT prefers the name of the underlying dbo, CUSTOM uses the convertable object's own
        // name, and any other setting keeps the name given by the caller.
        switch( ep.getTableNameSetting() )
        {
        case DEFAULT:
            name = getDefaultTableName( dbo, originalName );
            break;
        case CUSTOM:
            name = dbo.getName();
            break;
        default:
            name = originalName;
            break;

        }
        return name;
    }

    private static String getDefaultTableName(
        IWSqlConvertableObject dbo,
        String originalName )
    {
        if( dbo.getDbo() == null )
        {
            return originalName;
        }
        return dbo.getDbo().getName();
    }

    protected String getCurrentContainerName(
        IConnector cn )
    {
        // Returns an empty string when the connection has no current container.
        return ActiveContainerService.getInstance().getCurrentContainer( cn )
            .map( INameable::getName ).orElse( "" ); //$NON-NLS-1$
    }

    protected String formatScriptName(
        String name,
        ITextHelper helper )
    {
        // Whether the name is quoted follows IdentifierQuoter's preferences together with the
        // case-sensitivity flag given to the constructor.
        return IdentifierQuoter.parseNameAndAddQuotesBasedOnPreferences( name, helper,
            isCaseSensitiveDialogs );
    }

    static class ConvertableObjectComparator
        implements
        Comparator<IWConvertableObject>,
        Serializable
    {
        private static final long serialVersionUID = 1486496136416768478L;

        /**
         * Both arguments are cast to WSqlConvertableObject. The result is 1 when o2 is a parent of
         * o1 and -1 when o2 is a child of o1, so parents sort first; unrelated objects compare
         * equal.
         */
        @Override
        public int compare(
            IWConvertableObject o1,
            IWConvertableObject o2 )
        {
            if( isMember( ( (WSqlConvertableObject)o1 ).getParentTables(), o2 ) )
            {
                return 1;
            }

            if( isMember( ( (WSqlConvertableObject)o1 ).getChildTables(), o2 ) )
            {
                return -1;
            }

            return 0;
        }

        private static boolean isMember(
            Set<IWSqlConvertableObject> set,
            IWConvertableObject refrenceObject )
        {
            // Membership is tested on a list copy of the set, so the check uses equals.
            return set.stream().collect( Collectors.toList() ).contains( refrenceObject );
        }
    }
}
