/*
 * Base implementation of an executable command that holds its source text, original source, bind
 * parameters, terminator, log level, chunk data, file position, listeners, result and metadata.
 * Parameters are used in two ways: bindParameters pushes them into a JDBC PreparedStatement, while
 * toString(connector) inlines them into the source text for display by replacing each unquoted '?'
 * in turn. Listeners are notified through fireSqlExecutionEvent. The result object is created once
 * and never replaced; setResult copies into it and close closes it.
 */
package com.raldaro.toad.execution;

import com.raldaro.toad.core.ExecutionResult;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.model.ModelName;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.ExtendedBlob;
import com.raldaro.toad.model.type.convertor.properties.ConversionPropertiesBuilder;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.util.ListenerList;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public abstract class AbstractExecutable implements IExecutable {
    private static final Logger LOGGER = Logger.getLogger(AbstractExecutable.class);
    /**
     * The three-argument constructor sets source and originalSource to the same text, but
     * setSource changes only source, so originalSource keeps the earlier text unless
     * setOriginalSource is called.
     */
    protected CharSequence source;
    protected CharSequence originalSource;
    protected Object[] parameters;
    protected final String terminator;

    private LogLevel logLevel = LogLevel.INTERNAL;
    private ChunkType chunkType;
    /**
     * Offset and size stay -1 until setPosition is called.
     */
    private int offset = -1;
    private int size = -1;

    private final ListenerList<ICommandExecutionListener> listeners = new ListenerList<ICommandExecutionListener>();

    /**
     * Because this instance is never replaced, a reference obtained from getResult keeps seeing
     * later values that setResult copies in.
     */
    private final ExecutionResult result = new ExecutionResult();

    /**
     * setMetadata overwrites an existing key, and getMetadata returns null for a key that was
     * never set.
     */
    Map<String, Object> metadata = new HashMap<String, Object>();

    private ModelName modelName;

    /**
     * This constructor leaves source, originalSource and parameters null. getSource then returns
     * "" and getParameters returns an empty array, but getOriginalSource calls toString on the
     * field, so it needs a source first.
     */
    public AbstractExecutable(String term) {
        this.terminator = term;
    }

    public AbstractExecutable(CharSequence source, String terminator, Object[] params) {
        this(terminator);
        this.source = source;
        parameters = params;
        originalSource = source;
    }

    public void setOriginalSource(CharSequence originalSource) {
        this.originalSource = originalSource;
    }

    @Override
    public void setSource(CharSequence source) {
        // The text is copied to a String at this point, so later changes to a mutable CharSequence
        // are not seen. A null argument throws NullPointerException.
        this.source = source.toString();
    }

    @Override
    public void setParameter(Object[] params) {
        parameters = params;
    }

    public void addSqlExecutionListener(ICommandExecutionListener listener) {
        listeners.add(listener);
    }

    /*
     * Binds the parameters with 1-based JDBC indices; ExtendedBlob values bind themselves.
     */
    public void bindParameters(PreparedStatement stmt) throws SQLException {
        // Binds nothing when no parameters were set, because this loop reads getParameters() and
        // not the raw field.
        for (int i = 1; i <= getParameters().length; i++) {
            // Array index i-1 maps to JDBC index i. For parameters {"a", blob}, "a" is bound with
            // setObject at 1 and the blob binds itself at 2.
            Object parameter = getParameters()[i - 1];
            if (parameter instanceof ExtendedBlob) {
                ExtendedBlob extendedBlob = (ExtendedBlob) parameter;
                extendedBlob.setBindParameter(i, stmt);
            } else {
                stmt.setObject(i, parameter);
            }
        }
    }

    /**
     * Returns the index of the first '?' outside single quotes, flipping the in-literal flag at
     * each quote. In "a = '?' and b = ?" the quoted mark is skipped. A doubled quote flips the
     * flag twice and leaves it unchanged. When no mark is found, the IllegalArgumentException is
     * caught by toString(IConnector).
     */
    private int findParameter(String source) {
        boolean constant = false;
        for (int i = 0; i < source.length(); i++) {
            if (source.charAt(i) == '\'') {
                constant = !constant;
            } else if (source.charAt(i) == '?' && !constant) {
                return i;
            }
        }
        throw new IllegalArgumentException("SQL statement has no parameter");
    }

    public void fireSqlExecutionEvent(CommandExecutionEvent event) {
        // Listeners are called on the caller's thread; an exception thrown by one listener
        // propagates and the remaining listeners are not called.
        for (ICommandExecutionListener l : listeners) {
            l.handleEvent(event);
        }
    }

    @Override
    public ChunkType getChunkType() {
        return this.chunkType;
    }

    @Override
    public LogLevel getLogLevel() {
        return logLevel;
    }

    @Override
    public String getOriginalSource() {
        return originalSource.toString();
    }

    @Override
    public final Object[] getParameters() {
        // Never returns null; while parameters is unset, each call returns a new empty array. The
        // method is final, so subclasses cannot change this.
        return Optional.ofNullable(parameters).orElse(new Object[0]);
    }

    @Override
    public String getSource() {
        return source == null ? "" : source.toString();
    }

    @Override
    public String getTerminator() {
        return terminator;
    }

    public void removeSqlExecutionListener(ICommandExecutionListener el) {
        listeners.remove(el);
    }

    @SuppressWarnings("unchecked")
    private String replaceParameter(String source, Object parameter, IConnector connector) {
        int pos = findParameter(source);
        String prm = "?";
        if (parameter == null) {
            prm = "NULL";
        }
        else if (connector == null) {
            prm = parameter.toString();
        }
        else {
            DbDataType dataType = connector.getDataTypeHelper().getTypeFromValue(parameter);
            try {
                prm = dataType.getValueConvertor().convertValueToScript(parameter,
                    new ConversionPropertiesBuilder(connector).build());
            }
            catch (Exception e) {
                LOGGER.debug(String.format("Unable to convert parameter %s of type %s", parameter, dataType), e);
                prm = parameter.toString();
            }
            // String parameters go through the text helper's makeUnquotedLiteral and then
            // makeQuotedLiteral, applied to whatever text the conversion or the fallback produced;
            // other types keep the converted text.
            prm = parameter instanceof String ? connector.getTextHelper().makeQuotedLiteral(
                connector.getTextHelper().makeUnquotedLiteral(prm)) : prm;
        }
        // For "a=? and b=?" with prm "5", pos is 2 and the result is "a=5 and b=?", so the next
        // call finds the next mark.
        return new StringBuilder().append(source.substring(0, pos)).append(prm).append(source.substring(pos + 1))
                .toString();
    }

    public void setChunkType(ChunkType s) {
        this.chunkType = s;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public String toString() {
        // With no connector, every non-null parameter is inlined through its toString, without
        // quoting.
        return toString(null);
    }

    @Override
    /**
     * {@inheritDoc}
     */
    public String toString(IConnector connector) {
        // Any exception while inlining, such as the one raised when there are more parameters than
        // unquoted '?' marks, makes the catch block return the raw source with no parameters
        // inlined and no terminator handling.
        try {
            String src = getSource();
            for (Object element : Optional.ofNullable(getParameters()).orElse(new Object[0])) {
                src = replaceParameter(src, element, connector);
            }
            return new StringBuilder().append(Str.rtrim(src, getTerminator())).append(getTerminator()).toString();
        }
        catch (Exception sqe) { // might be IllegalArgumentException or any
                                // other!
            return getSource();
        }
    }

    @Override
    /**
     * {@inheritDoc}
     */
    public void setChunkModelName(ModelName value) {
        modelName = value;
    }

    @Override
    /**
     * {@inheritDoc}
     */
    public ModelName getChunkModelName() {
        return modelName;
    }

    public void setPosition(int extOffset, int extSize) {
        // The values are stored as given, without checks, and are read back through getOffset and
        // getSize.
        offset = extOffset;
        size = extSize;
    }

    @Override
    public int getOffset() {
        return offset;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public IExecutionResult getResult() {
        return this.result;
    }

    @Override
    public void close() {
        // Only the held result is closed; listeners, metadata and source are left as they are.
        this.result.close();
    }

    @Override
    public void setResult(IExecutionResult result) {
        // Only ExecutionResult instances are copied; any other implementation, and null, are
        // ignored without an error.
        if (result instanceof ExecutionResult) {
            this.result.copy((ExecutionResult) result);
        }
    }

    @Override
    public Object getMetadata(String key) {
        return metadata.get(key);
    }

    @Override
    public void setMetadata(String key, Object value) {
        metadata.put(key, value);
    }
}
