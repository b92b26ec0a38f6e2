/*
 * Supplies the explain-plan tree: an IExplainPlan input gives its top-level items as roots, and
 * each ExplainPlanItem exposes its own parent and children. An item counts as expandable exactly
 * when its child list is non-empty.
 */
package com.raldaro.toad.ui.editor.explainplan;

import com.raldaro.toad.explainplan.ExplainPlanItem;
import com.raldaro.toad.explainplan.IExplainPlan;

import org.eclipse.jface.viewers.ITreeContentProvider;

final class ExplainPlanContentProvider implements ITreeContentProvider
{

  @Override
	public boolean hasChildren(Object element)
  {
    return !((ExplainPlanItem) element).getChildren().isEmpty();
  }

  @Override
	public Object getParent(Object element)
  {
    return ((ExplainPlanItem) element).getParent();
  }

  @Override
	public Object[] getElements(Object inputElement)
  {
    return ((IExplainPlan) inputElement).getItems().toArray();
  }

  @Override
	public Object[] getChildren(Object parentElement)
  {
    return ((ExplainPlanItem) parentElement).getChildren().toArray();
  }
}
