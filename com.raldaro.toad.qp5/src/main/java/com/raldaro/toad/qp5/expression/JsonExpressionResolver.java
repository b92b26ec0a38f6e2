/*
 * Builds a tree of JSON expression nodes for one parsed chunk. An XPath iteration yields each
 * expression item, which is wrapped in a node type chosen by its category. The nodes are then
 * nested under the objects and arrays that contain them. Object and array nodes also carry the key
 * token that names them, when a key precedes them. A single shared resolver is handed out through
 * getInstance.
 */
package com.raldaro.toad.qp5.expression;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.ExpressionCat;
import com.raldaro.toad.qp5.ExpressionTreeNode;
import com.raldaro.toad.qp5.IExpression;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.ParserSetting;
import com.raldaro.toad.qp5.impl.ChunkInfo;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.qp5.internal.Expression;
import com.raldaro.toad.qp5.json.JsonArrayExpressionTreeNode;
import com.raldaro.toad.qp5.json.JsonArrayItemExpressionTreeNode;
import com.raldaro.toad.qp5.json.JsonExpressionTreeNode;
import com.raldaro.toad.qp5.json.JsonMemberExpressionTreeNode;
import com.raldaro.toad.qp5.json.JsonObjectExpressionTreeNode;

import java.util.IdentityHashMap;
import java.util.NavigableSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

import qp5j.Chunk;
import qp5j.PiItem;
import qp5j.XPathIter;

public class JsonExpressionResolver extends AbstractExpressionResolver{
	private static JsonExpressionResolver instance;

	/**
	 * Creates the resolver on the first call and returns that same object on each later call.
	 */
	public static IExpressionResolver getInstance(){
		if(instance == null){
			instance = new JsonExpressionResolver();
		}
		return instance;
	}

	/**
	 * Runs in two logged, timed phases: it first reads every expression item from the chunk into a
	 * category-specific node, then nests the nodes by containment.
	 */
	@Override
	public ExpressionTreeNode resolve(final ChunkInfo chunkInfo, final Chunk chunk){
		ExpressionTreeNode root = new ExpressionTreeNode(ExpressionTreeNode.ROOT_EXPRESSION);
		try(XPathIter xpi = chunk.createXPathIterator(QP5.getXpathObject(Language.JSON, ParserSetting.EXPRESSIONS));){
			// Keyed by identity, so each Expression object maps to its own node even when two of
			// them compare equal by value.
			IdentityHashMap<IExpression, JsonExpressionTreeNode> expressions = new IdentityHashMap<>();
			long time = System.currentTimeMillis();
			// first collect all expressions
			while (true){
				// Each item is closed after use, and a null item ends the iteration.
				try(PiItem pii = xpi.getPiItem();){
					if(pii == null){
						break;
					}
					ExpressionCat cat = ExpressionCat.getByInt((int) pii.getTag());
					// The item offset is made relative to the chunk and then added back, so the
					// expression holds an absolute offset: a chunk at 100 with an item at 130
					// gives 30, and then 130.
					int offset = (int) pii.getOffset() - (int) chunk.getOffset();
					String text = pii.getSqlText();
					int size = (int) pii.getSize();
					Expression expr = new Expression(chunkInfo, (int) (chunk.getOffset() + offset), size, cat, text);
					JsonExpressionTreeNode expressionTreeNode = null;
					switch (cat){
						case ARRAY:
							// Arrays and objects record the key naming them, such as the "items"
							// before the colon in "items": [1, 2].
							expressionTreeNode = new JsonArrayExpressionTreeNode(expr, getKeyToken(chunkInfo, expr.getOffset()));
							break;
						case JS_OBJECT:
							expressionTreeNode = new JsonObjectExpressionTreeNode(expr, getKeyToken(chunkInfo, expr.getOffset()));
							break;
						case JS_MEMBER:
							expressionTreeNode = new JsonMemberExpressionTreeNode(expr);
							break;
						case ARRAY_ITEM:
							expressionTreeNode = new JsonArrayItemExpressionTreeNode(expr);
							break;
						default:
							expressionTreeNode = new JsonExpressionTreeNode(expr);
							break;
					}
					expressions.put(expr, expressionTreeNode);
				}
			}
			// Both sets sort by ExpressionComparator, so tree building visits expressions in that
			// order; only objects and arrays are offered as parents.
			NavigableSet<IExpression> exprs = new TreeSet<IExpression>(new IExpressionResolver.ExpressionComparator());
			exprs.addAll(expressions.keySet());
			NavigableSet<IExpression> potentialParents = exprs.stream().filter(expression -> {
				return expression.getCategory() == ExpressionCat.JS_OBJECT || expression.getCategory() == ExpressionCat.ARRAY;
			}).collect(Collectors.toCollection(() -> {
				return new TreeSet<IExpression>(new IExpressionResolver.ExpressionComparator());
			}));
			LOGGER.info(String.format("Expressions collected in %dms.", (int) (System.currentTimeMillis() - time)));
			time = System.currentTimeMillis();
			// put all expressions in a tree
			root = new JsonExpressionTreeNode(ExpressionTreeNode.ROOT_EXPRESSION);
			// Each expression goes under the node of the parent that findParent picks, or under
			// the root when none is found.
			for (IExpression expression : exprs){
				IExpression parent = findParent(potentialParents, expression);
				if(parent == null){
					root.add(expressions.get(expression));
				}else{
					expressions.get(parent).add(expressions.get(expression));
				}
			}
			LOGGER.info(String.format("Expressions tree created in %dms.", (int) (System.currentTimeMillis() - time)));
		}

		return root;
	}

	/**
	 * Walks back from the offset. The token just before it must be a colon, and the token before
	 * that must pass the LITERAL/JSON_KEY category check, as in "name": {...}. Any other shape,
	 * including a missing token, yields null.
	 */
	private IToken getKeyToken(ChunkInfo chunkInfo, int offset){
		IToken prevToken = chunkInfo.getPreviousToken(offset, new Category[0]);
		if(prevToken != null && ":".equals(prevToken.getText())){
			prevToken = chunkInfo.getPreviousToken(prevToken.getOffset(), new Category[0]);
			if(prevToken != null && prevToken.hasCategory(new Category[]{Category.LITERAL, Category.JSON_KEY})){
				return prevToken;
			}
		}
		return null;
	}

	/**
	 * Accepts a pair only when a member is checked against an object; every other pairing of
	 * categories is rejected.
	 */
	@Override
	boolean isChildParent(final IExpression child, final IExpression parent){
		if(child.getCategory() == ExpressionCat.JS_MEMBER && parent.getCategory() == ExpressionCat.JS_OBJECT){
			return true;
		}
		return false;
	}
}
