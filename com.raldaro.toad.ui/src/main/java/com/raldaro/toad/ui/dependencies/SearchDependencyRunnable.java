/*
 * Expands one queued DependencyLink into child links, using the uses or used-by objects of the
 * link's dependency item, and for column objects finds where the name actually occurs in the
 * related source text. The run method takes a link from the queue and rebuilds its children,
 * calling one of two text searches for each linked object. The uses search runs QP5 XPath queries
 * over the script's chunks. The used-by search parses the script with a SimpleSqlTextParser, whose
 * listener scans identifier tokens through findPositions while run busy-waits for it. One link is
 * handled per run, and the job is rescheduled while the queue still holds links.
 */
package com.raldaro.toad.ui.dependencies;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.IUsedByLink;
import com.raldaro.toad.model.IUsesLink;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelName;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IFullChunkInfo;
import com.raldaro.toad.qp5.IMessageInfo;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.qp5.IParseTree;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.NamedRegion;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.api.ISourceTextProvider;
import com.raldaro.toad.ui.dependencies.items.DboDependencyItem;
import com.raldaro.toad.ui.dependencies.items.SqlEditorDependencyItem;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.editor.ISourceEditor;
import com.raldaro.toad.ui.parser.SimpleSqlTextParser;
import com.raldaro.toad.ui.parser.TextParser;
import com.raldaro.toad.ui.parser.api.ITextParser;
import com.raldaro.toad.ui.parser.api.TextParserListener;
import com.raldaro.toad.ui.refactoring.RefactoringOccurrence;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.util.string.Str;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

import qp5j.ChunkList;
import qp5j.PiItem;
import qp5j.XPathIter;

/**
 * The queue and currentLink are instance state, so an instance handles its queued links one run at
 * a time.
 */
public class SearchDependencyRunnable implements IRunnableWithProgress {

    /**
     * Bridges the parser's threaded callbacks to searchForLinks, which polls isParsing. When
     * parsing ends it stores the outcome of findPositions in found.
     */
    private final static class DependencySearchParserListener implements TextParserListener {
        // link that is being remapped
        private final DependencyLink  entryLink;
        // model that is being searched for
        private final IDbo model;
        private final IConnector      cn;
        /**
         * Volatile so the polling thread sees the change made on the parser thread; found is
         * written just before this flag is cleared, so a reader that sees false also sees the
         * final found.
         */
        volatile boolean      isParsing = true;
        boolean               found;
        private final IDbo    startDbo;
        private final TextParser parser;
        private final ISourceEditor   editor;
        private final boolean findAllOccurrencies;

        private DependencySearchParserListener(final DependencyLink entryLink,
                                               final IDbo model,
                                               final IConnector cn,
                                               final IDbo startDbo,
                                               final TextParser parser,
                                               final ISourceEditor editor,
                                               boolean findAllOccurrencies) {
            this.entryLink = entryLink;
            this.model = model;
            this.cn = cn;
            this.startDbo = startDbo;
            this.parser = parser;
            this.editor = editor;
            this.findAllOccurrencies = findAllOccurrencies;
        }

        @Override
        public void textParsed(IParseTree tree) {
            // Only a completed full parse triggers the token scan; syntax and unit callbacks are
            // ignored.
            parsingFinished();
        }

        @Override
        public void syntaxCheckFinished(List<IMessageInfo> messages,
                                        Set<IParseInfo> positions) {
            // We have nothing to do here on user syntax errors
        }

        @Override
        public void unitsParsed(IParseTree parseTree) {
        }

        // Generic parsing process has been finished
        private void parsingFinished() {
            // Generate Position Map
            Set<IToken> positionMap = new HashSet<>();
            // Tokens from every chunk are pooled into a HashSet, which has no defined order. In a
            // single-occurrence search, "first" therefore means first in the set's iteration
            // order, not first in the text.
            for (IChunkInfo ch : parser.getParseTree().getChunks()) {
                positionMap.addAll(ch.getTokens());
            }
            found = findPositions(positionMap, model, entryLink, parser, cn, editor, startDbo, findAllOccurrencies);
            isParsing = false;
        }

        public boolean isParsing() {
            return isParsing;
        }
    }


    /**
     * Finds occurrences of the 'model' variable in the given tokens and
     * calculates positions of those occurrences.
     * @param findAllOccurrencies:
     *            if set to <code>true</code> each occurrence is processed;
     *            otherwise the search stops after the first occurrence
     *            was processed
     */
    public static boolean findAllPositions(final Set<IToken> positionMap,
                                           final IDbo model,
                                           final DependencyLink entryLink,
                                           final ITextParser parser,
                                           final IConnector cn,
                                           final ISourceEditor editor,
                                           final IDbo startDbo,
                                           boolean findAllOccurrencies, List<RefactoringOccurrence> occurrences) {
        // Set to true once any token is turned into a child link of entryLink; this becomes the
        // return value.
        boolean parseResult = false;
        List<RefactoringOccurrence> list = new ArrayList<>();
        // The caller's list is reset even when nothing matches, so it never keeps results from an
        // earlier call.
        occurrences.clear();
        for (IToken tk : positionMap) {
            if (tk.getCategory() == Category.IDENTIFIER) {
                // Only identifier tokens that the parser resolved to a model definition are
                // considered; all other tokens are skipped.
                ModelDefinition md = (ModelDefinition) tk.getAttribute("model-definition");
                if(md != null) {
                    // Chunk info is looked up by the token's offset. It decides whether
                    // that token sits in a spec or body chunk.
                    IFullChunkInfo chunkInfo = parser.getFullParseInfo(tk.getOffset());
                    // Definitions the connector cannot resolve to a database object are dropped
                    // and are not reported as occurrences.
                    IDbo mod = cn.getModelFinder().find(md, true).orElse( null );
                    if (mod != null ) {
                        final RefactoringOccurrence refOccurence = new RefactoringOccurrence();
                        refOccurence.setOffset( tk.getOffset() );
                        refOccurence.setText(tk.getText() + ":" + mod);
                        refOccurence.setRecognizedObject(true);
                        // Because && binds tighter than ||, a token matches when it lies in a spec
                        // or body chunk and its object has the same script name as model, or when
                        // it resolves to the very same model instance. Example: a token resolving
                        // to a different object whose script name equals model's counts only
                        // inside a spec or body chunk.
                        if(chunkInfo.getChunkType().isSpecOrBody() && mod.getScriptName(true).equals(model.getScriptName(true)) || mod == model) {
                            refOccurence.setDependencyObject(true);
                            // With an editor, the item points at the token's region inside that
                            // editor. Without one, the item wraps startDbo, the object whose
                            // script was parsed.
                            IDependencyItem dItem = (editor != null) ? new SqlEditorDependencyItem( editor,
                                                                                                    model,
                                                                                                    new NamedRegion(new org.eclipse.jface.text.Region(tk.getOffset(),
                                                                                                                                                      tk.getSize()),
                                                                                                                    tk.getText()),
                                                                                                    tk ) : new DboDependencyItem( startDbo );
                            final DependencyLink childLink = new DependencyLink(entryLink, dItem);
                            childLink.setDboNameOffset( tk.getOffset() );
                            childLink.setDboNameSize( tk.getSize() );
                            // Only offset and size come from the token; line and column are left
                            // at zero here.
                            childLink.setDboNameLine( 0 );
                            childLink.setDboNameColumn( 0 );
                            entryLink.getChildLinks().add( childLink );
                            parseResult = true;
                            // Leaving here skips list.add for this occurrence, so the
                            // occurrence that ends a single-occurrence search is not reported
                            // in 'occurrences', and no further identifier tokens are scanned.
                            if ( !findAllOccurrencies ) break;
                        }
                        // Every resolved identifier is reported as an occurrence, including those
                        // not related to model, which keep the dependency flag unset.
                        list.add(refOccurence);
                    }
                }
            }
        }
        // Results collected in the local list are published all at once, after the loop has
        // ended.
        occurrences.addAll(list);
        return parseResult;
    }

    public static boolean findPositions( final Set<IToken> positionMap,
                                         final IDbo model,
                                         final DependencyLink entryLink,
                                         final ITextParser parser,
                                         final IConnector cn,
                                         final ISourceEditor editor,
                                         final IDbo startDbo,
                                         boolean findAllOccurrencies ) {
        // Same search with the occurrence list discarded; only whether a child link was added is
        // returned.
        return findAllPositions(positionMap, model, entryLink, parser, cn, editor, startDbo, findAllOccurrencies, new ArrayList<RefactoringOccurrence>() );
    }


    /**
     * Find links of 'model' in the text specified by 'script'
     *
     * @param entryLink
     *            entry is a link that is now being remapped (we need its line
     *            number, column and offset)
     */
    public static boolean searchForLinks(final IDbo startDbo,
                                  final IDbo model,
                                  final IConnector cn,
                                  final boolean isUses,
                                  final DependencyLink entryLink,
                                  final String script,
                                  final ISourceEditor editor,
                                  final IProgressMonitor monitor,
                                  final boolean findAllOccurrencies) {

        // The script is wrapped as the parser's text source, and it is parsed in the connector's
        // language.
        final ISourceTextProvider sqlTextProvider = new BasicSqlTextProvider( cn, script );
        final TextParser parser = new SimpleSqlTextParser( sqlTextProvider, cn.getLanguage() );
        final DependencySearchParserListener parserListener = new DependencySearchParserListener( entryLink,
                                                                                                  model,
                                                                                                  cn,
                                                                                                  startDbo,
                                                                                                  parser,
                                                                                                  editor,
                                                                                                  findAllOccurrencies);
        parser.addParserListener( parserListener );

        // Announcing a change over the whole text starts a full parse. The listener must already
        // be registered, or its textParsed callback could be missed.
        parser.textChanged( 0, script.length() );
        // parser is running in a separate thread - waiting for 'parsing finished'
        while(parserListener.isParsing()) {
            if(monitor.isCanceled()) {
                break;
            }
        }
        // The listener is removed even after cancellation, so a late parse result no longer
        // reaches it.
        parser.removeParserListener( parserListener );
        return parserListener.found;
    }

    /**
     * Links waiting to be expanded. run takes one per call, and the finally block reschedules the
     * job while links remain.
     */
    final BlockingQueue<DependencyLink> queue = new LinkedBlockingQueue<>();

    public SearchDependencyRunnable() {
    }

    public SearchDependencyRunnable(DependencyLink link) {
        queue.add( link );
    }

    /**
     * The link being expanded by the current run; it is reset to null at the start of every run.
     */
    DependencyLink currentLink;

    /**
     * @param isUses
     *            Whether the method should look for 'uses' or 'used by'.
     *            It determines whether we should get the dependencyItem's
     *            dbo's script or just linkedObject.getUsedBy's script.
     */
    private String getScript(final IDbo linkedObject, final boolean isUses, final DependencyLink link) {

        // When no object can be resolved, the source of a freshly created SqlScript is returned,
        // and callers treat an empty result as nothing to search.
        ISqlScript script = new SqlScript();
        // For uses, the script belongs to the link's own object; otherwise linkedObject must be an
        // IUsedByLink and its user's script is taken. The cast fails for any other type.
        final IDbo idbo = isUses ? link.getDependencyItem().getDbo() : ((IUsedByLink)linkedObject).getUsedBy();
        if(idbo != null) {
            // The object is loaded before its script is generated, so the creator works on a fully
            // loaded object.
            idbo.load(LoadType.LOAD);
            script = UIRegistry.getScriptCreator(idbo).create(idbo);
        }
        return script.getSource();
    }

    /**
     * Reads widget text inside syncExec, because SWT widgets may only be accessed on the UI
     * thread; text is read only after syncExec returns.
     */
    final private class GetSqlTextRunnable implements Runnable {
        private String       text;
        private final ITeeSourceViewer sqlSourceViewer;

        public GetSqlTextRunnable(final ITeeSourceViewer sqlSourceViewer) {
            this.sqlSourceViewer = sqlSourceViewer;
        }

        @Override
        public void run() {
            text = sqlSourceViewer.getTextWidget().getText();
        }
    }

    final private class GetSqlEditorsRunnable implements Runnable {
        private GetSqlEditorsRunnable(final DependencyLink link) {
        }

        public ISourceEditor[] sqlEditors;

        @Override
        public void run() {
            sqlEditors = new ISourceEditor[0];
        }
    }

    /**
     * Text is fetched on the UI thread and counted as empty when it is whitespace only.
     */
    private boolean isEditorEmpty(ISourceEditor editor) {
        GetTextRunnable rn = new GetTextRunnable(editor);
        E4Services.getUISynchronize().syncExec(rn);
        return Str.isEmpty(rn.text.trim());
    }

    class GetTextRunnable implements Runnable {
        private final ISourceEditor editor;
        /**
         * Stays null until run executes on the UI thread.
         */
        String                text = null;

        public GetTextRunnable(final ISourceEditor editor) {
            this.editor = editor;
        }

        @Override
        public void run() {
            text = editor.getSrcViewer().getTextWidget().getText();
        }
    }

    @Override
    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        // The amount of work is not known in advance, so progress is reported as indeterminate.
        monitor.beginTask("Scanning", IProgressMonitor.UNKNOWN);
        currentLink = null;
        // Returning early avoids take, which would block on an empty queue.
        if ( queue.size() == 0 ) return;

        currentLink = queue.take();
        if ( currentLink != null ) {
            // Marks the whole map busy; the finally block clears the flag on every exit from the
            // try, including cancellation and failures.
            currentLink.getDependencyMap().setIsLoadingRunning(true);
            try {
                // Children are rebuilt from scratch, so a repeated expansion does not duplicate
                // links.
                currentLink.getChildLinks().clear();
                if ( monitor.isCanceled() ) throw new InterruptedException();

                try {
                    IDboCollection<?> linkedObjects = null;
                    // The map type picks which collection is walked; any other type leaves the
                    // collection null, so no children come from it.
                    if ( currentLink.getDependencyMap().getType().equals( DependencyType.USES ) ) {
                        linkedObjects = currentLink.getDependencyItem().getUses();
                    }
                    else if ( currentLink.getDependencyMap().getType().equals( DependencyType.USED_BY ) ) {
                        linkedObjects = currentLink.getDependencyItem().getUsedBy();
                    }
                    // Only column objects get the text search; for every other object each linked
                    // object simply becomes one plain child link.
                    boolean isColumn = currentLink.getDependencyItem().getDbo() instanceof ISqlColumn;
                    if ( linkedObjects != null ) {
                        for ( final Iterator iterator = linkedObjects.iterator(); iterator.hasNext(); ) {
                            final IDbo linkedObject = (IDbo)iterator.next();
                            if ( monitor.isCanceled() ) throw new InterruptedException();
                            monitor.subTask( linkedObject.getType().getDisplayName().toLowerCase() + " " + linkedObject.getName() );
                            if ( linkedObject instanceof IUsesLink ) {
                                // Expand each link of 'model' in the 'model's
                                // 'Uses' by creating a DependencyLink
                                if ( !isColumn || !searchForLinks( linkedObject, true, currentLink, monitor ) ) {
                                    final DependencyLink childLink = new DependencyLink( currentLink,
                                                                                         new DboDependencyItem( ((IUsesLink)linkedObject)
                                                                                             .getUses() ) );
                                    currentLink.getChildLinks().add( childLink );
                                    continue;
                                }
                            }
                            if ( linkedObject instanceof IUsedByLink ) {
                                // Same rule for used-by objects, with the parser-based search.
                                // When that search succeeds, its children point at the using
                                // object and carry the name's offset.
                                if ( !isColumn || !searchForLinks( linkedObject, false, currentLink, monitor ) ) {
                                    final DependencyLink childLink = new DependencyLink( currentLink,
                                                                                         new DboDependencyItem( ((IUsedByLink)linkedObject)
                                                                                             .getUsedBy() ) );
                                    currentLink.getChildLinks().add( childLink );
                                }
                            }
                        }
                    }

                    if ( monitor.isCanceled() ) throw new InterruptedException();

                    // Extensions and editor searches apply only to used-by maps that allow
                    // extensions, and only when the link wraps a plain database object.
                    if ( currentLink.getDependencyMap().useExtensions() && currentLink.getDependencyMap().getType().equals( DependencyType.USED_BY )
                        && currentLink.getDependencyItem() instanceof DboDependencyItem ) {
                        for ( final IDependenciesExtension extension : IDependenciesExtension.DependenciesExtensionHelper.getExtensions() ) {
                            if ( monitor.isCanceled() ) throw new InterruptedException();
                            // Refactoring status is checked for each extension, so extensions run
                            // only for refactoring links, but cancellation is still checked
                            // between them.
                            if ( currentLink.isRefactoringLink() )
                                extension.searchDependencies( currentLink, monitor );
                        }
                        if ( monitor.isCanceled() ) throw new InterruptedException();
                        // Search 'used bys' from SqlEditors:
                        if ( currentLink.isRefactoringLink() )
                            searchSqlEditorDependencies( currentLink, monitor );
                    }
                }
                catch ( final Exception e ) {
                    currentLink.getChildLinks().clear();
                    if ( monitor.isCanceled() ) throw new InterruptedException();
                    return;
                }

                if ( monitor.isCanceled() ) throw new InterruptedException();
            } finally {
                // Runs on every exit from the try block, so the link is always shown as expanded
                // and no longer loading, even after cancellation or a failure.
                currentLink.setIsLoading( false );
                currentLink.setIsLinkExpanded( true );
                currentLink.getDependencyMap().setIsLoadingRunning(false);
                currentLink.update();
                // Each run handles one link, so remaining links are processed by scheduling the
                // job again.
                if ( !queue.isEmpty() ) {
                    SearchDependencyJob.getInstance().schedule();
                }
            }
        }
        else {
            currentLink = null;
            if ( monitor.isCanceled() ) throw new InterruptedException();
        }
    }

    /**
     * Searches the text of the given SQL editor for links of the entry link's
     * dbo and creates appropriate child DependencyLinks for them.
     */
    private boolean searchForLinks(final DependencyLink entryLink, final ISourceEditor editor, IProgressMonitor monitor, final boolean findAllOccurrencies) {

        // The editor's viewer supplies both the text and the connector to parse with.
        final ITeeSourceViewer sqlSourceViewer = editor.getSrcViewer();

        // get SQL from SourceViewer:
        final GetSqlTextRunnable runnable = new GetSqlTextRunnable( sqlSourceViewer );
        E4Services.getUISynchronize().syncExec( runnable );
        // No start object is passed, so every match becomes an editor-region item inside this
        // editor, looked up for the entry link's own object.
        return searchForLinks( null, entryLink.getDependencyItem().getDbo(), sqlSourceViewer.getConnector(), false, entryLink, runnable.text, editor, monitor, findAllOccurrencies );
    }

    private boolean searchForLinks(final IDbo linkedObject, final boolean isUses, final DependencyLink entryLink, IProgressMonitor monitor) {

        // Uses go through the QP5 XPath search; used-by go through the parser, which here stops
        // after the first match.
        if ( isUses ) {
            return searchForUsesLinks(linkedObject, isUses, entryLink, monitor);
        }
        else {
            return searchForUsedByLinks(linkedObject, isUses, entryLink, monitor, false);
        }
    }

    private boolean searchForUsedByLinks(final IDbo linkedObject, final boolean isUses, final DependencyLink entryLink, IProgressMonitor monitor, boolean findAllOccurrencies) {

        // Source of the object that uses the entry's object; nothing is searched when it is empty.
        String script = getScript( linkedObject, isUses, entryLink );
        if ( Str.isEmpty( script ) ) {
            return false;
        }

        final IDbo startDbo = ((IUsedByLink)linkedObject).getUsedBy();
        final IDbo model = entryLink.getDependencyItem().getDbo();
        final IConnector cn = entryLink.getDependencyItem().getDbo().getConnector();
        // The script is formatted before parsing, so the offsets stored on child links refer to
        // the formatted text.
        script = cn.getTextHelper().format( script );
        return searchForLinks( startDbo, model, cn, isUses, entryLink, script, null, monitor, findAllOccurrencies );
    }

    private boolean searchForUsesLinks(final IDbo linkedObject, final boolean isUses, final DependencyLink entryLink, IProgressMonitor monitor) {

        String script = getScript( linkedObject, isUses, entryLink );

        if ( Str.isEmpty( script ) ) {
            return false;
        }
        // An AtomicBoolean gives the per-chunk lambda a mutable result it can set, since captured
        // locals must be effectively final.
        final AtomicBoolean result = new AtomicBoolean( false );
        // Both native resources are closed by try-with-resources. The script is formatted first
        // only when the auto-format preference is on.
        try ( QP5 qp5 = new QP5( entryLink.getDependencyItem().getConnector().getLanguage() ); ChunkList chunkList = qp5.createChunkList( EdgePreferences.getInstance().isAutoFormat() ? qp5.format(
                                                                                                                                                                                           script ) : script ) ) {
            // The only caller passes isUses true, so model is the linked object itself and
            // startDbo is the object it uses.
            final IDbo model = isUses ? linkedObject : entryLink.getDependencyItem().getDbo();
            if ( chunkList != null ) {
                final IDbo startDbo = isUses ? ((IUsesLink)linkedObject).getUses() : ((IUsedByLink)linkedObject).getUsedBy();
                final ITextHelper helper = startDbo.getConnector().getTextHelper();
                final String xPath;
                // For tables, only names inside the REFERENCES clause of ALTER TABLE constraints
                // match. For other types, any qualified name matches unless it sits directly under
                // a TRIGGER_BODY whose parent is CREATE.
                if ( ModelType.TABLE == model.getType() ) {
                    xPath = "//ALTER_TABLE/ADD_COLUMN_OR_CONSTRAINT/CONSTRAINT/REFERENCES/QNAME[starts-with(@value,''{0}.{1}'') or starts-with(@value,''{2}.{1}'') or starts-with(@value,''{1}'')]/IDENTIFIER[@value=''{1}''] , //ALTER_TABLE/ADD_COLUMN_OR_CONSTRAINT/CONSTRAINT/REFERENCES/QNAME[starts-with(@value,''{0}.{3}'') or starts-with(@value,''{2}.{3}'') or starts-with(@value,''{3}'')]/IDENTIFIER[@value=''{3}'']";
                }
                else {
                    xPath = "//*[not(self::TRIGGER_BODY and ../self::CREATE)]/QNAME[starts-with(@value,''{0}.{1}'') or starts-with(@value,''{2}.{1}'') or starts-with(@value,''{1}'')]/IDENTIFIER[@value=''{1}''] , //*[not(self::TRIGGER_BODY and ../self::CREATE)]/QNAME[starts-with(@value,''{0}.{3}'') or starts-with(@value,''{2}.{3}'') or starts-with(@value,''{3}'')]/IDENTIFIER[@value=''{3}'']";
                }
                // The lambda runs once per chunk; its null return carries no value.
                chunkList.executeWithAllChunks( chunk -> {
                    // 0 - parent script name
                    // 1 - model script name
                    // 2 - quoted parent script name
                    // 3 - quoted model script name
                    final ITextHelper textHelper = entryLink.getDependencyItem().getConnector().getTextHelper();
                    // MessageFormat turns each doubled quote into one literal quote and fills {0}
                    // to {3}. Example: parent S and model T give starts-with(@value,'S.T') and
                    // IDENTIFIER[@value='T'] for the unquoted alternative.
                    final String text = MessageFormat.format( xPath,
                                                              model.getParent().getScriptName( false ),
                                                              model.getScriptName( false ),
                                                              textHelper.makeQuoted( model.getParent().getScriptName( false ) ),
                                                              textHelper.makeQuoted(model.getScriptName(false))
                                                              );

                    try ( XPathIter xPathIter = new XPathIter( text, chunk ) ) {
                        while ( true ) {
                            // getPiItem returns null once the iterator is exhausted, which ends
                            // the loop; each item is closed after use.
                            try ( PiItem piItem = xPathIter.getPiItem() ) {
                                if ( piItem == null ) {
                                    break;
                                }
                                // Any XPath hit marks success, even if the name check below
                                // rejects it, so the caller then adds no plain child for this
                                // object.
                                result.set( true );
                                ModelName name;
                                // The matched value is normalized to a script name and must equal
                                // the model's; the connector must also be able to build a model
                                // name from it.
                                if ( helper.makeScriptName( helper.getNameFromInputString( piItem.getAttributeValue( "value" ) ) )
                                                       .equals( model.getScriptName( false ) ) && (name = entryLink.getDependencyItem().getConnector()
                                                                                                                   .createModelName( model.getScriptName( false ) )) != null ) {
                                    final DependencyLink childLink = new DependencyLink( entryLink, new DboDependencyItem( startDbo ) );
                                    // The item offset is already counted from the start of the
                                    // script, like the chunk offsets.
                                    childLink.setDboNameOffset( piItem.getOffset() );
                                    childLink.setDboNameSize( piItem.getSize() );
                                    childLink.setDboNameLine( piItem.getLine() );
                                    childLink.setDboNameColumn( piItem.getColumn() );
                                    entryLink.getChildLinks().add( childLink );
                                }
                            }
                        }
                    }
                    return null;
                } );
            }

        }
        // True if any chunk produced at least one XPath match.
        return result.get();
    }

    private void searchSqlEditorDependencies(final DependencyLink link, IProgressMonitor monitor) {
        final GetSqlEditorsRunnable runnable = new GetSqlEditorsRunnable( link );
        // The list of editors is built inside syncExec on the UI thread.
        E4Services.getUISynchronize().syncExec( runnable );
        for ( final ISourceEditor editor : runnable.sqlEditors ) {
            if ( monitor.isCanceled() ) return;
            // Empty editors are skipped; each other editor is searched for all occurrences, not
            // just the first.
            if ( isEditorEmpty( editor ) ) continue;
            monitor.subTask( editor.getTitle() );
            searchForLinks( link, editor, monitor, true );
        }
    }
}
