/*
 * Reads the first qualified name in a SELECT chunk's table references and splits it into table and
 * schema. It walks the identifiers the factory's XPath yields, turns each into its stored-like
 * name through ModelIdentifier, and stops once an identifier belongs to a different parent name
 * node. Table and schema are then read from the end of the collected list.
 */
package com.raldaro.toad.execution.result.statementanalysis.select;

import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.settings.IIdentifierCaseSensitivity;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import lombok.SneakyThrows;
import qp5j.Chunk;
import qp5j.PiItem;
import qp5j.XPathIter;

class QueryXPathParser {

    private final Chunk selectChunk;
    private final QuerySourceIdentifiersXPathFactory xpathFactory;
    private final ITextHelper textHelper;
    private final IIdentifierCaseSensitivity identifierCaseSensitivity;

    private String table;
    private String schema;

    public QueryXPathParser(Chunk selectChunk, QuerySourceIdentifiersXPathFactory xpathFactory, ITextHelper textHelper, IIdentifierCaseSensitivity identifierCaseSensitivity) {
        this.selectChunk = selectChunk;
        this.xpathFactory = xpathFactory;
        this.textHelper = textHelper;
        this.identifierCaseSensitivity = identifierCaseSensitivity;
    }

    @SneakyThrows
    public QueryXPathParserResult parse() {
        boolean sourceDefined;
        try (XPathIter xPathIter = this.xpathFactory.create(selectChunk)) {
            List<String> identifiers = new ArrayList<>();
            // -1 marks that no parent name node has been seen; after that it holds the offset of
            // the first identifier's parent.
            long nameOffset = -1;
            while (true) {
                try (PiItem item = xPathIter.getPiItem()) {
                    if (item == null) break;
                    // Only the first qualified name is read: an identifier of another QNAME (a
                    // second table, as in FROM a, b) ends the iteration too.
                    try (XPathIter nameIter = new XPathIter("..", item); PiItem name = nameIter.getPiItem()) {
                        // Parents are compared by offset: both parts of s.t share their QNAME's
                        // offset, while the name of a second table starts elsewhere.
                        if (nameOffset != -1 && name.getOffset() != nameOffset) break;
                        nameOffset = name.getOffset();
                    }
                    ModelIdentifier modelIdentifier = new ModelIdentifier(item.getSqlText(), this.textHelper, this.identifierCaseSensitivity);
                    identifiers.add(modelIdentifier.getName());
                }
            }

            // the last identifier is the table, the one before it the schema
            ListIterator<String> identifiersIterator = identifiers.listIterator(identifiers.size());
            // Example: identifiers [s, t] give table t and schema s, and [t] gives table t with
            // schema unset; with more than two parts only the last two are kept.
            if (identifiersIterator.hasPrevious()) {
                this.table = identifiersIterator.previous();
                if (identifiersIterator.hasPrevious())
                    this.schema = identifiersIterator.previous();
            }

            // The source counts as defined when at least one identifier was found, even if it is
            // only a table name.
            sourceDefined = !identifiers.isEmpty();
        }

        return new QueryXPathParserResult(sourceDefined, table, schema);
    }
}
