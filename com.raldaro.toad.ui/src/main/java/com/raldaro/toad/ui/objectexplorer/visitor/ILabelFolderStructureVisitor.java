/*
 * Callback contract with one visit method taking an ILabelFolderStructure node.
 */
package com.raldaro.toad.ui.objectexplorer.visitor;

import com.raldaro.toad.ui.objectexplorer.ILabelFolderStructure;

public interface ILabelFolderStructureVisitor {

  void visit(ILabelFolderStructure treeNodeLabel);

}
