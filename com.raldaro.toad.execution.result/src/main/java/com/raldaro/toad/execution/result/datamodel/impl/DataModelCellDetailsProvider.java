/*
 * Wraps one result column's DbDataType, its conversion properties and a writable flag, and answers
 * cell-level questions mostly by delegating to the type's value convertor: display text, script
 * text, bind values and parsing text back into a value. It also decides whether a column or a
 * value holds binary content and turns that content into an InputStream, whether it is a byte
 * array, Blob, ExtendedBlob, ByteBuffer, String or a value the convertor can stream. Flags such as
 * nullable and unique row identifier are read from the conversion properties and default to false
 * when unset. DataModelFactory creates one instance per result column from the result-set
 * metadata.
 */
package com.raldaro.toad.execution.result.datamodel.impl;

import static com.raldaro.toad.model.type.convertor.properties.ConversionProperty.NULLABLE;
import static com.raldaro.toad.model.type.convertor.properties.ConversionProperty.PRECISION;
import static com.raldaro.toad.model.type.convertor.properties.ConversionProperty.SCALE;
import static com.raldaro.toad.model.type.convertor.properties.ConversionProperty.UNIQUE_ROW_IDENTIFIER;
import static java.lang.Boolean.FALSE;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCellDetailsProvider;
import com.raldaro.toad.model.TableUtil;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.ExtendedBlob;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.IBinaryDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.extension.BinaryDataType;
import com.raldaro.toad.model.type.extension.GeometryDataType;
import com.raldaro.toad.model.type.extension.RightAlignedDataType;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.sql.Blob;

import org.eclipse.osgi.util.NLS;

/**
 * 
 * Details providers to the {@link DataModelCell} for converting values to several values (text, script, etc.) and 
 * values checking corresponding to the provided {@link DbDataType} 
 *
 */
public class DataModelCellDetailsProvider implements IDataModelCellDetailsProvider {

    /**
     * isBinary checks this for null, but every other method here calls it directly, so those
     * methods need a non-null type.
     */
    private final DbDataType dbDataType;
    private final ConversionProperties conversionProperties;
    /**
     * The factory sets this to true when the metadata reports a non-empty table name for the
     * column; it is stored as given and returned unchanged by isWritable.
     */
    private final boolean isWritable;

    public DataModelCellDetailsProvider(DbDataType dataType, ConversionProperties conversionProperties, final boolean isWritable) {
        this.dbDataType = dataType;
        this.conversionProperties = conversionProperties;
        this.isWritable = isWritable;
    }

    @Override
    public String getText(Object value) {
        // Display text comes entirely from the type's convertor, which also receives this column's
        // conversion properties.
        return dbDataType.getValueConvertor().convertValueToUIText(value, conversionProperties);
    }

    @Override
    public boolean isBinary() {
        // The geometry extension is checked first, so a geometry column whose SQL type code counts
        // as binary still reports false; with no type at all the answer is also false.
        if (dbDataType != null && dbDataType.containsExtension(GeometryDataType.class)) {
            // geometry types are never treated as binary here
            return false;
        } else if (dbDataType != null) {
            // Otherwise the java.sql.Types code alone decides, through TableUtil.
            return TableUtil.isBinary(dbDataType.getJavaSqlTypesCode());
        } else {
            return false;
        }
    }

    public boolean isBlobContent(final Object value) {
        // A binary column whose convertor can stream binary data counts as blob content for any
        // value, even null; otherwise the value's own class decides.
        if (isBinary() && dbDataType.getValueConvertor() instanceof IBinaryDataTypeValueConvertor) {
            return true;
        } else {
            // Strings count as blob content here too, which matches getInputStream, where they are
            // encoded as UTF-8 bytes.
            return value instanceof byte[] || value instanceof ByteBuffer || value instanceof String || isBlobValue(value); 
        }
    }

    private static boolean isBlobValue(Object value) {
        return value instanceof Blob  || value instanceof ExtendedBlob;
    }

    /**
     * The new blob reads from the named file and carries this column's SQL type code; this call
     * needs a non-null type.
     */
    public ExtendedBlob createFileBlob(String sourceFilename) {
        return new ExtendedBlob(sourceFilename, dbDataType.getJavaSqlTypesCode());
    }

    /**
     * Checks the content's class in a fixed order, and each branch returns a fresh stream; the
     * convertor is used only for content of none of these classes, and only when the type has the
     * BinaryDataType extension and a binary-capable convertor, otherwise an IllegalStateException
     * names the content's class.
     */
    public InputStream getInputStream(final Object content) throws Exception {
        if (content instanceof byte[]) {
            return new ByteArrayInputStream((byte[]) content);
        } else if (content instanceof Blob) {
            return ((Blob) content).getBinaryStream();
        } else if (content instanceof ExtendedBlob) {
            return ((ExtendedBlob) content).getBinaryStream();
        } else if (content instanceof ByteBuffer) {
            // Reads the buffer's whole backing array, whatever its position and limit are.
            return new ByteArrayInputStream(((ByteBuffer) content).array());
        } else if (content instanceof String) {
            // Text becomes its UTF-8 bytes, so "é" yields a two-byte stream.
            return new ByteArrayInputStream(content.toString().getBytes(StandardCharsets.UTF_8));
        } else {
            DbDataTypeValueConvertor convertor = dbDataType.getValueConvertor();
            if (dbDataType.containsExtension(BinaryDataType.class) && convertor instanceof IBinaryDataTypeValueConvertor) {
                IBinaryDataTypeValueConvertor binaryConvertor = (IBinaryDataTypeValueConvertor) convertor;
                return binaryConvertor.getBinaryStream(content, conversionProperties);
            } else {
                throw new IllegalStateException(NLS.bind("Cannot create InputStream from: {0}", content.getClass().getName()));
            }
        }
    }

    @Override
    public boolean isRightAlignedType() {
        return dbDataType.containsExtension(RightAlignedDataType.class);
    }

    public boolean isWritable() {
        return isWritable;
    }

    public Object getValue(final String text) throws DbDataTypeParseException {
        // The reverse of getText: user text is parsed by the convertor, and a
        // DbDataTypeParseException passes to the caller when the text does not fit the type.
        return dbDataType.getValueConvertor().convertTextToValue(text, conversionProperties);
    }

    public boolean isUniqueRowIdentifier() {
        // Defaults to false when the property is absent; TableDetailDataModelFactory sets it for
        // the column named after the row identification function.
        return conversionProperties.getProperty(UNIQUE_ROW_IDENTIFIER, FALSE);
    }

    public boolean supportsOrdering() {
        // Returns true for every column, whatever its type.
        return true;
    }

    public String getScriptText(final Object value) {
        return dbDataType.getValueConvertor().convertValueToScript(value, conversionProperties);
    }

    public boolean isNullable() {
        // Defaults to false when unset; both factories set this from the metadata nullability
        // flag.
        return conversionProperties.getProperty(NULLABLE, FALSE);
    }

    public Object getBindValue(final Object value) {
        return dbDataType.getValueConvertor().convertValueToBindParameters(value, conversionProperties);
    }

    public String getBindVariableReplacement() {
       
        // Precision and scale are read with no default and passed to the type, which builds the
        // bind-variable placeholder text from them.
        return dbDataType.getBindVariableReplacement(conversionProperties.getProperty(PRECISION), 
                conversionProperties.getProperty(SCALE));
    }

}
