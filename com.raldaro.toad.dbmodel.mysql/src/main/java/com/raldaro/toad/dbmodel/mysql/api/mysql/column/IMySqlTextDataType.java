package com.raldaro.toad.dbmodel.mysql.api.mysql.column;

import java.util.Map;

/**
 * Holds information about data types allowing for character set, such as TEXT,
 * VARCHAR, CHAR and so on.
 * 
 */
public interface IMySqlTextDataType extends IMySqlDataType {

    /**
     * Charset and collation can be set as a pair or as one combined string; getCharset and
     * getCollation read them back separately.
     */
    void setCharsetAndCollation(final String charset, final String collation);

    String getCharsetAndCollation();

    void setCharsetAndCollation(final String charsetAndCollation);

    String getCharset();

    String getCollation();

    /**
     * Extra metadata per attribute, kept beside the values.
     */
    void setCharsetDynamicProperties(final Map<String, Object> charsetDynamicProperties);

    Map<String, Object> getCharsetDynamicProperties();

    Map<String, Object> getCollationDynamicProperties();

    void setCollationDynamicProperties(final Map<String, Object> collationDynamicProperties);

}
