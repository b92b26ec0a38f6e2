/*
 * Shows the specification of a package that has both a specification and a body. It is the mirror
 * of the body part: it registers itself in the parent Eclipse context under its own class and
 * reads the body part from that context. getStatements merges executable regions from both
 * editors. loadScript takes only the specification from the database object. The viewer's
 * read-only calculator uses the package-spec path.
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

public class EdbPackageSpecSourcePart extends PgSourcePart {

  private void addPositions(final List<IParseInfo> positions, final ITextParser textParser) {
    positions.addAll(textParser.getParseTree().getExecutableRegions());
  }

  /**
   * The order is the reverse of the body part's: this part's own regions come first, then the
   * body's. For example, one spec region and four body regions give a list of five starting with
   * the spec's. A missing body part or a null parser adds nothing.
   */
  public Collection<IParseInfo> getStatements() {
    final List<IParseInfo> positions = new ArrayList<>();

    Optional.ofNullable(getTextParser()).ifPresent(textParser -> addPositions(positions, textParser));

    Optional.ofNullable(part.getContext().getParent().get(EdbPackageBodySourcePart.class))
        .map(EdbPackageBodySourcePart::getTextParser)
        .ifPresent(textParser -> addPositions(positions, textParser));

    return positions;
  }

  public ITextParser getTextParser() {
    return sqlSourceViewer.getTextParser();
  }

  @Override
  protected void initPartContext(final IEclipseContext partContext) {
    super.initPartContext(partContext);
    // Storing the part in the parent context rather than its own makes it visible to the sibling
    // body part's lookup.
    partContext.getParent().set(EdbPackageSpecSourcePart.class, this);
  }

  @Override
  protected void initSourceViewer(final ITeeSourceViewer p_viewer) {
    super.initSourceViewer(p_viewer);
    p_viewer.setReadOnlyOffsetCalculator(new ReadOnlyOffsetCalculator(SourceReadOnlyXPath.PACKAGE_SPEC, p_viewer.getLanguage()));
  }

  @Override
  protected ISqlScript loadScript(final IDbo dbo) {
    // An object without a spec and body yields an empty SqlScript, never null.
    return OptionalInstance.of(dbo, IObjectWithSpecAndBody.class)
        .map(IObjectWithSpecAndBody::getSpecification)
        .map(super::loadScript)
        .orElseGet(SqlScript::new);
  }
}
