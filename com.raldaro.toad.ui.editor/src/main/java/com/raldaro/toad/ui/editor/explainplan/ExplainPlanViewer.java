/*
 * Builds a headerless explain-plan tree with a Parameter column (index 0, keys) and a Value column
 * (index 1, values), using the explain-plan content and label providers. An auto-expand level of
 * -1 opens every level for each new input. inputChanged then packs each column to fit the text
 * just shown.
 */
package com.raldaro.toad.ui.editor.explainplan;

import com.raldaro.toad.ui.util.viewer.TTreeViewer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

public class ExplainPlanViewer extends TTreeViewer
{

  public ExplainPlanViewer(Composite parent)
  {
    super(parent, SWT.FULL_SELECTION);

    Tree tree = getTree();

    tree.setHeaderVisible(false);
    setContentProvider(new ExplainPlanContentProvider());
    setLabelProvider(new ExplainPlanLabelProvider());
    setAutoExpandLevel(-1);

    TreeColumn col = new TreeColumn(tree, SWT.NULL);
    col.setText("Parameter");

    col = new TreeColumn(tree, SWT.NULL);
    col.setText("Value");
  }

  @Override
protected void inputChanged(Object input, Object oldInput)
  {
    super.inputChanged(input, oldInput);

    TreeColumn columns[] = getTree().getColumns();
    for (TreeColumn column : columns) {
		column.pack();
	}

  }
}
