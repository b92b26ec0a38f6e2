/*
 * Builds a tree of JSON outline nodes from the parsed expression tree of a chunk. The public entry
 * point finds the expression node at a given offset. A recursive walk over that node's children
 * turns arrays and objects into nodes that carry their own child arrays, and turns members and
 * array items into leaf nodes. Nodes built under expressions of any other category are lifted into
 * the parent's list. Each call builds fresh lists, so calls share no state.
 */
package com.raldaro.toad.ui.sourceviewer.json.outline;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.ExpressionCat;
import com.raldaro.toad.qp5.ExpressionTreeNode;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IExpression;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.json.JsonArrayExpressionTreeNode;
import com.raldaro.toad.qp5.json.JsonArrayItemExpressionTreeNode;
import com.raldaro.toad.qp5.json.JsonMemberExpressionTreeNode;
import com.raldaro.toad.qp5.json.JsonObjectExpressionTreeNode;
import com.raldaro.toad.ui.sourceviewer.AbstractJsonOutlineNode;
import com.raldaro.toad.ui.sourceviewer.JsonArrayItemOutlineNode;
import com.raldaro.toad.ui.sourceviewer.JsonArrayOutlineNode;
import com.raldaro.toad.ui.sourceviewer.JsonDocumentOutlineNode;
import com.raldaro.toad.ui.sourceviewer.JsonItemOutlineNode;
import com.raldaro.toad.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class JsonOutlineNodeFactory {
	/**
	 * Returns an empty array when no expression is found at the offset. Otherwise it returns the
	 * nodes built from that expression's children, not a node for the expression itself.
	 */
	public static AbstractJsonOutlineNode[] create(IChunkInfo chunkInfo, int offset) {
        Set<IToken> jsonKeys = chunkInfo.getTokens(Category.JSON_KEY);
        Set<IToken> jsonValues = chunkInfo.getTokens(Category.JSON_VALUE);
        
        ExpressionTreeNode expressions = chunkInfo.getExpressions();
        // An offset of 0 is looked up as 1, and every other offset is passed through unchanged.
        ExpressionTreeNode expr = expressions.getExpression(offset == 0 ? 1 : offset, false, false);
        
        if (expr != null) {
        	return createNodes(expr, jsonKeys, jsonValues);        	
        }
        return new AbstractJsonOutlineNode[] {};
    }
    
    /**
     * Same as create(chunkInfo, 0), so the lookup happens at offset 1.
     */
    public static AbstractJsonOutlineNode[] create(IChunkInfo chunkInfo) {
    	return create(chunkInfo, 0);
    }
    
    /**
     * Returns one node per array, object, complete member or array item found, in child order. A
     * node with no children gives an empty array.
     */
    private static AbstractJsonOutlineNode[] createNodes(ExpressionTreeNode exprNode, Set<IToken> jsonKeys, Set<IToken> jsonValues) {
        List<AbstractJsonOutlineNode> nodes = new ArrayList<AbstractJsonOutlineNode>();
        int i = 0;
        while (i < exprNode.getChildCount()) {
            ExpressionTreeNode exprChildNode = (ExpressionTreeNode) exprNode.getChildAt(i);

            // The category decides which node type is built. The casts in the helpers rely on each
            // category being carried only by its matching tree node subclass, and a mismatch
            // throws ClassCastException.
            IExpression expression = exprChildNode.getExpression();
            switch( expression.getCategory())
            {
	            case ARRAY:
	            {
	                createArrayNode(jsonKeys, jsonValues, nodes, exprChildNode, expression);
	                break;
	            }
	            case JS_OBJECT:
	            {
	                createJsObjectNode(jsonKeys, jsonValues, nodes, exprChildNode, expression);
	                break;
	            }
	            case JS_MEMBER:
	            {
	            	createJsMemberNode(nodes, exprChildNode, expression);
	                break;
	            }
	            case ARRAY_ITEM:
	            {
	            	createArrayItemNode(nodes, exprChildNode, expression);
	            	break;
	            }
	            default:
	            {
	                // This child gets no node of its own, and its descendants' nodes are flattened
	                // into this level. For example, an object nested under an expression of
	                // another category appears here as a direct sibling.
	                for (AbstractJsonOutlineNode n : createNodes(exprChildNode, jsonKeys, jsonValues)) {
	                    nodes.add(n);
	                }
	                break;
	            }
            }
            i++;
        }
        return CollectionUtil.collectionToArray(nodes, AbstractJsonOutlineNode.class );
    }

	/**
	 * Array items are leaves, and their subtrees are not walked.
	 */
	private static void createArrayItemNode(
			List<AbstractJsonOutlineNode> nodes, ExpressionTreeNode exprChildNode,
			IExpression expression) {
		
		nodes.add(new JsonArrayItemOutlineNode(expression, ((JsonArrayItemExpressionTreeNode)exprChildNode).getValue()));
	}

	private static void createArrayNode(Set<IToken> jsonKeys,
			Set<IToken> jsonValues, List<AbstractJsonOutlineNode> nodes,
			ExpressionTreeNode exprChildNode, IExpression expression) {

		// The node is added before its children are built, which does not affect ordering because
		// the recursion fills its own separate list.
		JsonArrayOutlineNode node = new JsonArrayOutlineNode(expression, ((JsonArrayExpressionTreeNode)exprChildNode).getPrefixToken());
		nodes.add(node);
		
		AbstractJsonOutlineNode[] nds = createNodes(exprChildNode, jsonKeys, jsonValues);
		node.setChildren(nds);
	}

	/**
	 * A member missing either its key or its value adds nothing. A complete member becomes a leaf,
	 * and its subtree is not walked.
	 */
	private static void createJsMemberNode(
			List<AbstractJsonOutlineNode> nodes, ExpressionTreeNode exprChildNode,
			IExpression expression) {		

	    String keyToken = ((JsonMemberExpressionTreeNode)exprChildNode).getKeyToken();
        Object valueToken = ((JsonMemberExpressionTreeNode)exprChildNode).getValueToken();
        if ((keyToken != null) && (valueToken != null)) {
            nodes.add(new JsonItemOutlineNode(expression, keyToken, valueToken, false));            
        }
	}

	private static void createJsObjectNode(Set<IToken> jsonKeys,
			Set<IToken> jsonValues, List<AbstractJsonOutlineNode> nodes,
			ExpressionTreeNode exprChildNode, IExpression expression) {
		
		// Children are built before the node is added, yet the node still takes this child's
		// position among its siblings.
		JsonDocumentOutlineNode node = new JsonDocumentOutlineNode(expression, ((JsonObjectExpressionTreeNode)exprChildNode).getPrefixToken());
        AbstractJsonOutlineNode[] nds = createNodes(exprChildNode, jsonKeys, jsonValues);
        nodes.add(node);
        node.setChildren(nds);
	}

}
