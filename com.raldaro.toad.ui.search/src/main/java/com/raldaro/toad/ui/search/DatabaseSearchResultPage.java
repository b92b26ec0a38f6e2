/*
 * Backs a search results page that lists database objects with text matches, shown either as a
 * flat table of objects or as a tree of objects with one child row per matching source line. The
 * table or tree content provider is installed by configureViewer and kept in a field, so later
 * result changes reach whichever provider is current. One label provider draws both kinds of row
 * and highlights match ranges inside line rows. Opening a match runs a UI job that opens a detail
 * browser at the match range. If the object's connection is logged off, the job waits until a
 * reconnect completes.
 */
package com.raldaro.toad.ui.search;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.event.ConnectionRestoredEvent;
import com.raldaro.toad.event.ReconnectConnectionEvent;
import com.raldaro.toad.event.broker.AsynchronousDispatcher;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IEditableDBO;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.ui.detailbrowser.IOpenStrategy;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.images.DboImageProvider;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.WidgetUtil;
import com.raldaro.toad.ui.viewer.SimpleTableContentProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.search.ui.text.AbstractTextSearchViewPage;
import org.eclipse.search.ui.text.Match;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.progress.UIJob;

public class DatabaseSearchResultPage extends AbstractTextSearchViewPage {
    
    /**
     * Lets the page push changed elements to either content provider without knowing whether the
     * table or the tree layout is active.
     */
    private interface IDatabaseSearchContentProvider extends IContentProvider {
        void elementsChanged(Object[] updatedElements);
    }

    /**
     * Colours match ranges in line rows with two fixed system colours of the current display.
     */
    private static class MatchStyler extends StyledString.Styler {
        @Override
        public void applyStyles(TextStyle textStyle) {
            textStyle.background = Display.getCurrent().getSystemColor(26);
            textStyle.foreground = Display.getCurrent().getSystemColor(27);
        }
    }

    /**
     * Makes the base page's viewer public so callers outside the page hierarchy can reach it.
     */
    @Override
    public StructuredViewer getViewer() {
        return super.getViewer();
    }

    /**
     * Produces both row kinds: database objects get their own icon and name, and any other element
     * is taken as a LineInfo and gets the generic match icon and highlighted line text.
     */
    private static class MyLabelProvider extends LabelProvider implements DelegatingStyledCellLabelProvider.IStyledLabelProvider {

        private final DatabaseSearchResultPage page;

        public MyLabelProvider(DatabaseSearchResultPage page) {
            this.page = page;
        }

        @Override
        public Image getImage(Object element) {
            if (element instanceof IDbo) {
                return DboImageProvider.get((IDbo) element).getImage();
            }
            else { 
                return ImageAdapter.MATCH.getImage();
            }
        }

        @Override
        public StyledString getStyledText(Object element) {
            StyledString coloredName = new StyledString();

            // Match lookups below go through the page input, so labels depend on the result the
            // page is currently showing.
            DatabaseSearchResult result= (DatabaseSearchResult) page.getInput();
            
            if (!(element instanceof IEditableDBO)) {
                LineInfo lineInfo = (LineInfo) element;
                String content = lineInfo.getContent();
                coloredName.append(lineInfo.getLine() + 1 + ": ", StyledString.DECORATIONS_STYLER);
                int trimOffset = content.length() - content.trim().length();

                // Turns a match position measured from the line start into a position in the
                // styled string: the prefix length minus the whitespace removed by trim. Example:
                // prefix "5: " is 3 characters and "  SELECT x" loses 2, so offset is 1; a match 4
                // past the line start styles from index 5, the 'L' in "5: SELECT x".
                int offset = coloredName.length() - trimOffset;
                coloredName.append(content.trim());
                for (Match match : result.getMatches(lineInfo.getDBO())) {
                    // Identity comparison: only matches carrying this very LineInfo instance are
                    // highlighted on this row.
                    if (((TextMatch) match).getLineInfo() != lineInfo) {
                        continue;
                    }
                    
                    // The start is clamped at 0 so a negative computed position cannot be passed
                    // as the style start.
                    coloredName.setStyle(
                        Math.max(match.getOffset() - lineInfo.getLineOffset() + offset, 0), 
                        Math.min(match.getLength(), coloredName.length()), 
                        MATCH_STYLER);
                }
                
            }
            else {
                 IEditableDBO dbo = (IEditableDBO) element;
                 Match[] matches = result.getMatches(dbo);
                 int size = matches.length;
                 
                 coloredName.append(dbo.getName());
                 // The container name is appended in brackets only when the object is not in the
                 // connector's default container.
                 if (dbo.getParent() != dbo.getConnector().getDefaultContainer()) {
                     coloredName.append(" ["+dbo.getParent().getName()+"]", StyledString.DECORATIONS_STYLER);
                 }
                 
                 // A counter appears only for several matches; a single match shows just the name.
                 if (size > 1) {
                     coloredName.append(" - ("+size+" matches)", StyledString.COUNTER_STYLER);
                 }
            }
            
            return coloredName;
        }
    }
    
    /**
     * Sorts database objects by name ignoring case, using US upper-casing so the order does not
     * change with the user's locale, and sorts line rows by their start offset, which puts them in
     * source order.
     */
    private static class MySorter extends ViewerComparator {
        @Override
        public int compare(Viewer viewer, Object e1, Object e2) {
            if (e1 instanceof IEditableDBO) {
                final String name1 = ((IEditableDBO) e1).getName().toUpperCase(Locale.US);
                final String name2 = ((IEditableDBO) e2).getName().toUpperCase(Locale.US);
                return name1.compareTo(name2);
            }
            
            int offset1 = ((LineInfo) e1).getLineOffset();
            int offset2 = ((LineInfo) e2).getLineOffset();
            return offset1 - offset2;
        }
    }
    
    /**
     * Table layout: rows are the result's objects only, and changes are applied row by row instead
     * of rebuilding the table.
     */
    private static class TableContentProvider extends SimpleTableContentProvider implements IDatabaseSearchContentProvider {
        private DatabaseSearchResult result;
        private TableViewer viewer;

        @Override
        public void elementsChanged(Object[] updatedElements) {
            // A null change list is treated as empty, so nothing is touched.
            Object[] elements = Optional.ofNullable(updatedElements).orElseGet(() -> new Object[0]);
            for (Object updatedElement : elements) {
                // An object with no matches left is removed; one with matches is added if it has
                // no row yet, otherwise its label is refreshed.
                if (result.getMatchCount(updatedElement) > 0) {
                    if (viewer.testFindItem(updatedElement) == null) {
                        viewer.add(updatedElement);
                    }
                    else {
                        viewer.update(updatedElement, null);
                    }
                }
                else {
                    viewer.remove(updatedElement);
                }
            }
        }

        @Override
        public Object[] getElements(Object inputElement) {
            return result.getElements();
        }
        
        @Override
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
            this.viewer = (TableViewer) viewer;
            this.result = (DatabaseSearchResult) newInput;
        }
    }
    
    /**
     * Tree layout: the result's objects are roots and each object's children are the distinct
     * lines holding its matches.
     */
    private static class TreeContentProvider implements ITreeContentProvider, IDatabaseSearchContentProvider {
        private DatabaseSearchResult result;
        private TreeViewer viewer;

        @Override
        public void dispose() {
        }

        @Override
        public void elementsChanged(Object[] updatedElements) {
            // Any change rebuilds the whole tree, whatever elements are passed in.
            viewer.refresh();
        }

        @Override
        public Object[] getChildren(Object parentElement) {
            // The result itself stands for the invisible root, whose children are the matched
            // objects.
            if (parentElement == result) {
                return result.getElements();
            }
            
            // Collapses several matches on one line into one child; keys are compared by identity,
            // since LineInfo does not override equals. The map's order does not matter because
            // MySorter orders the rows.
            Map<LineInfo, Match> matchs = new HashMap<>();
            for (Match match : result.getMatches(parentElement)) {
                LineInfo lineInfo = ((TextMatch) match).getLineInfo();
                if (!matchs.containsKey(lineInfo)) {
                    matchs.put(lineInfo, match);
                }
            }
            
            return matchs.keySet().toArray();
        }

        @Override
        public Object[] getElements(Object inputElement) {
            return result.getElements();
        }

        @Override
        public Object getParent(Object element) {
            // A line row's parent is its object; objects are roots and report no parent.
            return element instanceof LineInfo ? ((LineInfo) element).getDBO() : null;
        }

        @Override
        public boolean hasChildren(Object element) {
            // Computed by building the children, so a line row, which has no matches of its own,
            // has none.
            if (getChildren(element).length > 0) {
                return true;
            }
            else {
                return false;
            }
        }

        @Override
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
            this.viewer = (TreeViewer) viewer;
            this.result = (DatabaseSearchResult) newInput;
            
        }
    }
    
    private static final StyledString.Styler MATCH_STYLER = new MatchStyler();
    /**
     * The provider of the most recently configured viewer, used by elementsChanged below.
     */
    private IDatabaseSearchContentProvider contentProvider;

    @Override
    protected void clear() {
        getViewer().refresh();
    }

    @Override
    protected void configureTableViewer(TableViewer viewer) {
        configureViewer(viewer, new TableContentProvider());
    }

    @Override
    protected void configureTreeViewer(TreeViewer viewer) {
        configureViewer(viewer, new TreeContentProvider());

    }
    
    private void configureViewer(ColumnViewer viewer, IDatabaseSearchContentProvider contentProvider) {
        this.contentProvider = contentProvider;
        
        // Element-to-item hash lookup speeds up the find, add, update and remove calls the content
        // providers make.
        viewer.setUseHashlookup(true);

        viewer.setContentProvider(contentProvider);
        viewer.setLabelProvider(new DecoratingDatabaseSearchLabelProvider(new MyLabelProvider(this)));
        viewer.setComparator(new MySorter());        
    }
    
    @Override
    public void createControl(Composite parent) {
        super.createControl(parent);

        // The saved radio state of the layout command is parsed as the base page's layout flag, so
        // the page opens in the layout the user last chose; a non-numeric value makes parseInt
        // throw.
        String currentState = CommandUtils.getRadioStateValue(getSite(), "toad.ui.search.command.searchLayout");
        setLayout(Integer.parseInt(currentState));
    }

    /**
     * Builds a UI-thread job that opens the object in a detail browser with the given range
     * selected. Nothing opens when the object's factory gives no open strategy or the feature
     * check refuses the object; the job reports OK either way.
     */
    private Job createOpendDboJob(IEditableDBO dbo, final int offset, final int length) {
        return new UIJob("Opening object detail for " + DboNameFactory.createDisplayName(dbo)) {
            @Override
            public IStatus runInUIThread(IProgressMonitor monitor) {
                IOpenStrategy strategy = DatabaseSystemUIFactories.getFactory(dbo).getOpenStrategyFactory().getStrategy(dbo);
                if (null != strategy) {
                    FeatureSupport featureSupport = PlatformUI.getWorkbench().getService(IEclipseContext.class).get(FeatureSupport.class);
                    if (!featureSupport.ensureNotLimited(dbo)) {
                        return Status.OK_STATUS;
                    }
                    strategy.setSelection(new TextSelection(offset, length));
                    E4Services.getEditorsFactory().createDetailBrowser(strategy, Map.of("SOURCE", "Search View"));
                }
                return Status.OK_STATUS;
            }
        };
    }
    
    @Override
    protected void elementsChanged(Object[] updatedElements) {
        // Changes arriving while the page has no input are ignored; the control is reallocated in
        // both cases.
        Optional.ofNullable(getInput()).ifPresent(i -> contentProvider.elementsChanged(updatedElements));
        WidgetUtil.reallocateLater(getViewer().getControl());
    }

    /** The list or tree the viewer now shows gets its rows drawn (see WidgetUtil.reallocateLater). */
    @Override
    public void setLayout(int layout) {
        super.setLayout(layout);
        WidgetUtil.reallocateLater(getViewer().getControl());
    }

    /**
     * Left empty without calling super, so the base page adds no toolbar actions.
     */
    @Override
    protected void fillToolbar(IToolBarManager tbm) {
    }
    
    /**
     * Left empty without calling super, so the base page adds no context menu items.
     */
    @Override
    protected void fillContextMenu(IMenuManager mgr) {
    }
    
    @Override
    public void init(IPageSite pageSite) {
        super.init(pageSite);

        // Clears the view menu that the base page's init has just filled.
        pageSite.getActionBars().getMenuManager().removeAll();
    }

    /**
     * In tree layout with input, counts belong to line rows only: an object row reports 0 and a
     * line row reports the matches on that line; otherwise the base counting applies.
     */
    @Override
    public int getDisplayedMatchCount(Object element) {
        if (showLineMatches()) {
            if (element instanceof LineInfo) {
                return getDisplayedMatches(element).length;
            }
            return 0;
        }
        return super.getDisplayedMatchCount(element);
    }
    
    @Override
    public Match[] getDisplayedMatches(Object element) {
        // Gathers the matches that carry this exact LineInfo instance from all matches of its
        // object.
        if (showLineMatches()) {
            if (element instanceof LineInfo) {
                LineInfo lineInfo = (LineInfo) element;
                List<Match> matches = new ArrayList<Match>();
                for (Match match : getInput().getMatches(lineInfo.getDBO())) {
                    if (((TextMatch) match).getLineInfo() == lineInfo) {
                        matches.add(match);
                    }
                }
                return matches.toArray(new Match[matches.size()]);
            }
            return new Match[0];
        }
        
        return super.getDisplayedMatches(element);
    }

    @Override
    protected IDialogSettings getSettings() {
        // Settings come from the plugin's dialog settings store.
        return ToadextSearchPlugin.getDefault().getDialogSettings();
    }

    private boolean showLineMatches() {
        // True only for the tree layout with an input, where line rows exist.
        return (getLayout() == FLAG_LAYOUT_TREE && getInput() != null);
    }

    /**
     * Opens the match's object at the given range. With a logged-on connector the job is scheduled
     * at once; otherwise a reconnect event is sent and waitForRestoring is called back to run the
     * job later.
     */
    @Override
    protected void showMatch(Match match, int offset, int length, boolean activate) throws PartInitException {
        IEditableDBO dbo = ((TextMatch) match).getLineInfo().getDBO();
        
        Job openDboJob = createOpendDboJob(dbo, offset, length);
        
        IConnector con = dbo.getConnector();
        if (!con.isLoggedOn()) {
            ReconnectConnectionEvent recon = new ReconnectConnectionEvent(con,
                    () -> waitForRestoring(openDboJob, con));
            EventBroker.getInstance().send(recon);
        } else {
            openDboJob.schedule();
        }
    }

    private void waitForRestoring(Job openDboJob, IConnector con) {
        // The dispatcher's own handler must unsubscribe the dispatcher, which does not exist yet
        // when the handler is written, so the handler reads it from this reference, filled in
        // right after.
        AtomicReference<AsynchronousDispatcher> ref = new AtomicReference<>();
        AsynchronousDispatcher subscriber = new AsynchronousDispatcher(event -> {
            // Restore events for other connectors are ignored, and the subscription stays active
            // until this connector is restored.
            if (((ConnectionRestoredEvent) event).getConnector().equals(con)) {
                if (ref.get() != null) {
                    EventBroker.getInstance().unsubscribe(ConnectionRestoredEvent.class, ref.get());
                }
                // The subscription ends on the first matching event, so the object opens once, 750
                // ms after the restore.
                openDboJob.schedule(750);
            }
        });

        ref.set(subscriber);
        // Subscribing before the logon starts ensures a restore event raised during the logon is
        // not missed.
        EventBroker.getInstance().subscribe(ConnectionRestoredEvent.class, subscriber);

        E4Services.getLogonJob().logon(con);
    }

}
