/*
 * Gives each explain-plan row its text for two columns. Column 1 shows the value only for leaf
 * items and root items, and leaves intermediate branches blank. Any other column shows the item's
 * key, falling back to the parent's key, and otherwise shows an empty string.
 */
package com.raldaro.toad.ui.editor.explainplan;

import com.raldaro.toad.explainplan.ExplainPlanItem;
import com.raldaro.toad.ui.viewer.SimpleTableLabelProvider;

final class ExplainPlanLabelProvider extends SimpleTableLabelProvider
{

  @Override
	public String getColumnText(Object element, int columnIndex)
  {
    ExplainPlanItem item = (ExplainPlanItem) element;

    if (columnIndex == 1)
    {
      if (item.getChildren().isEmpty())
        return item.getValue();
      else
      {
        if (item.getParent() == null)
          return item.getValue();
        else
          return ""; //$NON-NLS-N$
      }
    } else
    {
      if (item.getKey() != null)
        return item.getKey();
      else
      if (item.getParent() != null)
        return item.getParent().getKey();
      return "";
    }
  }
}
