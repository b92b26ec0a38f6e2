/*
 * Contract for turning a parsed chunk into an expression tree, with a shared logger and a
 * comparator that orders positioned items.
 */
package com.raldaro.toad.qp5.expression;

import com.raldaro.toad.qp5.ExpressionTreeNode;
import com.raldaro.toad.qp5.IPositionInfo;
import com.raldaro.toad.qp5.impl.ChunkInfo;
import com.raldaro.toad.util.logging.Logger;

import java.util.Comparator;

import qp5j.Chunk;

public interface IExpressionResolver {

    public static final Logger LOGGER = Logger.getLogger(IExpressionResolver.class);

    ExpressionTreeNode resolve(final ChunkInfo chunkInfo, final Chunk chunk);

    static class ExpressionComparator implements Comparator<IPositionInfo> {

        public int compare(final IPositionInfo o1, final IPositionInfo o2) {

            // Orders by start offset ascending, and on equal starts the longer span comes first.
            // For example, 5..30 sorts before 5..12, so an enclosing item always sorts before the
            // items it encloses.
            int result = o1.getOffset() - o2.getOffset();

            if (result == 0) {
                result = -(o1.getEndOffset() - o2.getEndOffset());
            }

            return  result;
        }
    }
}
