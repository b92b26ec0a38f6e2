package com.raldaro.toad.dbmodel.serialization.mysql.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.TableProperties;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Class represents MySql specific table properties
 */
public class MySqlTableProperties extends TableProperties {
    /**
     * Most numeric options are BigDecimal, so null can mean not specified and the values are not
     * limited to the int range.
     */
    private String engine;
    private BigDecimal autoIncrement;
    private BigDecimal avgRowLength;
    private String charset;
    private BigDecimal checkSum;
    private String collate;
    private String connection;
    private String dataDirectory;
    private BigDecimal delayKeyWrite;
    private String indexDirectory;
    private String insertMethod;
    private BigDecimal keyBlockSize;
    private BigDecimal maxRows;
    private BigDecimal minRows;
    private String packKeys;
    /**
     * The table password is stored as plain text in the DTO.
     */
    private String password;
    private String rowFormat;
    private String tablespaceName;
    private String tablespaceStorage;
    /**
     * Holds the list of union table names. It may be null when the option is not specified.
     */
    private List<String> unions;
    /**
     * The stats options are stored as strings rather than numbers or booleans, which keeps values
     * such as DEFAULT representable.
     */
    private String statsAutoRecalc;
    private String statsPersistent;
    private String statsSamplePages;
    private String compression;
    private String encryption;
    /**
     * As in the routine properties, the setter is named setLastDdlTime while the getter is
     * getLastDdl.
     */
    private Date lastDdl;

    /**
     * @return engine value
     */
    public String getEngine() {
        return engine;
    }

    /**
     * @param engine value to set
     */
    public void setEngine(String engine) {
        this.engine = engine;
    }

    /**
     * @return auto increment value
     */
    public BigDecimal getAutoIncrement() {
        return autoIncrement;
    }

    /**
     * @param autoIncrement auto increment value to set
     */
    public void setAutoIncrement(BigDecimal autoIncrement) {
        this.autoIncrement = autoIncrement;
    }

    /**
     * @return average row length value
     */
    public BigDecimal getAvgRowLength() {
        return avgRowLength;
    }

    /**
     * @param avgRowLength average row length value to set
     */
    public void setAvgRowLength(BigDecimal avgRowLength) {
        this.avgRowLength = avgRowLength;
    }

    /**
     * @return charset value
     */
    public String getCharset() {
        return charset;
    }

    /**
     * @param charset charset value to set
     */
    public void setCharset(String charset) {
        this.charset = charset;
    }

    /**
     * @return checksum value
     */
    public BigDecimal getCheckSum() {
        return checkSum;
    }

    /**
     * @param checksum checksum value to set
     */
    public void setCheckSum(BigDecimal checksum) {
        this.checkSum = checksum;
    }

    /**
     * @return collate value
     */
    public String getCollate() {
        return collate;
    }

    /**
     * @param collate collate value to set
     */
    public void setCollate(String collate) {
        this.collate = collate;
    }

    /**
     * @return connection value
     */
    public String getConnection() {
        return connection;
    }

    /**
     * @param connection connection value to set
     */
    public void setConnection(String connection) {
        this.connection = connection;
    }

    /**
     * @return data directory
     */
    public String getDataDirectory() {
        return dataDirectory;
    }

    /**
     * @param dataDirectory data directory to set
     */
    public void setDataDirectory(String dataDirectory) {
        this.dataDirectory = dataDirectory;
    }

    /**
     * @return key write delay value
     */
    public BigDecimal getDelayKeyWrite() {
        return delayKeyWrite;
    }

    /**
     * @param delayKeyWrite key write delay value to set
     */
    public void setDelayKeyWrite(BigDecimal delayKeyWrite) {
        this.delayKeyWrite = delayKeyWrite;
    }

    /**
     * @return index directory for MyISAM storage engine
     */
    public String getIndexDirectory() {
        return indexDirectory;
    }

    /**
     * @param indexDirectory index directory for MyISAM storage engine to set
     */
    public void setIndexDirectory(String indexDirectory) {
        this.indexDirectory = indexDirectory;
    }

    /**
     * @return insert method for MyISAM storage engine
     */
    public String getInsertMethod() {
        return insertMethod;
    }

    /**
     * @param insertMethod insert method for MyISAM storage engine to set
     */
    public void setInsertMethod(String insertMethod) {
        this.insertMethod = insertMethod;
    }

    /**
     * @return key block size
     */
    public BigDecimal getKeyBlockSize() {
        return keyBlockSize;
    }

    /**
     * @param keyBlockSize key block size to set
     */
    public void setKeyBlockSize(BigDecimal keyBlockSize) {
        this.keyBlockSize = keyBlockSize;
    }

    /**
     * @return max rows value
     */
    public BigDecimal getMaxRows() {
        return maxRows;
    }

    /**
     * @param maxRow max rows value to set
     */
    public void setMaxRows(BigDecimal maxRow) {
        this.maxRows = maxRow;
    }

    /**
     * @return min rows value
     */
    public BigDecimal getMinRows() {
        return minRows;
    }

    /**
     * @param minRow min rows value to set
     */
    public void setMinRows(BigDecimal minRow) {
        this.minRows = minRow;
    }

    /**
     * @return pack keys value
     */
    public String getPackKeys() {
        return packKeys;
    }

    /**
     * @param packKeys pack keys value to set
     */
    public void setPackKeys(String packKeys) {
        this.packKeys = packKeys;
    }

    /**
     * @return password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @param password password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @return row format value
     */
    public String getRowFormat() {
        return rowFormat;
    }

    /**
     * @param rowFormat row format value to set
     */
    public void setRowFormat(String rowFormat) {
        this.rowFormat = rowFormat;
    }

    /**
     * @return tablespace name
     */
    public String getTablespaceName() {
        return tablespaceName;
    }

    /**
     * @param tablespaceName tablespace name value to set
     */
    public void setTablespaceName(String tablespaceName) {
        this.tablespaceName = tablespaceName;
    }

    /**
     * @return tablespace storage name
     */
    public String getTablespaceStorage() {
        return tablespaceStorage;
    }

    /**
     * @param tablespaceStorage tablespace storage name value to set
     */
    public void setTablespaceStorage(String tablespaceStorage) {
        this.tablespaceStorage = tablespaceStorage;
    }

    /**
     * @return array of {@link Union} values
     */
    public List<String> getUnions() {
        return unions;
    }

    /**
     * @param unions array of {@link Union} values to set
     */
    public void setUnions(List<String> unions) {
        this.unions = unions;
    }

    /**
     * @return string value of {@link StatsAutoRecalc} type
     */
    public String getStatsAutoRecalc() {
        return statsAutoRecalc;
    }

    /**
     * @param statsAutoRecalc string value of {@link StatsAutoRecalc} type to set
     */
    public void setStatsAutoRecalc(String statsAutoRecalc) {
        this.statsAutoRecalc = statsAutoRecalc;
    }

    /**
     * @return string value of {@link StatsPersistent} type
     */
    public String getStatsPersistent() {
        return statsPersistent;
    }

    /**
     * @param statsPersistent string value of {@link StatsPersistent} type to set
     */
    public void setStatsPersistent(String statsPersistent) {
        this.statsPersistent = statsPersistent;
    }

    /**
     * @return string value of {@link StatsSamplePages} type
     */
    public String getStatsSamplePages() {
        return statsSamplePages;
    }

    /**
     * @param statsSamplePages string value of {@link StatsSamplePages} type to set
     */
    public void setStatsSamplePages(String statsSamplePages) {
        this.statsSamplePages = statsSamplePages;
    }

    /**
     * @return compression value
     */
    public String getCompression() {
        return compression;
    }

    /**
     * @param compression compression value to set
     */
    public void setCompression(String compression) {
        this.compression = compression;
    }

    /**
     * @return encryption value
     */
    public String getEncryption() {
        return encryption;
    }

    /**
     * @param encryption encryption value to set
     */
    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }

    /**
     * @param lastDdl last ddl change time to set
     */
    public void setLastDdlTime(Date lastDdl) {
        this.lastDdl = lastDdl;
    }

    /**
     * @return last ddl change time
     */
    public Date getLastDdl() {
        return lastDdl;
    }
}
