/*
 * Base for one routine argument in the run view. It stores the argument's name, position,
 * direction, type metadata and default, converts between text and typed values through its data
 * type's value convertor, and binds itself into a JDBC statement. Each full constructor registers
 * the new argument with its parent executable. Inputs arrive as editor text or as objects and pass
 * through processInputValue; outputs pass through processOutputValue. Equality and hash use only
 * the fixed descriptive fields, never the current values.
 */
package com.raldaro.toad.ui.run;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.dataset.DatasetColumn;
import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertorFactory;
import com.raldaro.toad.model.IDataTypeMetadata;
import com.raldaro.toad.model.IDefaultValue;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.DbDataTypeSqlRepresentationFactory;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionPropertiesBuilder;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.converter.ExecutionResultDataTypeConvertorFactory;
import com.raldaro.toad.util.NullValue;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Objects;

import org.apache.log4j.Logger;

public abstract class ExecutableArgument implements IExecutableArgument {
    protected final DbDataType dbDataType;
    protected final String name;
    protected final String dataTypeName;
    protected final String overload;
    protected final int index;
    protected final String inOut;
    /**
     * Typed input. It is set from the default at construction, by either setInputValue, by a
     * successful isValid parse and by addToStatement.
     */
    protected Object inputValue;
    protected Object outputValue;
    /**
     * The last non-blank text the user entered, or the UI text of the last object passed to
     * setInputValue(Object).
     */
    protected String lastStringValue;
    protected final AbstractExecutableObject parent;
    private IConnector connector;
    private final IDefaultValue defaultValue;
    private final IDataTypeMetadata dataTypeMetadata;
    private final ConversionProperties conversionProperties;

    /**
     * Creates a detached placeholder with an empty name and direction, overload "1", and no
     * parent, data type or connector; it is not added to any executable.
     */
    public ExecutableArgument() {
        name = "";
        index = 0;
        inOut = "";
        dataTypeName = "";
        parent = null;
        overload = "1";
        defaultValue = null;
        this.dataTypeMetadata = IDataTypeMetadata.DEFAULT;
        this.conversionProperties = new ConversionProperties();
        this.dbDataType = null;
    }

    public ExecutableArgument(String name, String dataType, int position, String inOut, String overload, IDataTypeMetadata dataTypeMetadata, IDefaultValue defaultValue, AbstractExecutableObject parent) {
        // Looks up the DbDataType from the type name through the parent's connector, so parent
        // must not be null.
        this(name, dataType, position, inOut, overload, dataTypeMetadata, defaultValue, parent, parent.getConnector(), parent.getConnector().getDataTypeHelper().getType(dataType, false));
    }

    public ExecutableArgument(String name,
                              String dataType,
                              int position,
                              String inOut,
                              String overload,
                              IDataTypeMetadata dataTypeMetadata,
                              IDefaultValue defaultValue,
                              AbstractExecutableObject parent,
                              DbDataType dbDataType) {
        this(name, dataType, position, inOut, overload, dataTypeMetadata, defaultValue, parent, parent.getConnector(), dbDataType);
    }

    public ExecutableArgument(String name,
                              String dataType,
                              int position,
                              String inOut,
                              String overload,
                              IDataTypeMetadata dataTypeMetadata,
                              IDefaultValue defaultValue,
                              AbstractExecutableObject parent,
                              IConnector connector,
                              DbDataType dbDataType) {
        // A null name, direction or overload becomes "", "" or "1", so isIn, isOut and equals
        // never meet null in these fields.
        this.name = (name != null ? name : "");
        this.index = position;
        this.inOut = (inOut != null ? inOut : "");
        this.dataTypeName = dataType;
        this.parent = parent;
        this.overload = (overload != null ? overload : "1");
        this.defaultValue = defaultValue;
        this.connector = connector;
        this.dbDataType = dbDataType;
        this.dataTypeMetadata = dataTypeMetadata;
        // The conversion properties are built once, from the connector, type name and metadata,
        // and are reused for every conversion between text and value.
        this.conversionProperties = new ConversionPropertiesBuilder(connector)
                .dataTypeName(this.dataTypeName)
                .from(this.dataTypeMetadata)
                .build();
        // The default's text form is parsed into the first input value; if parsing fails, the
        // error is logged and the input stays null.
        if (defaultValue != null) {
            try {
                this.inputValue = dbDataType.getValueConvertor().convertTextToValue(defaultValue.evaluateDefaultValueString(), conversionProperties);
            } catch (DbDataTypeParseException e) {
                    Logger.getLogger(getClass()).error(e);
            }
        }
        // Registration comes last so that the index and the other fields used by the parent's set
        // and equals are already assigned. The parent rejects the argument if its index is taken.
        parent.addArgument(this);
    }

    protected DatasetColumn addDatasetColumnToConvertor() {
        return new DatasetColumn(name, processDataType(), dataTypeMetadata, false, this.dataTypeName);
    }

    @Override
    public void addToStatement(PreparedStatement cs, int shift) throws SQLException {
        // The JDBC position is the index plus shift: index 1 with shift 1 binds as parameter 2.
        int position = getIndex() + shift;
        int dt = processDataType();
        if (isIn()) {
            Object iv = inputValue;
            Object value = processInputValue(iv);
            // The processed input is stored back, which also refreshes lastStringValue.
            setInputValue(value);
            // A missing input falls back to the evaluated default, shaped by the same hook.
            if ((value == null) && (defaultValue != null)) {
                value = processInputValue(defaultValue.evaluateDefaultValue());
            }
            if (value == null) {
                // SQL NULL is bound with the argument's java.sql.Types code.
                cs.setNull(position, dt);
            } else {
                try {
                    cs.setObject(position, value, dt);
                } catch (SQLException e) {
                    Logger.getLogger(getClass()).error(e);
                    // If the driver rejects the typed value, the error is logged and the value is
                    // bound again in its string form.
                    cs.setString(position, value.toString());
                }
            }
        }
        // Out parameters are registered only on callable statements; an IN OUT argument is both
        // bound and registered.
        if ((cs instanceof CallableStatement) && (isOut())) {
            ((CallableStatement)cs).registerOutParameter(position, dt);
        }
    }

    /**
     * Returns the value unchanged; subclasses override it to adapt values before binding or
     * storing.
     */
    protected Object processInputValue(Object iv) {
        return iv;
    }

    /**
     * Outputs go through the input hook unless a subclass overrides this method.
     */
    protected Object processOutputValue(Object iv) {
        return processInputValue(iv);
    }

    @Override
    public final int hashCode() {
        // Hash and equals use the same eight fields, so they stay consistent, and editing the
        // input never changes an argument's identity.
        return  Objects.hash(name, dbDataType, dataTypeName, overload, dataTypeMetadata, inOut, index, defaultValue);
    }

    @Override
    public final boolean equals(Object obj) {
        // Any IExecutableArgument can match; its fields are read through its getters.
        if (!(obj instanceof IExecutableArgument)) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        IExecutableArgument a = (IExecutableArgument)obj;
        if (Objects.equals(name, a.getName()) &&
                Objects.equals(dbDataType, a.getDbDataType())&&
                Objects.equals(dataTypeName, a.getDataTypeName()) &&
                Objects.equals(overload, a.getOverload()) &&
                Objects.equals(dataTypeMetadata, a.getDataTypeMetadata()) &&
                Objects.equals(inOut, a.getInOut()) &&
                Objects.equals(index, a.getIndex()) &&
                Objects.equals(defaultValue, a.getDefaultValue()) ) {
            return true;
        }

        return false;
    }

    @Override
    public String getDataTypeName() {
        return dataTypeName;
    }

    @Override
    public IConnector getConnector() {
        return connector;
    }

    @Override
    public String getDataTypeString() {
        return new DbDataTypeSqlRepresentationFactory(dbDataType, dataTypeMetadata).create().getSqlGeneratingName();
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public String getInOut() {
        return inOut;
    }

    @Override
    public String getInputString() {
        // Text already held as a String is returned as it is, and a null input shows as empty
        // text.
        if (inputValue instanceof String) {
            return inputValue.toString();
        }
        return inputValue == null ? "" : dbDataType.getValueConvertor().getEditableText(inputValue, conversionProperties);
    }

    @Override
    public Object getInputValue() {
        return inputValue;
    }

    @Override
    public String getLastStringValue() {
        return lastStringValue;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getOutputString() {
        // A null output shows as the shared NullValue text.
        if (outputValue == null) {
            return NullValue.getInstance().toString();
        }
        return (outputValue instanceof String) ?
                (String) outputValue :
                dbDataType.getValueConvertor().convertValueToUIText(outputValue, conversionProperties);
    }

    @Override
    public Object getOutputValue() {
        return outputValue;
    }

    @Override
    public String getOverload() {
        return overload;
    }

    @Override
    public AbstractExecutableObject getParent() {
        return parent;
    }

    @Override
    public long getPrimitiveInput() {
        // This base type has no primitive input and always returns 0.
        return 0L;
    }

    @Override
    public DbDataType getDbDataType() {
        return dbDataType;
    }

    @Override
    public boolean isEditable() {
        // Only input arguments whose convertor allows editing are editable.
        if ((isIn()) && (dbDataType.getValueConvertor().canEditValue())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isIn() {
        // The test is a case-insensitive substring check, so "IN", "INOUT" and "IN OUT" all count
        // as input, and an empty direction is neither input nor output.
        return this.inOut.toLowerCase().contains("in");
    }

    @Override
    public boolean isOut() {
        return this.inOut.toLowerCase().contains("out");
    }

    @Override
    public boolean isResultSet() {
        return false;
    }

    @Override
    public boolean isSimple() {
        return dbDataType.getValueConvertor().canEditValue();
    }

    @Override
    public String isValid() {
        return isValid(getInputString());
    }

    /**
     * Returns null when the text is valid and otherwise the conversion error's message.
     * Non-editable arguments and null text always pass. A successful parse replaces inputValue.
     */
    @Override
    public String isValid(String val) {
        if (isEditable()) {
            if (val == null) {
                return null;
            }
            try {
                IDataTypeConvertorFactory convertorFactory = new ExecutionResultDataTypeConvertorFactory(connector, EdgePreferences.getInstance());
                // A new convertor factory is built on each call from the connector and the
                // application preferences.
                inputValue = convertorFactory.createConvertor(dbDataType)
                        .convertImportedTextToValue(val);
            } catch (Exception e) {
                return e.getMessage();
            }
        }
        return null;
    }

    @Override
    public int processDataType() {
        return dbDataType.getJavaSqlTypesCode();
    }

    public void setConnector(IConnector connector) {
        this.connector = connector;
    }

    /**
     * The value passes through processInputValue before it is stored, and its UI text becomes
     * lastStringValue.
     */
    public void setInputValue(Object value) {
        Object iv = processInputValue(value);
        this.inputValue = iv;
        this.lastStringValue = (this.dbDataType.getValueConvertor().convertValueToUIText(iv, conversionProperties));
    }

    public void setInputValue(String value) {
        // Null clears the input but keeps lastStringValue.
        if (value == null) {
            this.inputValue = null;
            return;
        }
        try {
            this.inputValue = dbDataType.getValueConvertor().convertTextToValue(value, conversionProperties);
            // Blank text is still converted but is not remembered as the last entered string.
            if (!"".equals(value.trim())) {
                this.lastStringValue = value;
            }
        } catch (DbDataTypeParseException ex) {
                Logger.getLogger(getClass()).error(ex);
                // Text that cannot be parsed is logged and clears the input.
                this.inputValue = null;
        }
    }

    public void setOutputValue(Object outputValue) {
        this.outputValue = processOutputValue(outputValue);
    }

    @Override
    public IDefaultValue getDefaultValue() {
        return defaultValue;
    }

    @Override
    public IDataTypeMetadata getDataTypeMetadata() {
        return dataTypeMetadata;
    }

    @Override
    public ConversionProperties getConversionProperties() {
        return conversionProperties;
    }
}
