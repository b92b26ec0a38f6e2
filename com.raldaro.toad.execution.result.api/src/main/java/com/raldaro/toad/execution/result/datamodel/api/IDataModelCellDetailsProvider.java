package com.raldaro.toad.execution.result.datamodel.api;

import com.raldaro.toad.model.type.ExtendedBlob;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;

import java.io.InputStream;

/**
 * A data model cell details provider. All data model cells default cell details are encapsulated here.
 * These details include how to get the cell's text for its value, as well as other various attributes.
 */
public interface IDataModelCellDetailsProvider {

    /**
     * An empty cell details provider for use as an alternative to NULL data model cell details provider
     */
    IDataModelCellDetailsProvider EMPTY_DATA_MODEL_CELL_DETAILS_PROVIDER = new IDataModelCellDetailsProvider.EmptyDataModelCellDetailsProvider();

    /**
     * Get the textual representation of the value of this cell.
     *
     * @param value the value object
     *
     * @return the text
     */
    String getText(Object value);

    /**
     * Get the pure textual representation of the value, meaning any presentation used for display has been removed. This representation must
     * be able to be directly used as is in a SQL literal statement. See {@link #getText(Object)} for getting the text representation of the
     * value as it would be displayed.
     *
     * @param value the value object
     * @return the pure textual representation.
     */
    String getScriptText(Object value);

    /**
     * Get the bind variable value for the provided object.
     *
     * @param value The value object.
     * @return Returns the bind variable value.
     */
    Object getBindValue(Object value);

    /**
     * Returns the bind variable replacement string. This can be used to query what the replacement string is that is used in queries of the
     * original data. By default this is the empty string.
     *
     * @return Returns the replacement string.
     */
    String getBindVariableReplacement();

    /**
     * Checks if the cell details are of type binary
     *
     * @return <code>true</code> if the cell is of type binary, and <code>false</code> otherwise
     */
    boolean isBinary();

    /**
     * Checks if the cell value is BLOB.
     *
     * @param value the value object
     * @return <code>true</code> if the cell value is of type BLOB, and <code>false</code> otherwise
     */
    boolean isBlobContent(Object value);

    /**
     * Create and return a BLOB object that represents a file found at the given path.
     *
     * @param sourceFilename the path of the file to create the BLOB from.
     * @return the BLOB object created from the given file.
     */
    ExtendedBlob createFileBlob(String sourceFilename);

    /**
     * Returns an InputStream object for the given value, this only valid on binary content cells!
     *
     * @param content the object for which the InputStream is to be created
     * @return an InputStream object representing the value of the cell.
     * @throws Exception if the input stream cannot be created for the given value
     */
    InputStream getInputStream(Object content) throws Exception;

    /**
     * Return whether or not the cell content is right aligned or not.
     *
     * @return align boolean. If <code>true</code> then the cell content should be displayed taking into
     * consideration that it should be right aligned. <code>false</code> otherwise.
     */
    boolean isRightAlignedType();

    /**
     * Return whether or not this cell can be written/edited to.
     *
     * @return writable as boolean. If <code>true</code> this cell can be edited.
     */
    boolean isWritable();

    /**
     * Return whether this cell is part of a column set that is a unique row identifier.
     *
     * @return uniqueRowIdentifier as boolean. If <code>true</code> the value of this cell displays the identifier
     * for the row.
     */
    boolean isUniqueRowIdentifier();

    /**
     * Get the value object from the data model cell details provider, based off a string.
     *
     * @param value
     *          Use the provided string to get the value object from the data model cell details provider
     *
     * @return The object for the given value
     * @throws DbDataTypeParseException if there is an error creating a data value object.
     */
    Object getValue(String value) throws DbDataTypeParseException;

    /**
     * Whether or not this cell provides capabilities of ordering (sorting).
     *
     * @return sorting as boolean.
     */
    boolean supportsOrdering();

    /**
     * Check for whether or not values are nullable in this data model.
     *
     * @return <code>true</code> if the value is nullable for this data model, and <code>false</code> otherwise.
     */
    boolean isNullable();

    /**
     * Null object: read-only, not sortable, not nullable. Several methods return null rather than
     * an empty value, so callers must still null-check.
     */
    class EmptyDataModelCellDetailsProvider implements IDataModelCellDetailsProvider {

        @Override
        public String getText(Object value) {
            return "";
        }

        @Override
        public boolean isBinary() {
            return false;
        }

        @Override
        public boolean isBlobContent(Object value) {
            return false;
        }

        @Override
        public ExtendedBlob createFileBlob(String sourceFilename) {
            // Returns null; callers must not assume a blob is produced.
            return null;
        }

        @Override
        public InputStream getInputStream(Object content) throws Exception {
            // Returns null instead of throwing, so stream users must check for null before
            // reading.
            return null;
        }

        @Override
        public boolean isRightAlignedType() {
            return false;
        }

        @Override
        public boolean isWritable() {
            return false;
        }

        @Override
        public Object getValue(String text) throws DbDataTypeParseException {
            return null;
        }

        @Override
        public boolean isUniqueRowIdentifier() {
            return false;
        }

        @Override
        public boolean supportsOrdering() {
            return false;
        }

        @Override
        public String getScriptText(Object value) {
            // Returns null while getText returns an empty string; script-building code must handle
            // the null case.
            return null;
        }

        @Override
        public boolean isNullable() {
            return false;
        }

        @Override
        public Object getBindValue(Object value) {
            return null;
        }

        @Override
        public String getBindVariableReplacement() {
            // Matches the documented default of the empty replacement string.
            return "";
        }
    }
}
