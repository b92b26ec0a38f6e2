/*
 * Source viewer for well-known-text geometry that colors numbers as literals and geometry
 * constructor names such as POINT or POLYGON with the routines color. configure builds its own
 * presentation reconciler, in which a rule-based scanner applies the number rule and then
 * GeometryWKTConstructorRule to the default content type.
 */
package com.raldaro.toad.ui.resultset.editor.geometry;

import com.raldaro.toad.ui.parser.SyntaxColorConstants;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.NumberRule;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.source.IOverviewRuler;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.jface.text.source.projection.ProjectionViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.editors.text.TextSourceViewerConfiguration;

public class GeometryWKTSourceViewer extends ProjectionViewer 
{

  private class GeometryWKTConstructorRule implements IRule 
  {
    /**
     * Constructor names are compared against the upper-cased scanned word, so matching ignores
     * case.
     */
    List<String> keywords = Arrays.asList("POINT","MULTIPOINT","LINESTRING","MULTILINESTRING","POLYGON","MULTIPOLYGON","GEOMETRYCOLLECTION");
    @Override
    public IToken evaluate(ICharacterScanner scanner) 
    {
      StringBuilder buff = new StringBuilder();
      // At end of input read returns -1, which cast to char is U+FFFF and not alphabetic, so both
      // the check and the loop stop there.
      char c = (char) scanner.read();
      if (Character.isAlphabetic(c))
      {
        do
        {
          buff.append(c);
          c = (char)scanner.read();
        }
        while (Character.isAlphabetic(c));
        
        if (keywords.contains(buff.toString().toUpperCase()))
        {
          // The loop has read one character past the word; unreading it leaves the token covering
          // just the word, e.g. in "Point(1 2)" the '(' is put back and "Point" is colored.
          scanner.unread();
          return new Token(new TextAttribute(JFaceResources.getColorRegistry().get(SyntaxColorConstants.ROUTINES.value())));
        }
      }
      // When the first character is not a letter, this puts it back so that other rules or the
      // default token can handle it.
      scanner.unread();
      return Token.UNDEFINED;
    }    
  }
  
  public GeometryWKTSourceViewer(Composite parent, IVerticalRuler ruler, IOverviewRuler overviewRuler,
    boolean showsAnnotationOverview, int styles)
  {
    super(parent, ruler, overviewRuler, showsAnnotationOverview, styles);
  }
  
  @Override
  public void configure(SourceViewerConfiguration configuration)
  {
    // The passed configuration is not used; the viewer is always configured with this anonymous
    // one.
    super.configure(new TextSourceViewerConfiguration()
    {
      public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer)
      {
        PresentationReconciler reconciler = new PresentationReconciler();

        RuleBasedScanner scanner = new RuleBasedScanner();

        IRule[] rules =
        {
          new NumberRule(new Token(new TextAttribute(JFaceResources.getColorRegistry().get(SyntaxColorConstants.LITERAL.value()))))
        , new GeometryWKTConstructorRule()
        };

        scanner.setRules(rules);

        // One damager-repairer serves as both damager and repairer for the default content type,
        // so edited regions are rescanned with the same rules.
        DefaultDamagerRepairer def = new DefaultDamagerRepairer(scanner);
        reconciler.setDamager(def, IDocument.DEFAULT_CONTENT_TYPE);
        reconciler.setRepairer(def, IDocument.DEFAULT_CONTENT_TYPE);
        reconciler.setDocumentPartitioning(getConfiguredDocumentPartitioning(sourceViewer));

        return reconciler;
      }
    });
  }
}
