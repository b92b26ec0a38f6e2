/*
 * Lazily parses the statement to find the schema and table the query reads from, and exposes them
 * along with a combined identifier. Each getter runs the parse while the cached table is empty.
 * The parse opens a parser instance and a chunk list, hands the next chunk to QueryXPathParser,
 * and stores its three results in fields that all getters share.
 */
package com.raldaro.toad.execution.result.statementanalysis.select;

import com.raldaro.toad.execution.result.statementanalysis.api.StatementAnalysisDTO;
import com.raldaro.toad.model.INameable;
import com.raldaro.toad.model.QueryableIdentifier;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.util.string.Str;

import java.util.Optional;

import lombok.SneakyThrows;
import qp5j.ChunkList;

public class QuerySourceNameProvider {

    private final StatementAnalysisDTO input;

    private boolean sourceDefined;
    private String schema;
    private String table;

    public QuerySourceNameProvider(StatementAnalysisDTO input) {
        this.input = input;
    }

    public String getSourceName() {
        // A query with no source found also leaves the table empty, so in that case every call
        // parses the statement again.
        if (Str.isEmpty(table)) {
            this.parseNames();
        }
        return table;
    }

    @SneakyThrows
    private void parseNames() {
        try (QP5 qp5 = input.getQP5Factory().createQP5();
                final ChunkList chunkList = qp5.createChunkList(input.getStatement())) {
            chunkList.executeWithNextChunk((selectChunk) -> {
                QueryXPathParser parser = new QueryXPathParser(selectChunk, new QuerySourceIdentifiersXPathFactory(), input.getTextHelper(), input.getIdentifierCaseSensitivity());
                QueryXPathParserResult result = parser.parse();

                sourceDefined = result.isSourceDefined();
                table = result.getTable();
                schema = result.getSchema();
                return null;
            });
        }
    }

    public String getSchemaName() {
        if (Str.isEmpty(table)) {
            this.parseNames();
        }

        return schema;
    }

    public Optional<QueryableIdentifier> getIdentifier() {
        if (this.containsSourceDefinition()) {
            // With no schema in the statement, falls back to the current container's name, or an
            // empty string when that name is null; Optional.of throws if the container itself is
            // null.
            String schemaName = this.getSchemaName() != null ? this.getSchemaName() : Optional.of(input.getCurrentContainer()).map(INameable::getName).orElse("");
            return Optional.of(new QueryableIdentifier(schemaName, getSourceName()));
        }
        return Optional.empty();
    }

    private boolean containsSourceDefinition() {
        if (Str.isEmpty(table)) {
            this.parseNames();
        }
        return sourceDefined;
    }

}
