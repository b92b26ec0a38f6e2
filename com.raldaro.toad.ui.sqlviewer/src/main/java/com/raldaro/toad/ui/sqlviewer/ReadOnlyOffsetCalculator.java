/*
 * Finds where the read-only part of a text ends by parsing the text with QP5 for the configured
 * language. It then evaluates the configured XPath on the resulting chunks.
 */
package com.raldaro.toad.ui.sqlviewer;

import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.ui.sourceviewer.api.IReadOnlyOffsetCalculator;
import com.raldaro.toad.ui.support.api.SourceReadOnlyXPath;
import com.raldaro.toad.util.functions.Result;

import java.util.concurrent.atomic.AtomicInteger;

import qp5j.XPathIter;

/**
 * This basic implementation of {@link IReadOnlyOffsetCalculator} uses QP5 chunks to
 * parse text for {@link SourceReadOnlyXPath} patterns and calculates the max offset
 * of found matches.
 */
public class ReadOnlyOffsetCalculator implements IReadOnlyOffsetCalculator {
    private final SourceReadOnlyXPath readOnlyXPathExpr;
    private final Language language;

    public ReadOnlyOffsetCalculator(SourceReadOnlyXPath source, Language language) {
        this.language = language;
        this.readOnlyXPathExpr = source;
    }

    @Override
    public int getReadOnlyOffset(String text) {
        // A mutable holder, because the chunk lambda cannot assign a local variable.
        var offset = new AtomicInteger(0);
        try (QP5 qp5 = new QP5(language);
             var chunkList = qp5.createChunkList(text)) {
            // With no chunk list, or with no chunk giving a success, the offset is 0.
            if (chunkList != null) {
                return chunkList.executeWithChunksUntilSuccess(chunk -> {
                    // Drop-type chunks are skipped and answer with a failure.
                    boolean parse = !QP5.isDropChunkType(chunk.getChunkType());
                    if (parse) {
                        try (var qp5iter = new XPathIter(readOnlyXPathExpr.getXPathExpression(), chunk);
                             var pii = qp5iter.getPiItem()) {
                            // Only the first item from the iterator is read.
                            if (pii != null) {
                                offset.set(Math.max(offset.get(), readOnlyXPathExpr.getOffset(pii)));
                            }
                            // Any parsed chunk returns a success, even with no match, carrying the
                            // running maximum. For example, with a maximum of 0 and a match at 42,
                            // it returns 42.
                            return Result.of(offset.get());
                        }
                    }
                    return Result.failure("Not found");
                }).orElse(0);
            }
        }
        return 0;
    }
}
