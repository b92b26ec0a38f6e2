/*
 * Shows the body of a package that has both a specification and a body. It registers itself in the
 * parent Eclipse context under its own class, and it finds the spec part registered there in the
 * same way. This lets the two sibling editors merge their executable regions. loadScript takes
 * only the body from the database object. The viewer gets a read-only calculator tied to the
 * package-body path.
 */
package com.raldaro.toad.edb.ui.detailbrowser.e4.parts;

import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IObjectWithSpecAndBody;
import com.raldaro.toad.postgre.ui.detailviewer.e4.parts.PgSourcePart;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.ui.parser.api.ITextParser;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.sqlviewer.ReadOnlyOffsetCalculator;
import com.raldaro.toad.ui.support.api.SourceReadOnlyXPath;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.eclipse.e4.core.contexts.IEclipseContext;

public class EdbPackageBodySourcePart extends PgSourcePart {

  private void addPositions(final List<IParseInfo> p_positions, final ITextParser p_textParser) {
    p_positions.addAll(p_textParser.getParseTree().getExecutableRegions());
  }

  /**
   * Spec regions come first, then body regions. For example, two spec regions and three body
   * regions give a list of five with the spec's two leading. A spec part that is not registered,
   * or a null parser, is skipped, so with neither the list is empty.
   */
  public Collection<IParseInfo> getStatements() {
    final List<IParseInfo> positions = new ArrayList<>();

    Optional.ofNullable(part.getContext().getParent().get(EdbPackageSpecSourcePart.class))
        .map(EdbPackageSpecSourcePart::getTextParser)
        .ifPresent(textParser -> addPositions(positions, textParser));

    Optional.ofNullable(getTextParser()).ifPresent(textParser -> addPositions(positions, textParser));

    return positions;
  }

  public ITextParser getTextParser() {
    return sqlSourceViewer.getTextParser();
  }

  @Override
  protected void initPartContext(final IEclipseContext partContext) {
    super.initPartContext(partContext);
    // The parent context is the one the spec part queries, so until this runs the spec part's
    // getStatements leaves out the body regions.
    partContext.getParent().set(EdbPackageBodySourcePart.class, this);
  }

  @Override
  protected void initSourceViewer(final ITeeSourceViewer p_viewer) {
    super.initSourceViewer(p_viewer);
    p_viewer.setReadOnlyOffsetCalculator(new ReadOnlyOffsetCalculator(SourceReadOnlyXPath.PACKAGE_BODY, p_viewer.getLanguage()));
  }

  @Override
  protected ISqlScript loadScript(final IDbo dbo) {
    // An object without a spec and body yields an empty SqlScript rather than null.
    return OptionalInstance.of(dbo, IObjectWithSpecAndBody.class)
        .map(IObjectWithSpecAndBody::getBody)
        .map(super::loadScript)
        .orElseGet(SqlScript::new);
  }
}
