/*
 * Builds an iterator over the identifier parts of qualified names in a SELECT's table reference
 * list, leaving out identifiers that sit under an alias.
 */
package com.raldaro.toad.execution.result.statementanalysis.select;

import qp5j.Chunk;
import qp5j.XPathIter;

public class QuerySourceIdentifiersXPathFactory {

    private static final String QUERY_SOURCE_TABLE_XPATH = "//CHUNK/SELECT/EXPR/TABLE_REF_LIST/TABLE_REF/descendant-or-self::*/QNAME/IDENTIFIER[not(ancestor::ALIAS)]";

    public XPathIter create(Chunk chunk) {
        return new XPathIter(QUERY_SOURCE_TABLE_XPATH, chunk);
    }
}
