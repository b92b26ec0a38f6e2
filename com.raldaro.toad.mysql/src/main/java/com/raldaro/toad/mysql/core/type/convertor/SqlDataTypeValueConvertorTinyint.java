/*
 * Converts MySQL TINYINT values, which may stand for booleans, by routing each call either to a
 * boolean convertor or to an integer convertor bound to the TINYINT target type. Text is treated
 * as boolean only when the column looks boolean (precision 1, or a type name of bool or boolean)
 * and the text starts with "t" or "f". All other text goes through integer parsing. Output
 * conversions choose the route from the value's runtime type, rendering byte arrays with
 * ByteArrayToString. Proposals are offered only when the first parameter is a boolean literal.
 */
package com.raldaro.toad.mysql.core.type.convertor;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.ISqlDataTypeValueConvertorWithProposal;
import com.raldaro.toad.model.type.convertor.SqlDataTypeValueConvertorBoolean;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperty;
import com.raldaro.toad.mysql.util.ByteArrayToString;
import com.raldaro.toad.util.string.Str;

public class SqlDataTypeValueConvertorTinyint extends DbDataTypeValueConvertor implements ISqlDataTypeValueConvertorWithProposal{
    
    private final SqlDataTypeValueConvertorBoolean booleanConvertor = new SqlDataTypeValueConvertorBoolean();
    private final MySqlSqlDataTypeValueConvertorInteger integerConvertor;

    private static final String BOOLEAN_DATA_TYPE_NAME = "boolean";
    private static final String BOOL_DATA_TYPE_NAME = "bool";
    
    /**
     * schemaName is used only by the integer convertor.
     */
    public SqlDataTypeValueConvertorTinyint(String schemaName, ConvertorHelper convertorHelper) {
        integerConvertor = new MySqlSqlDataTypeValueConvertorInteger(schemaName, convertorHelper,
                MySqlSqlDataTypeValueConvertorIntegerTargetType.TINYINT);
    }
    
    @Override
    public Object convertTextToValue(String _aTextValue, ConversionProperties properties) throws DbDataTypeParseException {
        // Empty text maps to null before either delegate runs, so integer parsing never sees it.
        if (Str.isEmpty(_aTextValue)) {
            return null;
        }
               
        // The prefix test is case-insensitive, so "True", "FALSE" or "f" take the boolean route on
        // a boolean-like column. "1" still goes to integer parsing on such a column.
        if(isBoolDataType(properties) && (_aTextValue.toLowerCase().startsWith("t") || _aTextValue.toLowerCase().startsWith("f"))){
           return booleanConvertor.convertTextToValue(_aTextValue, properties);
        }
        
        return integerConvertor.convertTextToValue(_aTextValue, properties);
    }
    
    private static boolean isBoolDataType(ConversionProperties properties) {
        // A missing PRECISION defaults to 1, so a column without precision information counts as
        // boolean. For example, precision 4 with type name "tinyint" gives false, while precision
        // 4 with "BOOL" gives true.
        Long precision = properties.getProperty(ConversionProperty.PRECISION, 1L);
        String datatypeName = properties.getProperty(ConversionProperty.DATATYPE_NAME);
        if (precision != 1 && !(BOOL_DATA_TYPE_NAME.equalsIgnoreCase(datatypeName) || BOOLEAN_DATA_TYPE_NAME.equalsIgnoreCase(datatypeName))) {
            return false;
        }
        return true;
    }

    @Override
    public String convertValueToScript(Object value, ConversionProperties properties) {
        
        // Routing is by runtime type: Boolean, then byte[], then everything else. Null therefore
        // reaches the integer convertor here, whereas the UI method handles null itself.
        if (value instanceof Boolean) {
            return booleanConvertor.convertValueToScript(value, properties);
        } else if (value instanceof byte[]) {
            return new ByteArrayToString((byte[]) value).getAsString();
        }

        return integerConvertor.convertValueToScript(value, properties);
    }
    
    @Override
    public String convertValueToUIText(Object value, ConversionProperties properties) {
        if (value == null) {
            return "";
        }
        
        // This follows the same type routing as the script conversion: booleans and byte arrays
        // first, then integers.
        if (value instanceof Boolean) {
            return booleanConvertor.convertValueToUIText(value, properties);
        } else if (value instanceof byte[]) {
            return new ByteArrayToString((byte[]) value).getAsString();
        }
        
        return integerConvertor.convertValueToUIText(value, properties);
    }

    @Override
    public String[] proposeValues(String wordToComplete, String... params) {
        // A missing first parameter, or one that is not "true"/"false" ignoring case, yields an
        // empty array instead of boolean proposals.
        if(params.length == 0 || !isBooleanExpression(params[0])){
            return new String[0];
        }
        
        return booleanConvertor.proposeValues(wordToComplete, params);
    }

    private static boolean isBooleanExpression(String expression) {
        if(expression.equalsIgnoreCase(Boolean.TRUE.toString()) || expression.equalsIgnoreCase(Boolean.FALSE.toString())){
            return true;
        }
        return false;
    }
}
