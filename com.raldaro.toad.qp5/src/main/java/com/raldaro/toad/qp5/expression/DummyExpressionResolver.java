/*
 * Resolver that does no analysis: it ignores the chunk and returns an empty root node, and it is
 * shared through one lazily created instance.
 */
package com.raldaro.toad.qp5.expression;

import com.raldaro.toad.qp5.ExpressionTreeNode;
import com.raldaro.toad.qp5.impl.ChunkInfo;

import qp5j.Chunk;

public class DummyExpressionResolver implements IExpressionResolver {

    private static DummyExpressionResolver instance;

    public static IExpressionResolver getInstance() {
        if (instance==null) {
            instance = new DummyExpressionResolver();
        }
        return instance;
    }

    @Override
    public ExpressionTreeNode resolve(final ChunkInfo chunkInfo, final Chunk chunk) {
        // A new node is built on every call, so each caller gets its own empty tree.
        return  new ExpressionTreeNode(ExpressionTreeNode.ROOT_EXPRESSION);
    }

}
