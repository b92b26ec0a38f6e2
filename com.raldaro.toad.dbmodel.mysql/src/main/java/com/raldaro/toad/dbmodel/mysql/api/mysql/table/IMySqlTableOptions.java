package com.raldaro.toad.dbmodel.mysql.api.mysql.table;

import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlRowFormat;

import java.math.BigDecimal;
import java.util.List;

/**
 * Options of a MySql table. Numeric options are BigDecimal, so null can stand for an option that
 * was not given.
 */
public interface IMySqlTableOptions extends IModelClause
{
    /*
     * Getter for the table engine option.The table engine option for the new table.
     */
    public EnumWrapper<?> getEngine();

    /*
     * Getter for the table auto increment value. The value that the auto_increment should start from for a new.
     */
    public BigDecimal getAutoIncrement();

    /*
     * Getter for the table Average Row Length.The approximate average row length for the new table.
     */
    public BigDecimal getAvgRowLength();

    /*
     * Getter for the table Default Character set option.The default character set for the new table.
     */
    public String getCharset();

    /*
     * Getter for the table Checksum option.
     */
    public BigDecimal getChecksum();

    /*
     * Getter for the table Default Collate.The default collation for the table.
     */
    public String getCollate();

    /*
     * Getter for the table Comment.A brief comment for the new table.
     */
    public String getComment();

    /*
     * Getter for the table Connection clause.
     */
    public String getConnection();

    /*
     * Getter for the table data directory.
     */
    public String getDataDirectory();

    /*
     * Getter for the table Delay Key Write.Whether index modifications are delayed until the table is closed.
     */
    public BigDecimal getDelayKeyWrite();

    /*
     * Getter for the table index directory.
     */
    public String getIndexDirectory();

    /*
     * Getter for the table Insert Method.How changes are handled on a MERGE table.
     */
    public String getInsertMethod();

    /*
     * Getter for the table Key Block Size.The size of the keys index block.
     */
    public BigDecimal getKeyBlockSize();

    /*
     * Getter for the table Maximum Rows.The maximum number of rows in the table.
     */
    public BigDecimal getMaxRow();

    /*
     * Getter for the table Minimum Rows.The minimum number of rows in the table.
     */
    public BigDecimal getMinRow();

    /*
     * Getter for the table Pack Keys option.
     */
    public String getPackKeys();

    /*
     * Getter for the table password.
     */
    public String getPassword();

    /*
     * Getter for the table Row Format.The format in which the table's rows are stored.
     */
    public MySqlRowFormat getRowFormat();

    /*
     * Getter for the table Table space name.
     */
    public String getTablespaceName();

    /**
     * The tablespace storage method to use.
     */
    public String getTablespaceStorage();

    /*
     * Getter for the table union, the tables that a MERGE table has.
     */
    public List<String> getUnions();

    /*
     * Adds an extension to the table options.
     */
    public void addOptionsExtension(IMySqlTableOptionsExtension tableOptionExtension);

    /*
     * Removes the extension of the given type from the table options.
     */
    public void removeOptionsExtension(Class<? extends IMySqlTableOptionsExtension> tableOptionsExtension);

    /*
     * Gets the extension of the given type.
     */
    public IMySqlTableOptionsExtension getOptionsExtension(Class<? extends IMySqlTableOptionsExtension> tableOptionsExtension);

    /**
     * The copy is expected to include the option extensions as well.
     */
    public IMySqlTableOptions getCopy();

    /**
     * Comment is the only option with a setter on this interface; all other options are read only
     * here.
     */
    public void setComment(String comment);
}
