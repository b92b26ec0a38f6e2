/*
 * Wraps each parsed expression in a Swing tree node, so expressions nest by containment, and finds
 * the node that covers a text offset by walking the subtree. getExpression(offset, inner,
 * mustBeInside) picks the traversal order and the containment test. toString renders the subtree
 * as an indented text outline.
 */
package com.raldaro.toad.qp5;

import com.raldaro.toad.qp5.expression.DummyExpressionResolver;
import com.raldaro.toad.qp5.impl.ChunkInfo;
import com.raldaro.toad.qp5.internal.Expression;
import com.raldaro.toad.util.string.Str;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

public class ExpressionTreeNode extends DefaultMutableTreeNode {
  
  /**
   * Sentinel expression for the tree root, spanning an empty chunk at offset zero. The search
   * skips nodes that hold this exact instance, so the root never answers an offset query.
   */
  public final static Expression ROOT_EXPRESSION = new Expression(new ChunkInfo("", 0, 0, 0, 0, 0, "",
                                                                                DummyExpressionResolver.getInstance()), 0, 0, ExpressionCat.ROOT, "ROOT");
  private static final long serialVersionUID = 5139640811776564263L;
  
  public ExpressionTreeNode(final IExpression expression) {
    super(expression);
  }
  
  @Override
  public ExpressionTreeNode getParent() {
    return (ExpressionTreeNode) super.getParent();
  }
  
  public ExpressionTreeNode getExpression(final int offset, final boolean inner, final boolean mustBeInside) {
    // Postorder visits children before their parents, so inner=true returns the deepest matching
    // node. Preorder reaches the outermost matching node first.
    final Enumeration enumeration = inner ? postorderEnumeration() : preorderEnumeration();
    while (enumeration.hasMoreElements()) {
      final ExpressionTreeNode expressionTreeNode = (ExpressionTreeNode) enumeration.nextElement();
      final IExpression e = expressionTreeNode.getExpression();
      // The comparison is by identity, so only the shared ROOT_EXPRESSION instance is skipped, not
      // an expression that merely looks like it.
      if(e == ROOT_EXPRESSION){
        continue;
      }
      // mustBeInside switches from the expression's contains test to its isInside test; the
      // expression decides how each test treats boundary offsets. The method returns null when no
      // node matches.
      if (mustBeInside) {
        if (expressionTreeNode.isInside(offset)) {
          return expressionTreeNode;
        }
      } else if (expressionTreeNode.contains(offset)) {
        return expressionTreeNode;
      }
    }
    return null;
  }
  
  protected boolean contains(final int offset) {
    return getExpression().contains(offset);
  }
  
  protected boolean isInside(final int offset) {
    return getExpression().isInside(offset);
  }
  
  public IExpression getExpression() {
    return (IExpression) getUserObject();
  }
  
  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    printTree(sb, this, 0);
    return sb.toString();
  }
  
  private void printTree(final StringBuilder sb, final ExpressionTreeNode t, final int level) {
    // Each nesting level adds five spaces of indent before the branch marker.
    for (int j = 0; j < level; j++) {
      sb.append("     ");
    }
    sb.append("|----- ");
    // Newlines in the expression text are replaced, so each node stays on a single outline line.
    sb.append(t.getExpression().toString().replaceAll("\n", " "));
    sb.append(Str.NEW_LINE);
    for (int i = 0; i < t.getChildCount(); i++) {
      printTree(sb, (ExpressionTreeNode) t.getChildAt(i), level + 1);
    }
  }
}
