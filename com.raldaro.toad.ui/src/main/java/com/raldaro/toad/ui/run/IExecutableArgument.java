/*
 * Contract for one argument of a runnable routine: its descriptive fields, its input and output
 * values in typed and text form, direction tests, validation, and binding into a JDBC statement.
 */
package com.raldaro.toad.ui.run;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDataTypeMetadata;
import com.raldaro.toad.model.IDefaultValue;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface IExecutableArgument {

    /**
     * Binds the argument at its index plus the given shift.
     */
    void addToStatement(PreparedStatement preparedStatement, int shift)
            throws SQLException;

    String getDataTypeName();

    IConnector getConnector();

    String getDataTypeString();

    int getIndex();

    String getInOut();

    String getInputString();

    Object getInputValue();

    String getLastStringValue();

    String getName();

    String getOutputString();

    Object getOutputValue();

    String getOverload();

    AbstractExecutableObject getParent();

    long getPrimitiveInput();

    DbDataType getDbDataType();

    boolean isEditable();

    boolean isIn();

    boolean isOut();

    boolean isResultSet();

    boolean isSimple();

    /**
     * Returns null when the current input is acceptable, otherwise an error message.
     */
    String isValid();

    String isValid(String value);

    /**
     * Returns the java.sql.Types code used when binding.
     */
    int processDataType();

    IDefaultValue getDefaultValue();

    IDataTypeMetadata getDataTypeMetadata();

    ConversionProperties getConversionProperties();
}
