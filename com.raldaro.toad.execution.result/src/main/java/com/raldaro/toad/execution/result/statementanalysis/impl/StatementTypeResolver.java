/*
 * Decides which select query type a statement has. The statement text in the DTO is parsed in full
 * and deep-parsed, and the parse must yield exactly one SELECT chunk, which is then handed to an
 * analyzer from the injected factory. Every way of failing ends in the same
 * QueryTypeMatchingException, and try-with-resources closes the QP5 object and the chunk list.
 */
package com.raldaro.toad.execution.result.statementanalysis.impl;

import com.raldaro.toad.execution.result.statementanalysis.api.StatementAnalysisDTO;
import com.raldaro.toad.execution.result.statementanalysis.select.QueryTypeMatchingException;
import com.raldaro.toad.execution.result.statementanalysis.select.types.ISelectQueryType;
import com.raldaro.toad.execution.result.statementanalysis.select.types.SelectQueryTypeAnalyzer;
import com.raldaro.toad.execution.result.statementanalysis.select.types.SelectQueryTypeAnalyzerFactory;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IParseTree;
import com.raldaro.toad.qp5.ParserSetting;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.util.functions.Try;

import java.util.Set;

import lombok.SneakyThrows;
import qp5j.ChunkList;

public class StatementTypeResolver {

    private final StatementAnalysisDTO dto;
    private final SelectQueryTypeAnalyzerFactory analyzerFactory;

    public StatementTypeResolver(StatementAnalysisDTO dto, SelectQueryTypeAnalyzerFactory analyzerFactory) {
        this.dto = dto;
        this.analyzerFactory = analyzerFactory;
    }

    @SneakyThrows
    public ISelectQueryType getStatementType() throws QueryTypeMatchingException {
        try (QP5 qp5 = dto.getQP5Factory().createQP5()) {

            final String statement = dto.getStatement();
            // Parses the whole text, from offset 0 to its length; a null statement fails here with
            // NullPointerException.
            IParseTree type = qp5.parse(statement, 0, statement.length());
            qp5.deepParse(type, ParserSetting.FULL);

            // One exception instance serves both the non-SELECT branch and a failed analysis.
            QueryTypeMatchingException e = new QueryTypeMatchingException("Not a SELECT statement.");
            if (isSelectStatement(type.getChunks())) {
                try (ChunkList chunkList = qp5.createChunkList(statement)) {
                    return chunkList.executeWithNextChunk(selectChunk -> {
                        SelectQueryTypeAnalyzer queryTypeAnalyzer = analyzerFactory.createAnalyzer(selectChunk);
                        // Wrapping analyze() in Try turns its failure into a value. The first
                        // orElseThrow unwraps the chunk-list result and the second unwraps the
                        // Try, each throwing e if it holds no value.
                        return Try.ofFailable(() -> queryTypeAnalyzer.analyze());
                    })
                            .orElseThrow(() -> e)
                            .orElseThrow(() -> e);
                }
            } else {
                throw e;
            }
        }

    }

    private boolean isSelectStatement(final Set<IChunkInfo> set) {
        // True only when the set holds exactly one chunk whose type is SELECT; an empty set or
        // several chunks give false, and calling equals on the constant keeps a null chunk type
        // from throwing.
        if (set.size() == 1) {
            for (final IChunkInfo chunkInfo : set) {
                if (ChunkType.SELECT.equals(chunkInfo.getChunkType())) {
                    return true;
                }
            }
        }
        return false;
    }
}
