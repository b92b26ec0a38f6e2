/*
 * A SQL editing viewer built on the JFace projection viewer. A text parser supplied by the
 * subclass is connected to the document, and its results drive several features: syntax and
 * precompile markers, folding regions, repainting, and occurrence highlighting on caret moves.
 * When the viewer is not standalone, a pluggable calculator defines a read-only prefix, and edits,
 * verify events and operations that touch it are refused. Custom text operations add quoting,
 * bracketing and case changes. The connector sets the parser language and registers the viewer as
 * a database model listener, whose collection events refresh open content-assist popups.
 * Construction order matters: context injection, then parser creation, then listeners, then init,
 * which sets the document and connector and calls configure.
 */
package com.raldaro.toad.ui.sqlviewer;

import com.google.common.base.CharMatcher;
import com.raldaro.toad.core.DbModelEvent;
import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.precompile.IPrecompileErrorsCheckModule;
import com.raldaro.toad.core.precompile.PreCompileErrorsCheckJob;
import com.raldaro.toad.model.ICompileError;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.events.CollectionEvent;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.prefs.EdgePreferencesStore;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IMessageInfo;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.qp5.IParseTree;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.compound.IMultiToken;
import com.raldaro.toad.qp5.impl.PositionInfo;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.actions.ContextMenuListener;
import com.raldaro.toad.ui.contentassist.SqlContentAssistant;
import com.raldaro.toad.ui.contentassist.computer.CompletionProcessor;
import com.raldaro.toad.ui.dialogs.SheetProgressMonitorDialog;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.handlers.OpenModelDefinitionDetailRunnable;
import com.raldaro.toad.ui.listeners.BracketsSelectionListener;
import com.raldaro.toad.ui.parser.api.ISqlParser;
import com.raldaro.toad.ui.parser.api.ITextParser;
import com.raldaro.toad.ui.parser.api.TextParserListener;
import com.raldaro.toad.ui.refactoring.RefactoringService;
import com.raldaro.toad.ui.sourceviewer.TextParserAdapter;
import com.raldaro.toad.ui.sourceviewer.api.IReadOnlyOffsetCalculator;
import com.raldaro.toad.ui.sourceviewer.api.ISetTextListener;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.sourceviewer.api.ITextOperationExecutedListener;
import com.raldaro.toad.ui.sqlviewer.quickfix.QuickFixSupport;
import com.raldaro.toad.ui.util.BindVariablesHelper;
import com.raldaro.toad.ui.util.IMarkerViewerManager;
import com.raldaro.toad.ui.util.MarkerViewerManager;
import com.raldaro.toad.ui.util.colors.CommonColorRegistry;
import com.raldaro.toad.ui.util.properties.PropertyChangeAdapter;
import com.raldaro.toad.util.functions.OptionalInstance;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.CursorLinePainter;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IBlockTextSelection;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.IEventConsumer;
import org.eclipse.jface.text.IFindReplaceTarget;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.JFaceTextUtil;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.TextEvent;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.quickassist.IQuickAssistAssistant;
import org.eclipse.jface.text.source.AnnotationRulerColumn;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.text.source.IAnnotationAccess;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.jface.text.source.IOverviewRuler;
import org.eclipse.jface.text.source.ISharedTextColors;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.jface.text.source.LineNumberRulerColumn;
import org.eclipse.jface.text.source.OverviewRuler;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.jface.text.source.projection.ProjectionAnnotationModel;
import org.eclipse.jface.text.source.projection.ProjectionSupport;
import org.eclipse.jface.text.source.projection.ProjectionViewer;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CaretEvent;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TypedListener;
import org.eclipse.ui.editors.text.EditorsUI;
import org.eclipse.ui.texteditor.AnnotationPreference;
import org.eclipse.ui.texteditor.DefaultMarkerAnnotationAccess;
import org.eclipse.ui.texteditor.MarkerAnnotationPreferences;
import org.eclipse.ui.texteditor.SourceViewerDecorationSupport;

/**
 * Subclasses supply the parser and the viewer configuration through createTextParser and
 * createSourceViewerConfiguration. Both are called from this class's constructor, so under Java
 * rules they run before any subclass field initializers or constructor body and must not rely on
 * subclass state.
 */
public abstract class AbstractSourceViewer extends ProjectionViewer implements ITeeSourceViewer
{
  /**
   * Preference keys handed to the decoration support for the cursor-line and print-margin
   * painters; CURRENT_LINE_COLOR is also read directly by installCurrentLineBackgroundPainter.
   */
  private static final String CURRENT_LINE = "currentLine";
  private static final String CURRENT_LINE_COLOR = "currentLineColor";
  private static final String EDITOR_FONT = "com.raldaro.toad.theme.editorFont";
  private static final String PRINT_MARGIN = "printMargin";
  private static final String PRINT_MARGIN_COLOR = "printMarginColor";
  private static final String PRINT_MARGIN_COLUMN = "printMarginColumn";
  /**
   * Pixel width shared by the annotation ruler column and the overview ruler.
   */
  private static final int VERTICAL_RULER_WIDTH = 12;

  /**
   * When false, updateLineNumberRuler never adds or removes the line number column, whatever the
   * preference says.
   */
  private boolean addLineNumberColumn;
  /**
   * Starts as the empty connector rather than null, so the first setConnector call and
   * handleDispose have an object to call getModel on.
   */
  private IConnector cn = EmptyConnector.getInstance();
  /**
   * Kept so that setEventConsumer can fall back to it when a caller passes null while the viewer
   * is not standalone.
   */
  private IEventConsumer consumer;
  private boolean customContentAssist = false;
  /**
   * Attached to whichever document is the current input in fireInputDocumentChanged, and detached
   * from the previous one. It gives the marker manager the full text before each change and then
   * the change's offset, length and new text, so compile markers can follow edits.
   */
  private final IDocumentListener documentModifiedListener = new IDocumentListener()
  {
    @Override
    public void documentAboutToBeChanged(DocumentEvent event)
    {
      try
      {
        // The snapshot must be taken in documentAboutToBeChanged, because the text is already
        // replaced by the time documentChanged runs.
        getMarkerManager().setPreviousSource(event.getDocument().get(0, event.getDocument().getLength()));
      }
      catch (BadLocationException e)
      {
        e.printStackTrace();
      }
    }

    @Override
    public void documentChanged(DocumentEvent event)
    {
      getMarkerManager().updateCompileMarkers(event.getOffset(), event.getLength(), event.getText());
    }
  };

  /**
   * Created by installOccurrencesMarking during construction; caretMovedAction starts it and
   * clears its annotations.
   */
  private AbstractFindSqlOccurrencesJob findSqlOccurrencesJob;
  /**
   * Reacts only to changes of the EDITOR_FONT key. It is added to the font registry in the
   * constructor and removed in handleDispose.
   */
  private final IPropertyChangeListener fontChangeListener = new PropertyChangeAdapter(EDITOR_FONT, event -> setFont());

  private SourceViewerDecorationSupport fSourceViewerDecorationSupport;
  /**
   * Defaults to true, which makes isInsideReadOnlyBlock report no read-only region until
   * setStandAlone(false) is called.
   */
  private boolean isStandAlone = true;

  /**
   * Filled by ContextInjectionFactory.inject in the constructor, which runs before the constructor
   * adds the font listener to it.
   */
  @Inject
  private FontRegistry jfaceFontRegistry;
  /**
   * The three lastOccurred fields record what the occurrence job was last started for, so
   * caretMovedAction can skip a restart when the caret stays on the same symbol.
   * nullLastOccurrences clears all three together.
   */
  private IToken lastOccuredToken;
  private ModelDefinition lastOccurredModelDefinition = null;
  private Collection<PositionInfo> lastOccurredReferences;
  private LineNumberRulerColumn lineNumberColumn;
  /**
   * Maps each collection still loading to whether content assist should reopen its proposals when
   * that collection finishes. It is replaced by setLoadingCollections and drained by modelChanged.
   */
  private final Map<IDboCollection<?>, Boolean> loadingCollections = new HashMap<>();

  protected final MarkerViewerManager markerManager;
  protected SqlOverviewRulerWrapper overviewRulerWrapper;
  private final IDocumentPartitioner partitioner;
  /**
   * Modules added to every precompile job built by getPreCompileJob.
   */
  private final List<IPrecompileErrorsCheckModule> preCompileModules = new ArrayList<>();
  private final IPropertyChangeListener preferenceChangeListener;
  private ProjectionSupport projectionSupport;
  /**
   * The default returns 0 for any script, which isInsideReadOnlyBlock treats as having no
   * read-only prefix.
   */
  private IReadOnlyOffsetCalculator readOnlyCalculator = script -> 0;
  /**
   * Injected during the constructor's inject call and then handed to the RenameController in
   * postConstruct.
   */
  @Inject
  private RefactoringService refactoringService;

  /**
   * Stays null until postConstruct runs. canRenameToken and renameToken dereference it without a
   * check.
   */
  private RenameController renameController = null;
  private final List<ISetTextListener> setTextListeners = new ArrayList<>();
  private boolean showLineNumbers;
  /**
   * Set to null in handleDispose. Methods that may still be reached afterwards, such as
   * addParserListener and textChanged, check for null first.
   */
  protected ITextParser sqlTextParser = null;

  // override defaut logic if we need to
  private Boolean syntaxCheckEnabled = null;

  /**
   * A HashSet, so adding the same listener twice registers it once, and notification order is
   * unspecified.
   */
  HashSet<ITextOperationExecutedListener> textOperationExecutedListeners = new HashSet<>();

  /**
   * Scheduled with the caret's token when the caret lands on an identifier or alias.
   */
  private final QuickDocChangeJob quickDocChangeJob;

  /**
   * Static because it is evaluated inside the super(...) argument list, before any instance state
   * exists. The wrapper's ruler is created lazily on this first call.
   */
  private static IOverviewRuler overViewruler(boolean showOverviewRuler, SqlOverviewRulerWrapper overviewRulerWrapper)
  {
    return showOverviewRuler ? overviewRulerWrapper.getOverviewRuler() : null;
  }

  /**
   * Tells the projection viewer to show the annotation overview when either ruler is requested;
   * only the case with both flags false gives false.
   */
  private static boolean showsAnnotationOverview(boolean showVerticalRuler, boolean showOverviewRuler)
  {
    if (!showVerticalRuler && !showOverviewRuler)
    {
      return false;
    }

    return true;
  }

  /**
   * A composite ruler with zero gap between columns; the annotation and line-number columns are
   * added to it later in init.
   */
  private static IVerticalRuler verticalRuler(boolean showVerticalRuler)
  {
    return showVerticalRuler ? new CompositeRuler(0) : null;
  }

  /**
   * The hover is assigned after the delegated constructor, including its init and configure steps,
   * has finished, so it replaces whatever configure stored in fAnnotationHover.
   */
  public AbstractSourceViewer(Composite parent, boolean showVerticalRuler, boolean showOverviewRuler, boolean addLineNumberColumn,
      SqlOverviewRulerWrapper overviewRulerWrapper, int style, IConnector cn, IAnnotationHover annotationHover, IEclipseContext context)
  {
    this(parent, showVerticalRuler, showOverviewRuler, addLineNumberColumn, overviewRulerWrapper, style, cn, context);

    fAnnotationHover = annotationHover;
  }

  public AbstractSourceViewer(Composite parent, boolean showVerticalRuler, boolean showOverviewRuler, boolean addLineNumberColumn,
      SqlOverviewRulerWrapper overviewRulerWrapper, int style, IConnector cn, IEclipseContext context)
  {
    // Ruler choices must be computed by static helpers here, because instance methods and fields
    // cannot be used before the superclass constructor returns.
    super(parent, verticalRuler(showVerticalRuler), overViewruler(showOverviewRuler, overviewRulerWrapper),
        showsAnnotationOverview(showVerticalRuler, showOverviewRuler), style);
    // Injection must come first: jfaceFontRegistry is used a few steps below. The E4 inject call
    // also runs the @PostConstruct method, which builds the rename controller.
    ContextInjectionFactory.inject(this, context);
    // The parser has to exist before the listener registrations below, because addParserListener
    // silently ignores calls while the parser is null.
    sqlTextParser = createTextParser();
    partitioner = createPartitioner();
    markerManager = new MarkerViewerManager(this);
    preferenceChangeListener = this::handlePropertyChangeEvent;
    EdgePreferencesStore.getInstance().addPropertyChangeListener(preferenceChangeListener);
    addParserListener(new ASCIICheckParserListener());
    // On every scroll, the parser is given the new visible character range.
    addViewportListener(verticalOffset -> sqlTextParser.visibleTextChanged(getVisibleContentStartOffset(), getVisibleContentEndOffset()));
    installAnnotationProcess();
    addTextListener(this::textChanged);
    getTextWidget().addMouseListener(new BracketsSelectionListener(this));
    installOccurrencesMarking();
    jfaceFontRegistry.addListener(fontChangeListener);
    setFont();
    quickDocChangeJob = new QuickDocChangeJob(this);
    // Runs last because it sets the document and the connector, and the connector needs the parser
    // for its language check. It also calls configure with the subclass's configuration.
    init(showVerticalRuler, addLineNumberColumn, overviewRulerWrapper, cn);
  }

  /**
   * The quick-assist assistant is taken from the configuration and used without a null check. It
   * is passed to the annotation access before it is installed, and quick-fix support is added only
   * after the superclass has configured the viewer.
   */
  @Override
  public void configure(SourceViewerConfiguration configuration)
  {
    super.configure(configuration);
    IQuickAssistAssistant quickAssistAssistant = configuration.getQuickAssistAssistant(this);
    installOverviewRullerWrapperQuickAssistant(quickAssistAssistant);
    quickAssistAssistant.install(this);
    installQuickFixSupport();
  }

  /**
   * The column registers every annotation type from the wrapper's marker preferences, plus the
   * generic unknown type, so annotations of types without a preference still get drawn.
   */
  private void addAnnotationVerticalRulerColumn()
  {
    AnnotationRulerColumn column = new AnnotationRulerColumn(getVisualAnnotationModel(), VERTICAL_RULER_WIDTH,
        overviewRulerWrapper.getAnnotationAccess());

    Iterator<AnnotationPreference> e = overviewRulerWrapper.getAnnotationPreferences().getAnnotationPreferences().iterator();
    while (e.hasNext())
    {
      AnnotationPreference preference = e.next();
      column.addAnnotationType(preference.getAnnotationType());
    }
    column.addAnnotationType("org.eclipse.text.annotation.unknown");
    addVerticalRulerColumn(column);
  }

  /**
   * Calls made while the parser is null are dropped without notice.
   */
  public void addParserListener(TextParserListener syntaxCheckListener)
  {
    if (sqlTextParser != null)
    {
      sqlTextParser.addParserListener(syntaxCheckListener);
    }
  }

  public void addPreCompileErrorsModuleCheck(IPrecompileErrorsCheckModule module)
  {
    preCompileModules.add(module);
  }

  public void addSetTextListener(ISetTextListener setTextListener)
  {
    if (setTextListener != null)
    {
      setTextListeners.add(setTextListener);
    }
  }

  public void addTextOperationExecutedListener(ITextOperationExecutedListener listener)
  {
    textOperationExecutedListeners.add(listener);
  }

  /**
   * The parser language changes only for a real connector whose language differs from the current
   * one. The current visible range is passed along with the new language.
   */
  protected void afterSetConnector()
  {
    if ((cn != EmptyConnector.getInstance()) && (sqlTextParser.getLanguage() != cn.getLanguage()))
    {
      sqlTextParser.setLanguge(cn.getLanguage(), getVisibleContentStartOffset(), getVisibleContentEndOffset());
    }
  }

  /**
   * Extends the superclass rules with read-only checks and with the custom operation codes 52 to
   * 58 that doOperation handles.
   */
  @Override
  public boolean canDoOperation(int operation)
  {
    StyledText textWidget = getTextWidget();
    String selectionText = textWidget.getSelectionText();
    final Point selectedRange = getSelectedRange();
    // Both ends of the selection are tested. For example, offset 10 with length 5 checks offsets
    // 10 and 15, so a selection that only starts or only ends inside the prefix still blocks
    // editing.
    final boolean isNotInReadOnlyBlock = !isInsideReadOnlyBlock(selectedRange.x) && !isInsideReadOnlyBlock(selectedRange.x + selectedRange.y);

    switch (operation)
    {
    case CUT:
    case PASTE:
    case SHIFT_RIGHT:
    case SHIFT_LEFT:
    case PREFIX:
    case STRIP_PREFIX:
    case FORMAT:
    case 57: // upper case
    case 58: // lower case
      return isNotInReadOnlyBlock;
    case DELETE:
      // DELETE is enabled whenever the caret is not at the very end of the widget text.
      return (textWidget.getText().length() != textWidget.getCaretOffset());
    case 52: // quote
    case 53: // quote as literal
      if (!isNotInReadOnlyBlock)
        return false;
      if (selectionText.length() > 0)
        return true;

      // Without a selection, quoting needs a token under the caret; the full parse info at the
      // caret offset is queried for it.
      int caretOffset = textWidget.getCaretOffset();
      IToken tokenAt = getTextParser().getFullParseInfo(caretOffset).getTokenAt(caretOffset);
      if (tokenAt != null)
        return true;

      return false;
    case 54: // round brackets
    case 55: // curly brackets
    case 56: // square brackets
      // Bracketing wraps the selection, so an empty selection disables these operations.
      return isNotInReadOnlyBlock && selectionText.length() > 0;
    default:
      return super.canDoOperation(operation);
    }
  }

  /**
   * Used as the guard for openDbo. Texts longer than 50000 characters are refused outright, and
   * only identifier or alias tokens that carry a model-definition attribute qualify. An identifier
   * or alias without that attribute falls through to the default case and gets false.
   */
  public boolean canOpenDbo()
  {
    String text = getTextWidget().getText();
    if (text.length() > 50000)
    {
      return false;
    }

    IToken token = getTokenOnCaret();
    if (token == null)
    {
      return false;
    }

    switch (token.getCategory())
    {
    case IDENTIFIER:
    case ALIAS:
      if (token.getAttribute("model-definition") != null)
      {
        return true;
      }
    default:
      return false;
    }
  }

  /**
   * Depends on postConstruct having created the controller.
   */
  public boolean canRenameToken()
  {
    return renameController.canRename();
  }

  /**
   * Decides on each caret move whether occurrence marking must restart. Every chunk's tokens are
   * scanned in order, and the first token whose containsLeft accepts the caret offset is used;
   * with no token, existing occurrence annotations and the remembered state are cleared.
   */
  protected void caretMovedAction(CaretEvent event)
  {
    IToken token = null;
    for (IChunkInfo chunk : getTextParser().getParseTree().getChunks())
    {
      for (IToken tk : chunk.getTokens())
      {
        if (tk.containsLeft(event.caretOffset))
        {
          token = tk;
          break;
        }
      }
      if (token != null)
      {
        break;
      }
    }
    if (token == null)
    {
      findSqlOccurrencesJob.removeOccurrenceAnnotations();
      nullLastOccurrences();
      return;
    }
    // An identity comparison: staying inside the same token object causes no work.
    if (token == lastOccuredToken)
    {
      return;
    }

    // The previous token's text must be read before lastOccuredToken is overwritten, because the
    // TYPE case compares against it.
    String lastTokenText = lastOccuredToken == null ? null : lastOccuredToken.getText();
    lastOccuredToken = token;
    switch (token.getCategory())
    {
    // Quick documentation is scheduled for every identifier, but occurrences restart only when the
    // model definition changes. Moving between two identifiers that resolve to an equal
    // ModelDefinition keeps the current annotations.
    case IDENTIFIER:
      quickDocChangeJob.doSchedule(token);

      ModelDefinition md = (ModelDefinition) token.getAttribute("model-definition");

      if (Objects.equals(md, lastOccurredModelDefinition))
      {
        return;
      }
      nullLastOccurrences();
      lastOccurredModelDefinition = md;
      break;

    // The comparison ignores case. Moving from "varchar2" to "VARCHAR2" keeps the annotations;
    // moving to "NUMBER" restarts the job.
    case TYPE:
      if (token.getText().equalsIgnoreCase(lastTokenText))
      {
        return;
      }
      nullLastOccurrences();
      break;

    // Aliases are matched by their "references-of" collection; equal collections mean the same
    // alias, so nothing is restarted.
    case ALIAS:
      quickDocChangeJob.doSchedule(token);
      Collection<PositionInfo> refs = (Collection<PositionInfo>) token.getAttribute("references-of");

      if (Objects.equals(refs, lastOccurredReferences))
      {
        return;
      }
      nullLastOccurrences();
      lastOccurredReferences = refs;
      break;

    default:
      findSqlOccurrencesJob.removeOccurrenceAnnotations();
      nullLastOccurrences();
      return;
    }

    // Reached only when the symbol changed: old annotations are removed before the job starts
    // again.
    findSqlOccurrencesJob.removeOccurrenceAnnotations();
    findSqlOccurrencesJob.start();
  }

  /**
   * Changes the case of the selection. getCoveredRanges yields one region per line for a block
   * selection. With more than one region, the changes form one compound change so that a single
   * undo reverts them.
   */
  private void caseOperation(boolean upper)
  {
    ITextSelection selection = (ITextSelection) getSelectionProvider().getSelection();
    IDocument document = getDocument();
    int adjustment = 0;
    try
    {
      if (JFaceTextUtil.isEmpty(this, selection))
      {
        return;
      }
      IRegion[] ranges = JFaceTextUtil.getCoveredRanges(this, selection);
      if (ranges.length > 1)
      {
        getRewriteTarget().beginCompoundChange();
      }
      for (IRegion region : ranges)
      {
        String target = document.get(region.getOffset(), region.getLength());
        String replacement = upper ? target.toUpperCase() : target.toLowerCase();
        if (!target.equals(replacement))
        {
          document.replace(region.getOffset(), region.getLength(), replacement);
          // Case conversion can change the length of a string: "straße".toUpperCase() gives
          // "STRASSE", one character longer. The difference is stored here and applied to the
          // restored selection length.
          adjustment = replacement.length() - target.length();
        }
      }
      if (ranges.length > 1)
      {
        getRewriteTarget().endCompoundChange();
      }
    }
    catch (BadLocationException e)
    {
      return;
    }
    // A plain selection is re-applied with the adjusted length; a block selection is restored as
    // it was.
    if (!(selection instanceof IBlockTextSelection))
    {
      setSelectedRange(selection.getOffset(), selection.getLength() + adjustment);
    }
    else
    {
      getSelectionProvider().setSelection(selection);
    }
    getTextWidget().showSelection();
  }

  /**
   * Every marker annotation preference of the wrapper is copied into the decoration support, along
   * with the painter keys declared at the top of the class.
   */
  protected void configureSourceViewerDecorationSupport(SourceViewerDecorationSupport support)
  {
    Iterator<AnnotationPreference> e = overviewRulerWrapper.fAnnotationPreferences.getAnnotationPreferences().iterator();
    while (e.hasNext())
    {
      support.setAnnotationPreference(e.next());
    }
    support.setCursorLinePainterPreferenceKeys(CURRENT_LINE, CURRENT_LINE_COLOR);
    support.setMarginPainterPreferenceKeys(PRINT_MARGIN, PRINT_MARGIN_COLOR, PRINT_MARGIN_COLUMN);
  }

  protected AbstractFindSqlOccurrencesJob createFindSqlOccurrencesJob(ITeeSourceViewer viewer)
  {
    return new FindSqlOccurrencesJob(viewer);
  }

  /**
   * The parse tree's regions are passed as a read-only view.
   */
  protected void createFolding(IParseTree tree)
  {
    markerManager.manageChunkAnnotations(Collections.unmodifiableSet(tree.getRegions()));
  }

  private IDocumentPartitioner createPartitioner()
  {
    return null;
  }

  /**
   * Called from init during construction, before subclass fields are initialized.
   */
  public abstract SourceViewerConfiguration createSourceViewerConfiguration();

  /**
   * Called from the constructor before any listener is registered.
   */
  protected abstract ITextParser createTextParser();

  /**
   * The CUT case has no break after its read-only check. When the selection start lies outside the
   * read-only prefix, it falls into the default case and the superclass performs the cut.
   */
  @Override
  public void doOperation(int operation)
  {
    String selectionText = getTextWidget().getSelectionText();
    switch (operation)
    {
    case CUT:
      if (isInsideReadOnlyBlock(getSelectedRange().x))
        break;

    default:
      super.doOperation(operation);
      break;
    case PASTE:
      // When bind variables are supported, the clipboard text is converted before pasting; see
      // replaceBindVariablesAndPaste.
      if (supportsBindVariables())
      {
        replaceBindVariablesAndPaste(operation);
      }
      else
      {
        super.doOperation(operation);
      }
      break;

    case CONTENTASSIST_PROPOSALS:
      // Proposals open only when content assist is enabled in the preferences; otherwise the
      // request is dropped.
      if (EdgePreferences.getInstance().isCAEnabled())
      {
        super.doOperation(operation);
      }
      break;

    case 52: // quote
    case 53: // quote as literal
      // The connector's text helper decides the quoting syntax. Operation 52 uses makeQuoted and
      // 53 uses makeQuotedLiteral.
      ITextHelper textHelper = getConnector().getTextHelper();

      if (selectionText.length() > 0)
      {
        replaceText(operation == 52 ? textHelper.makeQuoted(selectionText) : textHelper.makeQuotedLiteral(selectionText));
      }
      else
      {
        // With no selection, the token at the caret is replaced instead. For a compound token, the
        // inner token containing the caret is chosen, so only that part gets quoted.
        IToken tk = getTextParser().getFullParseInfo(getTextWidget().getCaretOffset()).getTokenAt(getTextWidget().getCaretOffset());
        if (tk instanceof IMultiToken)
        {
          for (IToken t : ((IMultiToken) tk).getTokens())
          {
            if (t.contains(getTextWidget().getCaretOffset()))
            {
              tk = t;
              break;
            }
          }
        }

        if (tk != null)
        {
          // The quoted text replaces exactly the token's offset and size, and replaceText then
          // selects the result.
          replaceText(
              operation == 52 ? textHelper.makeQuoted(tk.getText()) : textHelper.makeQuotedLiteral(tk.getText()),
              new Point(tk.getOffset(), tk.getSize()));
        }
      }
      break;

    case 54: // round brackets
      // For example, selecting a+b gives (a+b), and the whole bracketed text becomes the new
      // selection. With an empty selection the result would be (), but canDoOperation disables the
      // operation in that case.
      String roundBracketizedText = new StringBuilder("(").append(selectionText).append(")").toString();
      replaceText(roundBracketizedText, getTextWidget().getSelectionRange());
      break;

    case 55: // curly brackets
      String curlyBracketizedText = new StringBuilder("{").append(selectionText).append("}").toString();
      replaceText(curlyBracketizedText, getTextWidget().getSelectionRange());
      break;

    case 56: // square brackets
      String bracketizedText = new StringBuilder("[").append(selectionText).append("]").toString();
      replaceText(bracketizedText, getTextWidget().getSelectionRange());
      break;

    case 57: // upper case
      caseOperation(true);
      break;

    case 58: // lower case
      caseOperation(false);
      break;
    }
  }

  /**
   * Moves the partitioner, the parser and the modification listener from the old input document to
   * the new one. Disconnecting before connecting keeps the parser from following two documents at
   * once.
   */
  protected void fireInputDocumentChanged(IDocument oldInput, IDocument newInput)
  {
    if (oldInput != null)
    {
      if (partitioner != null)
      {
        partitioner.disconnect();
      }

      if (sqlTextParser != null)
      {
        sqlTextParser.disconnect();
      }

      oldInput.removeDocumentListener(documentModifiedListener);
    }

    if (newInput != null)
    {
      newInput.addDocumentListener(documentModifiedListener);
      if (partitioner != null)
      {
        partitioner.connect(newInput);
      }

      if (sqlTextParser != null)
      {
        sqlTextParser.connect(newInput);
      }

      // Automatic content-assist popups are turned off when a non-empty document is loaded.
      if (!Str.isEmpty(newInput.get()) && fContentAssistant instanceof SqlContentAssistant)
      {
        ((SqlContentAssistant) fContentAssistant).setAutoActivation(false);
      }
    }
  }

  protected void fireSetTextListeners(String text)
  {
    for (ISetTextListener l : setTextListeners)
    {
      l.textSet(text);
    }
  }

  /**
   * Trailing semicolons are removed with Str.rtrim before the parser formats the text. Null or
   * empty text is returned unchanged.
   */
  protected String formatText(String text)
  {
    if (!Str.isEmpty(text))
    {
      return getTextParser().format(Str.rtrim(text, ';'));
    }

    return text;
  }

  /**
   * Answers only the vertical ruler and find/replace target adapters; any other class gives null.
   */
  public Object getAdapter(Class adapter)
  {
    if (adapter == IVerticalRulerInfo.class)
    {
      return getVerticalRuler();
    }
    else if (adapter == IFindReplaceTarget.class)
    {
      return getFindReplaceTarget();
    }

    return null;
  }

  public int getCaretOffset()
  {
    return getTextWidget().getCaretOffset();
  }

  /**
   * Used by shift when commenting or uncommenting lines.
   */
  public String getCommentPrefix()
  {
    return "--";
  }

  @Override
  public IConnector getConnector()
  {
    return cn;
  }

  public IContentAssistant getContentAssistant()
  {
    return fContentAssistant;
  }

  protected AbstractFindSqlOccurrencesJob getFindSqlOccurrencesJob()
  {
    return this.findSqlOccurrencesJob;
  }

  @Override
  public Language getLanguage()
  {
    return getTextParser().getLanguage();
  }

  @Override
  public IMarkerViewerManager getMarkerManager()
  {
    return markerManager;
  }

  /**
   * Tabs are first expanded to the widget's tab width. If the spacesForTabs preference is off,
   * each run of tabWidth spaces becomes a tab again. With tab width 4, "\t  " expands to six
   * spaces and then comes back as "\t" followed by two spaces.
   */
  @Override
  public String getNormalizedIndent(String leadingSpaces)
  {
    int tabWidth = getTextWidget().getTabs();
    final String indent = Str.replaceTabsBySpace(leadingSpaces, tabWidth);
    final boolean useSpaces = EdgePreferencesStore.getInstance().getBoolean("spacesForTabs");
    return useSpaces ? indent : indent.replaceAll(" {" + tabWidth + "}", "\t");
  }

  protected List<IPrecompileErrorsCheckModule> getPrecompileErrorsCheckModules()
  {
    // Override this method to add a common precomplie/semantic modules,
    // these module are always present when queiring for precompile result
    // For Conditional or client specific modules use
    // PreCompileErrorsCheckJob::addModules
    return preCompileModules;
  }

  /**
   * A new job is built on each call from the parser's current tree, or from the empty tree when
   * the parser is gone.
   */
  private PreCompileErrorsCheckJob getPreCompileJob()
  {
    final ITextParser parser = getTextParser();
    IParseTree tree = IParseTree.EMPTY;
    if (parser != null)
    {
      tree = parser.getParseTree();
    }
    final PreCompileErrorsCheckJob preCompileJob = new PreCompileErrorsCheckJob(tree);
    preCompileJob.addModules(getPrecompileErrorsCheckModules());
    return preCompileJob;
  }

  public IPresentationReconciler getPresentationReconciler()
  {
    return fPresentationReconciler;
  }

  /**
   * Computed from the current widget text on every call, so the prefix length can follow text
   * changes.
   */
  @Override
  public int getReadOnlyOffset()
  {
    String script = getTextWidget().getText();
    return readOnlyCalculator.getReadOnlyOffset(script);
  }

  public final IVerticalRuler getRuler()
  {
    return getVerticalRuler();
  }

  /**
   * Created and configured only on the first call; later calls return the same instance, which
   * handleDispose disposes.
   */
  protected SourceViewerDecorationSupport getSourceViewerDecorationSupport()
  {
    if (fSourceViewerDecorationSupport == null)
    {
      fSourceViewerDecorationSupport = new SourceViewerDecorationSupport(this, overviewRulerWrapper.getOverviewRuler(),
          overviewRulerWrapper.getAnnotationAccess(), overviewRulerWrapper.getSharedColors());
      configureSourceViewerDecorationSupport(fSourceViewerDecorationSupport);
    }

    return fSourceViewerDecorationSupport;
  }

  /**
   * A new adapter is wrapped around the current parser on each call.
   */
  public ISqlParser getSqlParser()
  {
    return new TextParserAdapter(getTextParser());
  }

  public StyledText getStyledText()
  {
    return super.getTextWidget();
  }

  @Override
  public ITextParser getTextParser()
  {
    return sqlTextParser;
  }

  private IToken getTokenOnCaret()
  {
    int caretOffset = getTextWidget().getCaretOffset();
    return getTextParser().getParseTree().getTokenAtOffset(caretOffset);
  }

  private int getVisibleContentEndOffset()
  {
    AtomicInteger res = new AtomicInteger(0);
    E4Services.getUISynchronize().syncExec(() -> {
      Point size = getStyledText().getSize();
      int verticalOffset = getStyledText().getTopPixel();
      int endLine = (verticalOffset + size.y) / getStyledText().getLineHeight();
      res.set(endLine >= getStyledText().getLineCount() ? getStyledText().getText().length() : getStyledText().getOffsetAtLine(endLine));
    });

    return res.get();
  }

  private int getVisibleContentStartOffset()
  {
    AtomicInteger res = new AtomicInteger(0);
    E4Services.getUISynchronize().syncExec(() -> {
      int verticalOffset = getStyledText().getTopPixel();
      int startLine = verticalOffset / getStyledText().getLineHeight();
      res.set(getStyledText().getOffsetAtLine(startLine >= getStyledText().getLineCount() ? getStyledText().getLineCount() - 1 : startLine));
    });

    return res.get();
  }

  /**
   * Listeners are removed before the parser is disposed and set to null, so later callbacks find
   * no parser and skip their work.
   */
  @Override
  protected void handleDispose()
  {
    if (preferenceChangeListener != null)
    {
      EdgePreferencesStore.getInstance().removePropertyChangeListener(preferenceChangeListener);
    }

    if (cn.getModel() != null)
    {
      cn.getModel().removeDbModelListener(this);
    }

    if (projectionSupport != null)
    {
      projectionSupport.dispose();
    }

    if (fSourceViewerDecorationSupport != null)
    {
      fSourceViewerDecorationSupport.dispose();
    }

    nullLastOccurrences();
    jfaceFontRegistry.removeListener(fontChangeListener);
    sqlTextParser.dispose();
    sqlTextParser = null;
    super.handleDispose();
  }

  private void handlePropertyChangeEvent(PropertyChangeEvent event)
  {
    String key = event.getProperty();
    if (key.equals("lineNumberRuler"))
    {
      // The ruler is rebuilt only when the preference differs from the state cached in
      // showLineNumbers. A colour change always rebuilds it so the new colour is applied.
      boolean showLineNumbersPreference = isShowLineNumbers();
      if (showLineNumbersPreference != showLineNumbers)
      {
        updateLineNumberRuler();
      }
    }
    else if (key.equals("lineNumberColor"))
    {
      updateLineNumberRuler();
    }
    else if (key.equals("com.raldaro.toad.parserSettings") || key.equals("syntaxHighlighting"))
    {
      // Parser settings and syntax-highlighting changes make the parser re-evaluate its strategy.
      sqlTextParser.parseStrategyChanged();
    }
  }

  @Override
  protected void handleVerifyEvent(VerifyEvent e)
  {
    Point selection = getSelectedRange();
    // Any keyboard change is blocked when the start or end of the selection lies in the read-only
    // prefix.
    if (isInsideReadOnlyBlock(selection.x) || isInsideReadOnlyBlock(selection.x + selection.y))
    {
      e.doit = false;
      return;
    }

    super.handleVerifyEvent(e);
  }

  /**
   * Order matters here. The document and projection annotation model must exist before ruler
   * columns and folding are installed. The connector is set before configure, so the configuration
   * sees the final language. Decoration support is installed before projection is enabled.
   */
  private void init(boolean showVerticalRuler, boolean addLineNumberColumn, SqlOverviewRulerWrapper overviewRulerWrapper, IConnector cn)
  {
    this.addLineNumberColumn = addLineNumberColumn;
    this.overviewRulerWrapper = overviewRulerWrapper;
    this.setDocument(new Document(), new ProjectionAnnotationModel());
    if (showVerticalRuler)
    {
      addAnnotationVerticalRulerColumn();
      showLineNumbers = isShowLineNumbers();
      updateLineNumberRuler();
    }
    setConnector(cn);
    configure(createSourceViewerConfiguration());
    installProjectionSupport(overviewRulerWrapper);
    getSourceViewerDecorationSupport().install(EditorsUI.getPreferenceStore());
    enableProjection();
    // Tab with a selection indents the selected lines and Shift+Tab unindents them. With any other
    // modifier, the key is swallowed and nothing happens.
    appendVerifyKeyListener((VerifyEvent event) -> {
      if (event.keyCode == SWT.TAB && getTextWidget().isTextSelected())
      {
        event.doit = false;
        if (event.stateMask == SWT.NONE)
        {
          doOperation(ITextOperationTarget.SHIFT_RIGHT);
        }
        else if (event.stateMask == SWT.SHIFT)
        {
          doOperation(ITextOperationTarget.SHIFT_LEFT);
        }
      }
    });
  }

  /**
   * Parser callbacks may arrive off the UI thread, so presentation and marker work is posted with
   * asyncExec. Folding from unitsParsed is handed straight to createFolding without that hop.
   */
  private void installAnnotationProcess()
  {
    addParserListener(new com.raldaro.toad.ui.parser.TextParserAdapter()
    {
      @Override
      public void syntaxCheckFinished(List<IMessageInfo> messages, Set<IParseInfo> positions)
      {
        E4Services.getUISynchronize().asyncExec(() -> {
          invalidateTextPresentation();
          if (isSyntaxCheckEnabled())
            markerManager.manageSyntaxMarkers(messages);

          // Precompile checks are scheduled after every syntax check, even when syntax markers are
          // switched off.
          managePrecompileAnnotations();
        });
      }

      @Override
      public void textParsed(IParseTree tree)
      {
        E4Services.getUISynchronize().asyncExec(() -> invalidateTextPresentation());

      }

      @Override
      public void unitsParsed(IParseTree parseTree)
      {
        createFolding(parseTree);
      }
    });
  }

  /**
   * The highlight colour is read from the preference store once; later preference changes do not
   * affect this painter.
   */
  public void installCurrentLineBackgroundPainter()
  {
    RGB rgb = CommonColorRegistry.getColorFromStore(EdgePreferencesStore.getInstance(), CURRENT_LINE_COLOR);
    final ISharedTextColors sharedColors = EditorsUI.getSharedTextColors();
    final CursorLinePainter painter = new CursorLinePainter(this);
    painter.setHighlightColor(sharedColors.getColor(rgb));

    addPainter(painter);
  }

  /**
   * Any text modification drops occurrence annotations and the remembered state, so the next caret
   * move recomputes them from scratch.
   */
  private void installOccurrencesMarking()
  {
    findSqlOccurrencesJob = createFindSqlOccurrencesJob(this);
    getTextWidget().addModifyListener(e -> {
      nullLastOccurrences();
      findSqlOccurrencesJob.removeOccurrenceAnnotations();
    });
    getTextWidget().addCaretListener(this::caretMovedAction);
  }

  /**
   * Builds a projection support with the given annotation access and colours, toggles projection,
   * and creates folding from the current parse tree if there is one.
   */
  public void installProjection(IAnnotationAccess annotationAccess, ISharedTextColors sharedColors)
  {
    ProjectionSupport projectionSupport = new ProjectionSupport(this, annotationAccess, sharedColors);
    projectionSupport.install();
    doOperation(ProjectionViewer.TOGGLE);

    if (sqlTextParser.getParseTree() != null)
    {
      createFolding(sqlTextParser.getParseTree());
    }
  }

  /**
   * Annotation types from the marker preferences become summarizable, so folded regions show the
   * markers they hide. Without preferences, only the standard error and warning types are added.
   */
  private void installProjectionSupport(SqlOverviewRulerWrapper overviewRulerWrapper)
  {
    projectionSupport = new ProjectionSupport(this, overviewRulerWrapper.getAnnotationAccess(), overviewRulerWrapper.getSharedColors());
    MarkerAnnotationPreferences markerAnnotationPreferences = overviewRulerWrapper.fAnnotationPreferences;
    if (markerAnnotationPreferences != null)
    {
      Iterator<AnnotationPreference> e = markerAnnotationPreferences.getAnnotationPreferences().iterator();
      while (e.hasNext())
      {
        AnnotationPreference annotationPreference = e.next();
        Object annotationType = annotationPreference.getAnnotationType();
        if (annotationType instanceof String)
        {
          projectionSupport.addSummarizableAnnotationType((String) annotationType);
        }
      }
    }
    else
    {
      projectionSupport.addSummarizableAnnotationType("org.eclipse.ui.workbench.texteditor.error");
      projectionSupport.addSummarizableAnnotationType("org.eclipse.ui.workbench.texteditor.warning");
    }
    projectionSupport.install();
  }

  public void installQuickFixSupport()
  {
    if (getVerticalRuler() instanceof CompositeRuler)
    {
      QuickFixSupport.install(this, (CompositeRuler) getVerticalRuler());
    }
  }

  public boolean isCustomContentAssist()
  {
    return customContentAssist;
  }

  /**
   * When not standalone, the prefix is the range [0, readOnlyOffset). Position.overlapsWith with
   * length 0 is true for 0 <= offset < readOnlyOffset. With readOnlyOffset 20, offset 19 is
   * read-only and offset 20 is editable.
   */
  @Override
  public boolean isInsideReadOnlyBlock(int offset)
  {
    if (isStandAlone)
    {
      return false;
    }

    int readOnlyOffset = getReadOnlyOffset();
    if (readOnlyOffset == 0)
    {
      return false;
    }

    Position readOnlyBLock = new Position(0, readOnlyOffset);
    if (readOnlyBLock.overlapsWith(offset, 0))
    {
      return true;
    }

    return false;
  }

  private boolean isShowLineNumbers()
  {
    return EdgePreferences.getInstance().isEditorLineNumberRuler();
  }

  public boolean isStandAlone()
  {
    return isStandAlone;
  }

  /**
   * To set syntaxCheckEnabled (not null) method setSyntaxCheckEnabled must
   * be used.
   * 
   * @return if syntax check is enabled
   */
  private boolean isSyntaxCheckEnabled()
  {
    return syntaxCheckEnabled == null ? EdgePreferences.getInstance().isSyntaxCheck() : syntaxCheckEnabled.booleanValue();
  }

  /**
   * The job's done callback runs when the job finishes, which may be off the UI thread. It passes
   * the job's errors to the marker manager.
   */
  private void managePrecompileAnnotations()
  {
    final PreCompileErrorsCheckJob preCompileJob = getPreCompileJob();
    preCompileJob.addJobChangeListener(new JobChangeAdapter()
    {
      @Override
      public void done(IJobChangeEvent event)
      {
        markerManager.managePrecompileMarkers(preCompileJob.getErrors());
      }
    });

    preCompileJob.schedule();
  }

  /**
   * Only collection events for collections registered in loadingCollections matter here. Each
   * finished collection is removed from the map, and proposals reopen if its flag was true or no
   * other collection is still loading.
   */
  public void modelChanged(DbModelEvent event)
  {
    EventObject eventObject = event.getSource();
    if (eventObject instanceof CollectionEvent)
    {
      IDboCollection<?> c = (IDboCollection<?>) eventObject.getSource();
      if ((loadingCollections != null) && loadingCollections.containsKey(c))
      {
        Boolean b = loadingCollections.get(c);
        boolean updateContentAssist = b != null && b.booleanValue();
        loadingCollections.remove(c);
        // For example, with two collections pending and the first finishing with flag false, the
        // popup's loading message is cleared but proposals are not recomputed. When the second
        // finishes, the map is empty and proposals reopen.
        boolean modelListenerActive = loadingCollections.isEmpty() || updateContentAssist;

        // Checked on the UI thread, once the request that started the load has opened its popup:
        // a load may end before that.
        E4Services.getUISynchronize().asyncExec(() -> {
          if (fContentAssistant instanceof SqlContentAssistant && ((SqlContentAssistant) fContentAssistant).isProposalPopupActive())
          {
            refreshCALoadingMessage(fContentAssistant);
            if (modelListenerActive)
            {
              fContentAssistant.showPossibleCompletions();
            }
          }
        });
      }
    }
  }

  @Override
  public void notifyTextOperationListener(int operationCode)
  {
    for (ITextOperationExecutedListener l : textOperationExecutedListeners)
      l.operationExecuted(operationCode);
  }

  /**
   * Resets the three lastOccurred fields so that the next caret move starts occurrence marking
   * again.
   */
  private void nullLastOccurrences()
  {
    lastOccuredToken = null;
    lastOccurredModelDefinition = null;
    lastOccurredReferences = null;
  }

  /**
   * Assumes the caret token exists and carries a model definition; canOpenDbo checks both.
   * Failures in the progress dialog are logged, not rethrown.
   */
  public void openDbo()
  {
    IToken token = getTokenOnCaret();
    try
    {
      new SheetProgressMonitorDialog(Display.getCurrent().getActiveShell()).run(true, true, new OpenModelDefinitionDetailRunnable(
          (ModelDefinition) token.getAttribute("model-definition"), getConnector()));
    }
    catch (InvocationTargetException | InterruptedException e)
    {
      Logger.getLogger(getClass()).error(e);
    }
  }

  /**
   * Runs during the constructor's inject call, after the fields are injected.
   */
  @PostConstruct
  public void postConstruct()
  {
    renameController = new RenameController(this, refactoringService);
  }

  /**
   * Casts the assistant and its default-content-type processor without checks. The only caller
   * first checks for SqlContentAssistant.
   */
  private void refreshCALoadingMessage(IContentAssistant fContentAssistant)
  {
    SqlContentAssistant sqlContentAssistant = (SqlContentAssistant) fContentAssistant;
    CompletionProcessor cp = (CompletionProcessor) sqlContentAssistant.getContentAssistProcessor(IDocument.DEFAULT_CONTENT_TYPE);
    cp.clearLoadingMessage();
  }

  public void removeSyntaxCheckListener(TextParserListener syntaxCheckListener)
  {
    if (sqlTextParser != null)
    {
      sqlTextParser.removeParserListener(syntaxCheckListener);
    }
  }

  public void removeTextOperationExecutedListener(ITextOperationExecutedListener listener)
  {
    textOperationExecutedListeners.remove(listener);
  }

  public void renameToken(MPart part)
  {
    renameController.rename(part);
  }

  /**
   * The clipboard content is swapped for the converted SQL, the normal paste runs, and the
   * original text is then put back, so the user's clipboard ends unchanged. With no plain text on
   * the clipboard, nothing is pasted.
   */
  private void replaceBindVariablesAndPaste(int operation)
  {
    Clipboard clipboard = new Clipboard(Display.getCurrent());
    TextTransfer plainTextTransfer = TextTransfer.getInstance();
    String text = (String) clipboard.getContents(plainTextTransfer, DND.CLIPBOARD);
    if (text != null)
    {
      clipboard.setContents(new Object[] { BindVariablesHelper.getInstance().setPlatform(cn).convertJavaToSql(text) },
          new Transfer[] { TextTransfer.getInstance() });
      super.doOperation(operation);
      clipboard.setContents(new Object[] { text }, new Transfer[] { TextTransfer.getInstance() });
    }
    clipboard.dispose();
  }

  private void replaceText(String newText)
  {
    Point selectionRange = getTextWidget().getSelectionRange();
    replaceText(newText, selectionRange);
  }

  /**
   * Replaces the given range and then selects the inserted text, from its start to start plus the
   * new length.
   */
  private void replaceText(String newText, Point selectionRange)
  {
    getTextWidget().replaceTextRange(selectionRange.x, selectionRange.y, newText);
    getTextWidget().setSelection(selectionRange.x, selectionRange.x + newText.length());
  }

  /**
   * Selects the marker position the manager holds for the error and reveals it.
   */
  public void selectCompileError(ICompileError error)
  {
    Position position = markerManager.getCompileErrorPosition(error);
    ITextSelection selection = new TextSelection(position.getOffset(), position.getLength());
    setSelection(selection, true);
  }

  public void setCaretOffset(int offset)
  {
    getTextWidget().setCaretOffset(offset);
  }

  /**
   * Null becomes the empty connector. The viewer moves its model listener from the old connector's
   * model to the new one before the language sync runs.
   */
  public void setConnector(IConnector conn)
  {
    cn.getModel().removeDbModelListener(this);
    cn = conn == null ? EmptyConnector.getInstance() : conn;
    cn.getModel().addDbModelListener(this);
    afterSetConnector();
  }

  public void setConsumer(IEventConsumer consumer)
  {
    this.consumer = consumer;
    setEventConsumer(consumer);
  }

  public void setCustomContentAssist(boolean customContentAssist)
  {
    this.customContentAssist = customContentAssist;
  }

  /**
   * Before delegating, the first context-menu detect listener of type ContextMenuListener is
   * removed. This happens for both true and false.
   */
  @Override
  public final void setEditable(boolean editable)
  {
    for (Listener listener : getControl().getListeners(SWT.MenuDetect))
    {
      if (listener instanceof TypedListener && ((TypedListener) listener).getEventListener() instanceof ContextMenuListener)
      {
        getControl().removeMenuDetectListener((ContextMenuListener) ((TypedListener) listener).getEventListener());
        break;
      }
    }
    super.setEditable(editable);
  }

  /**
   * The background switches between the list colour and the widget colour to show the enabled
   * state.
   */
  public void setEnabled(boolean enabled)
  {
    getTextWidget().setEnabled(enabled);
    getTextWidget().setBackground(Display.getDefault().getSystemColor(enabled ? SWT.COLOR_LIST_BACKGROUND : SWT.COLOR_WIDGET_BACKGROUND));
  }

  /**
   * Outside standalone mode, a null consumer is replaced by the one stored through setConsumer.
   */
  @Override
  public void setEventConsumer(IEventConsumer consumer)
  {
    super.setEventConsumer(consumer == null && !isStandAlone ? this.consumer : consumer);
  }

  private void setFont()
  {
    getTextWidget().setFont(jfaceFontRegistry.get(EDITOR_FONT));
  }

  /**
   * Replaces the whole map, dropping entries from earlier loads.
   */
  @Override
  public void setLoadingCollections(Map<IDboCollection<?>, Boolean> map)
  {
    loadingCollections.clear();
    loadingCollections.putAll(map);
  }

  public void setReadOnlyOffsetCalculator(IReadOnlyOffsetCalculator readOnlyCalculator)
  {
    this.readOnlyCalculator = readOnlyCalculator;
  }

  public void setStandAlone(boolean isStandAlone)
  {
    this.isStandAlone = isStandAlone;
  }

  public void setSyntaxCheckEnabled(boolean enabled)
  {
    syntaxCheckEnabled = enabled;
  }

  /**
   * Formatting follows the auto-format preference.
   */
  public void setText(String text)
  {
    setText(text, EdgePreferences.getInstance().isAutoFormat());
  }

  /**
   * The original source is recorded before any comparison, even when the text turns out unchanged.
   * If the final text equals the document, the method returns early and the caret and undo history
   * are left alone. Otherwise the text is set on the UI thread, set-text listeners are told, the
   * caret moves past the read-only prefix, and undo history is cleared.
   */
  public void setText(String text, boolean format)
  {
    if (fContentAssistant instanceof SqlContentAssistant)
    {
      ((SqlContentAssistant) fContentAssistant).setAutoActivation(false);
    }
    markerManager.setOriginalSource(text);
    if (getDocument() != null)
    {
      E4Services.getUISynchronize().syncExec(this::updateColors);
      final IDocument d = getDocument();
      if (d != null)
      {
        String finalText = format ? formatText(text) : text;
        if (!d.get().equals(finalText))
        {
          E4Services.getUISynchronize().syncExec(() -> d.set(finalText));
          fireSetTextListeners(finalText);
        }
        else
        {
          return;
        }
      }
      E4Services.getUISynchronize().syncExec(this::updateCarretPosition);
      getUndoManager().reset();
    }
  }

  /**
   * Indents, unindents, comments or uncomments every line touched by the selection. Redraw is off
   * and the edits form one undo step. Partitioners are detached during the edits and re-attached
   * in finally. The selection is tracked as a Position registered in the document, so it moves
   * with the edits.
   */
  protected void shift(boolean useDefaultPrefixes, boolean right, boolean ignoreWhitespace)
  {
    setRedraw(false);
    if (fUndoManager != null)
    {
      fUndoManager.beginCompoundChange();
    }
    IDocument document = getDocument();
    Point selectedRange = getSelectedRange();
    Position position = new Position(selectedRange.x, selectedRange.y);

    Map<String, ? extends IDocumentPartitioner> partitioners = TextUtilities.removeDocumentPartitioners(document);

    try
    {
      int selectedOffset = selectedRange.x;
      int selectedLength = selectedRange.y;
      int firstLine = document.getLineOfOffset(selectedOffset);
      int lastLine = document.getLineOfOffset(selectedOffset + selectedLength - (selectedLength == 0 ? 0 : 1));

      document.addPosition(position);
      // The comment mode prefix is "-- ". Otherwise one indent unit is used: a tab, or tabWidth
      // spaces when spacesForTabs is on.
      String prefix = useDefaultPrefixes ? getCommentPrefix() + " " : getNormalizedIndent("\t");
      for (int line = firstLine; line <= lastLine; line++)
      {
        IRegion info = document.getLineInformation(line);
        String text = document.get(info.getOffset(), info.getLength());
        String leadingSpaces = Str.getLeadingWhitespaces(text);
        String oldIndent = getNormalizedIndent(leadingSpaces);
        if (right)
        {
          // The old leading whitespace is normalized and the prefix is put in front of it.
          document.replace(info.getOffset(), leadingSpaces.length(), prefix + oldIndent);
        }
        else
        {
          // "-- " (three characters) or "--" (two) directly after the leading whitespace is
          // removed, with the longer form tried first.
          if (useDefaultPrefixes && text.startsWith(getCommentPrefix() + " ", leadingSpaces.length()))
          {
            document.replace(info.getOffset() + leadingSpaces.length(), 3, "");
          }
          else if (useDefaultPrefixes && text.startsWith(getCommentPrefix(), leadingSpaces.length()))
          {
            document.replace(info.getOffset() + leadingSpaces.length(), 2, "");
          }
          else
          {
            // Otherwise one occurrence of the indent unit is removed. An indent shorter than the
            // unit is dropped entirely: with a four-space unit, a two-space indent becomes empty.
            String newIndent = oldIndent.length() < prefix.length() ? "" : oldIndent.replaceFirst(Pattern.quote(prefix), "");
            document.replace(info.getOffset(), leadingSpaces.length(), newIndent);
          }
        }
      }
    }
    catch (BadLocationException e)
    {
    }
    finally
    {
      TextUtilities.addDocumentPartitioners(document, partitioners);
      setRedraw(true);
      setSelectedRange(position.offset, position.length);
      document.removePosition(position);
      if (fUndoManager != null)
      {
        fUndoManager.endCompoundChange();
      }
    }
  }

  /**
   * New compile markers are placed relative to the given offset, and a precompile check is
   * scheduled too.
   */
  public void showCompileErrors(Collection<ICompileError> errors, int offset)
  {
    markerManager.manageCompileMarkers(errors, offset);
    managePrecompileAnnotations();
  }

  /**
   * Subclasses can return false to paste clipboard text unchanged.
   */
  protected boolean supportsBindVariables()
  {
    return true;
  }

  /**
   * Tells the parser which range to re-parse after a text change, normally the visible range. If
   * that range looks unusable, it falls back to the whole document, or to the first 5000
   * characters for documents over 500 lines.
   */
  private void textChanged(TextEvent event)
  {
    Optional.ofNullable(sqlTextParser).ifPresent(parser -> {
      final int numberOfLines = getDocument().getNumberOfLines();
      final int start = getVisibleContentStartOffset();
      final int end = getVisibleContentEndOffset();

      if (start >= 0 && end > 0)
      {
        parser.textChanged(start, end);
      }
      else
      {
        parser.textChanged(0, numberOfLines > 500 ? 5000 : getDocument().getLength());
      }
    });
  }

  /**
   * Puts the caret at the first editable offset.
   */
  private void updateCarretPosition()
  {
    final int readOnlyOffset = getReadOnlyOffset();
    if (readOnlyOffset > 0)
    {
      try
      {
        getTextWidget().setCaretOffset(readOnlyOffset);
      }
      catch (IllegalArgumentException e)
      {
        // fall back to the next offset when the widget rejects the read-only offset
        getTextWidget().setCaretOffset(readOnlyOffset + 1);
      }
    }
  }

  // Updates the line number ruller column color because the
  // background color depends on the read-only style
  protected void updateColors()
  {
    if (isShowLineNumbers() && (getVerticalRuler() != null))
    {
      Display display = getControl().getDisplay();
      if ((display != null) && (lineNumberColumn != null) && (getTextWidget() != null))
      {
        if ((getTextWidget().getStyle() & SWT.READ_ONLY) == 0)
        {
          lineNumberColumn.setBackground(display.getSystemColor(SWT.COLOR_LIST_BACKGROUND));
        }
        else
        {
          lineNumberColumn.setBackground(display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
        }
      }
    }
  }

  /**
   * The line number column is changed only when this viewer was created with addLineNumberColumn
   * and has a composite vertical ruler.
   */
  private void updateLineNumberRuler()
  {
    if (addLineNumberColumn)
    {
      IVerticalRuler ruler = getVerticalRuler();
      OptionalInstance.of(ruler, CompositeRuler.class).ifPresent(this::updateRuler);
    }
  }

  /**
   * The existing column is always removed first and a new one created when line numbers are shown,
   * so font and colour come from the current preferences.
   */
  private void updateRuler(CompositeRuler ruler)
  {
    ruler.removeDecorator(lineNumberColumn);
    if (isShowLineNumbers())
    {
      lineNumberColumn = new LineNumberRulerColumn();
      addVerticalRulerColumn(lineNumberColumn);
      ruler.setFont(getTextWidget().getFont());
      showLineNumbers = true;

      RGB rgb = CommonColorRegistry.getColorFromStore(EdgePreferencesStore.getInstance(), "lineNumberColor");
      final ISharedTextColors sharedColors = EditorsUI.getSharedTextColors();
      lineNumberColumn.setForeground(sharedColors.getColor(rgb));
    }
    else
    {
      showLineNumbers = false;
      lineNumberColumn = null;
    }
  }

  /**
   * The cast holds for the default DefaultMarkerAnnotationAccess. A subclass overriding
   * createAnnotationAccess must return that type, or a ClassCastException is thrown here.
   */
  public void installOverviewRullerWrapperQuickAssistant(IQuickAssistAssistant quickAssistAssistant)
  {
    DefaultMarkerAnnotationAccess annotationAccess = (DefaultMarkerAnnotationAccess) overviewRulerWrapper.getAnnotationAccess();
    annotationAccess.setQuickAssistAssistant(quickAssistAssistant);
  }

  /**
   * Holds the marker preferences, which are created eagerly, and creates the annotation access,
   * shared colours and overview ruler lazily on first request. Every later call returns the same
   * objects.
   */
  public static class SqlOverviewRulerWrapper
  {
    private IAnnotationAccess fAnnotationAccess;
    private final MarkerAnnotationPreferences fAnnotationPreferences;
    private IOverviewRuler fOverviewRuler;

    private ISharedTextColors fSharedColors;

    protected IAnnotationAccess createAnnotationAccess()
    {
      return new DefaultMarkerAnnotationAccess();
    }

    /**
     * Only annotation types whose preference contributes to the header are added as header types.
     */
    private IOverviewRuler createOverviewRuler(ISharedTextColors sharedColors)
    {
      IOverviewRuler ruler = new OverviewRuler(getAnnotationAccess(), VERTICAL_RULER_WIDTH, sharedColors);
      Iterator<AnnotationPreference> e = fAnnotationPreferences.getAnnotationPreferences().iterator();
      while (e.hasNext())
      {
        AnnotationPreference preference = e.next();
        if (preference.contributesToHeader())
        {
          ruler.addHeaderAnnotationType(preference.getAnnotationType());
        }
      }
      return ruler;
    }

    public SqlOverviewRulerWrapper()
    {
      fAnnotationPreferences = new MarkerAnnotationPreferences();
    }

    public IAnnotationAccess getAnnotationAccess()
    {
      if (fAnnotationAccess == null)
      {
        fAnnotationAccess = createAnnotationAccess();
      }
      return fAnnotationAccess;
    }

    public MarkerAnnotationPreferences getAnnotationPreferences()
    {
      return fAnnotationPreferences;
    }

    public IOverviewRuler getOverviewRuler()
    {
      if (fOverviewRuler == null)
      {
        fOverviewRuler = createOverviewRuler(getSharedColors());
      }
      return fOverviewRuler;
    }

    protected ISharedTextColors getSharedColors()
    {
      if (fSharedColors == null)
      {
        fSharedColors = EditorsUI.getSharedTextColors();
      }
      return fSharedColors;
    }
  }

  /**
   * When any syntax message mentions "UTF", the document is replaced by its ASCII characters only,
   * without formatting. Since setText returns early for unchanged text, a document that is already
   * pure ASCII is not reset again.
   */
  private final class ASCIICheckParserListener extends com.raldaro.toad.ui.parser.TextParserAdapter
  {
    @Override
    public void syntaxCheckFinished(List<IMessageInfo> messages, Set<IParseInfo> positions)
    {
      if (messages.stream().anyMatch(mi -> mi.getMessageText().contains("UTF")))
      {
        String onlyAscii = CharMatcher.ascii().retainFrom(getDocument().get());
        setText(onlyAscii, false);

      }
    }
  }
}
