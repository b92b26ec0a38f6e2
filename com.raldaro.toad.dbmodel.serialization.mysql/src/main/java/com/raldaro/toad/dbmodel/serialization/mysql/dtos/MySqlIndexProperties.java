package com.raldaro.toad.dbmodel.serialization.mysql.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.IndexProperties;

/**
 * Class represents MySql specific index properties
 */
public class MySqlIndexProperties extends IndexProperties {
    /**
     * Algorithm and lock option are stored as plain strings, not enums.
     */
    private String algorithm;
    private String lockOption;
    /**
     * This is a primitive int, so an unset key block size reads as 0 and cannot be told apart from
     * an explicit 0.
     */
    private int keyBlockSize;
    /**
     * Holds the index parser name.
     */
    private String parserName;
    private String comment;

    /**
     * @return algorithm value
     */
    public String getAlgorithm() {
        return algorithm;
    }

    /**
     * @param algorithm value to set
     */
    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * @return lock option
     */
    public String getLockOption() {
        return lockOption;
    }

    /**
     * @param lockOption lock option to set
     */
    public void setLockOption(String lockOption) {
        this.lockOption = lockOption;
    }

    /**
     * @return key block size
     */
    public int getKeyBlockSize() {
        return keyBlockSize;
    }


    /**
     * @param keyBlockSize key block size to set
     */
    public void setKeyBlockSize(int keyBlockSize) {
        this.keyBlockSize = keyBlockSize;
    }

    /**
     * @return parser name value
     */
    public String getParserName() {
        return parserName;
    }

    /**
     * @param parserName parser name value to set
     */
    public void setParserName(String parserName) {
        this.parserName = parserName;
    }

    /**
     * @return comment text
     */
    public String getComment() {
        return comment;
    }

    /**
     * @param comment text to set
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

}
