/*
 * Builds the object-explorer label for a sub-column. The label is its display name in plain style,
 * then " : " and the sub-column type's constant name in qualifier style. The result is stored in
 * the inherited ss field.
 */
package com.raldaro.toad.mysql.ui;

import com.raldaro.toad.model.ISubColumn;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.model.visitor.ISubColumnVisitor;
import com.raldaro.toad.ui.OEDboStyledTextProvider;

import org.eclipse.jface.viewers.StyledString;

/**
 * Class for algorithm for creating StyledString.
 */
public class MySqlOEDboStyledTextProvider extends OEDboStyledTextProvider implements ISubColumnVisitor {

  public void visit(final ISubColumn subColumn) {
    ss = new StyledString(DboNameFactory.createDisplayName(subColumn));
    ISubColumn.SubColumnType dataType = subColumn.getSubColumnType();
    String type = dataType.name();
    ss.append(new StringBuilder(" : ").append(type).toString(), StyledString.QUALIFIER_STYLER);
  }
}
