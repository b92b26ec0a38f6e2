/*
 * Finds the declared type text of one function argument by parsing the argument list with the QP5
 * PostgreSQL parser. The constructor fixes the argument string, a fallback type and a 1-based
 * position. getDataType wraps the arguments in a throwaway CREATE FUNCTION statement, collects the
 * parameter type nodes ordered by their offset, and returns the one at the position, or the
 * fallback type if there is none.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader;

import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.util.string.Str;
import com.raldaro.toad.util.structures.Tuples;

import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

import lombok.SneakyThrows;
import qp5j.ChunkList;
import qp5j.PiItem;
import qp5j.XPathIter;

public class PgArgumentsDataTypeExtractor {

    private final String argumentsString;
    private final String dataType;
    private final int argumentPosition;

    public PgArgumentsDataTypeExtractor(String argumentsString, String dataType, int argumentPosition) {
        this.argumentPosition = argumentPosition;
        this.dataType = dataType;
        // The position is 1-based: zero or a negative value throws before the argument string is
        // stored.
        if (argumentPosition>0) {
            this.argumentsString = argumentsString;
        }
        else {
            throw new IllegalArgumentException("Invalid position value - must be greate than 0");
        }
    }

    @SneakyThrows
    public String getDataType() {
        if (Str.isEmpty(argumentsString)) {
            return dataType;
        }

        // The arguments are placed inside a minimal function definition so that the parser
        // produces PARAM_SPEC nodes, which the XPath below can match.
        String fullCreateStatement = String.format("CREATE FUNCTION f (%1$s) RETURNS VARCHAR BEGIN null; END;", argumentsString);
        // Pairs are ordered and deduplicated by offset alone, so when two type nodes share an
        // offset only the first one added is kept.
        Comparator<Tuples.Pair<Integer,String>> integerComparator = (o1, o2) -> o1.a.compareTo(o2.a);
        SortedSet<Tuples.Pair<Integer, String>> arrayArguments = new TreeSet<>(integerComparator);

        try (QP5 qp5 = new QP5(Language.POSTGRESQL);
             ChunkList chunks = qp5.createChunkList(fullCreateStatement)) {
            arrayArguments.addAll(chunks.executeWithNextChunk(chunk -> {
                SortedSet<Tuples.Pair<Integer, String>> tempArguments = new TreeSet<>(integerComparator);
                try (XPathIter iter = new XPathIter("//PARAM_SPEC/TYPE[@cat=\"array\"]/TYPE, //PARAM_SPEC/TYPE", chunk)) {
                    while (true) {
                        try (PiItem item = iter.getPiItem()) {
                            if (item == null) break;
                            tempArguments.add(new Tuples.Pair<>(new Integer((int) item.getOffset()), item.getSqlText()));
                        }
                    }
                }
                return tempArguments;
            }).orElse(new TreeSet<Tuples.Pair<Integer, String>>(integerComparator)));
        }

        if (arrayArguments.size() >= argumentPosition) {
            // With dataType "int4[]" and a matched type text "integer", the result is "integer[]".
            boolean applyArraySuffix = "array".equalsIgnoreCase(dataType) || dataType.endsWith("[]");
            return arrayArguments.toArray(new Tuples.Pair[0])[argumentPosition - 1].b + (applyArraySuffix ? "[]" : "");
        }

        return dataType;
    }
}
