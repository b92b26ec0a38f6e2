/*
 * Records, through double dispatch, whether the last folder structure that accepted this visitor
 * was a label folder structure and, if it was, whether that structure is visible. Callers read
 * both results through the two getters after the visit.
 */
package com.raldaro.toad.ui.objectexplorer.visitor;

import com.raldaro.toad.ui.objectexplorer.IFolderStructure;
import com.raldaro.toad.ui.objectexplorer.ILabelFolderStructure;

public class LabelFolderStructureVisitor implements IFolderStructureVisitor, ILabelFolderStructureVisitor {

  private boolean visible = false;
  private boolean labelFolderStructure;

  public boolean isVisible() {
    return visible;
  }

  public boolean isLabelFolderStructure() {
    return labelFolderStructure;
  }

  @Override
  public void visit(ILabelFolderStructure labelFolderStructure) {
    visible = labelFolderStructure.isVisible();
    this.labelFolderStructure = true;
  }

  @Override
  public void visit(IFolderStructure folderStructure) {
    // visible is left as an earlier label visit set it, so it is meaningful only when
    // isLabelFolderStructure returns true.
    labelFolderStructure = false;
  }

}
