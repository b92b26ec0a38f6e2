/*
 * Reads MySQL table options from one CREATE TABLE script by running fixed XPath queries through an
 * XPathValueExtractor. Single-valued options take the first match or return null; the union option
 * returns the whole match list.
 */
package com.raldaro.toad.dbmodel.mysql.util;

import com.raldaro.toad.dbmodel.util.XPathValueExtractor;
import com.raldaro.toad.qp5.Language;

import java.util.List;

public class TableOptionsExtractor
{
    final XPathValueExtractor extractor = new XPathValueExtractor(Language.MYSQL);

    private static final String XPATH_UNION_TABLES = "//CHUNK/CREATE/TABLE/TABLE_UNION/QNAME/@value";
    private static final String XPATH_INSERT_METHOD = "//CHUNK/CREATE/TABLE/INSERT_METHOD/@value";
    /**
     * The two joined paths accept the literal right after the CONNECTION keyword or one token
     * later, such as after an equals sign.
     */
    private static final String XPATH_CONNECTION = "//CHUNK/CREATE/TABLE/TOKEN[@value='CONNECTION'][@cat='keyword']/following::TOKEN[1][@cat='literal']/@undelimited_value | " + "//CHUNK/CREATE/TABLE/TOKEN[@value='CONNECTION'][@cat='keyword']/following::TOKEN[2][@cat='literal']/@undelimited_value";
    private final String createScript;
    public TableOptionsExtractor(String createScript)
    {
        this.createScript = createScript;
    }

    public String extractConnectionString()
    {
        return extractor.getValues(createScript, XPATH_CONNECTION).stream().findFirst().orElse(null);
    }

    public List<String> extractUnions()
    {
        // Unlike the other getters, this one returns every match, so all the union's table names
        // are kept.
        return extractor.getValues(createScript, XPATH_UNION_TABLES);
    }

    public String extractInsertMethod()
    {
        return extractor.getValues(createScript, XPATH_INSERT_METHOD).stream().findFirst().orElse(null);
    }
}
