package com.raldaro.toad.dbmodel.mysql.api.mysql.routine;

import java.util.Map;

/**
 * Character set and collation extension for an {@link IMySqlRoutineParameter}.
 */
public interface IMySqlRoutineParameterCharacterSetAndCollationExtension extends IMySqlRoutineParameterExtension
{
    /**
     * @return character set
     */
    public String getCharacterSet();

    /**
     * @param characterSet
     */
    public void setCharacterSet(String characterSet);

    /**
     * @return collation
     */
    public String getCollation();

    /**
     * @param collation
     */
    public void setCollation(String collation);

    /**
     * @return the information about the character set, may be a single expression like CHARSET=latin1, or separate
     *  values 'CHARACTER SET xx COLLATE yy'.
     */
    public String getCharsetAndCollation();

    /**
     * Sets the character set and collation information - may be a single string ('CHARSET=latin1`), or separate
     * components - for example 'CHARACTER SET ABC COLLATION XYZ'.
     */
    public void setCharsetAndCollation(String charsetAndCollation);

    /**
     * Sets the Dynamic properties for the charset expression
     *
     * @param charsetDynamicProperties Dynamic properties for the CHAR set expression
     */
    public void setCharsetDynamicProperties(Map<String, Object> charsetDynamicProperties);

    /**
     * @return Dynamic properties for the Charset expression
     */
    public Map<String, Object> getCharsetDynamicProperties();

    /**
     * @return Dynamic properties for the Column Collation expression
     */
    public Map<String, Object> getCollationDynamicProperties();

    /**
     * Sets the Dynamic properties for the Column Collation expression
     *
     * @param collationDynamicProperties Dynamic properties for the Column Collation expression
     */
    public void setCollationDynamicProperties(Map<String, Object> collationDynamicProperties);
}
