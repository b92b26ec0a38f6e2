/*
 * Callback contract with one visit method taking an IFolderStructure node.
 */
package com.raldaro.toad.ui.objectexplorer.visitor;

import com.raldaro.toad.ui.objectexplorer.IFolderStructure;

public interface IFolderStructureVisitor {

   void visit(IFolderStructure treeNodeLabel);

}
