/*
 * Shows two read-only source viewers side by side, source on the left and target on the right,
 * inside an Eclipse ContentMergeViewer, with a center control and extra scroll canvases for the
 * vertical scrolling. Settings and services come from the injected e4 context, which also holds
 * the synchronized-scrolling flag; that flag decides whether one shared right-hand bar drives both
 * viewers or each side scrolls on its own. Mouse clicks on enabled difference annotations
 * highlight the annotation and its counterpart on the other side, then notify highlight listeners.
 * Subclasses supply the paint listener for each viewer and extra context menu actions. Redraws are
 * queued through UISynchronize.
 */
package com.raldaro.toad.compare.ui.editor.e4.mergeviewers;

import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.difference.IDifferenceItem;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.e4.CompareEditorPart;
import com.raldaro.toad.compare.ui.viewer.IDifferenceChangedListener;
import com.raldaro.toad.compare.ui.viewer.IHighlightedDifferenceItemChangedListener;
import com.raldaro.toad.compare.ui.viewer.annotation.AbstractDifferenceAnnotation;
import com.raldaro.toad.compare.ui.viewer.annotation.DifferenceAnnotationHover;
import com.raldaro.toad.core.DbPlatformRegistry;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbPlatform;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.util.CheckedWidgetRunnable;
import com.raldaro.toad.util.ReflectionHelper;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.contentmergeviewer.ContentMergeViewer;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.commands.EHandlerService;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.ui.menu.MHandledMenuItem;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuFactory;
import org.eclipse.e4.ui.workbench.renderers.swt.HandledContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.ui.editors.text.EditorsUI;

/**
 * Registers with the editors preference store in the constructor and unregisters in handleDispose;
 * CompareManager job callbacks are ignored, and compareFinished triggers a refresh.
 */
public abstract class AbstractCompareMergeViewer extends ContentMergeViewer implements IPropertyChangeListener, CompareManager.ICompareListener {
    protected static final boolean FORMAT_SOURCE = false;

    /**
     * Highlights the enabled difference annotation under a mouse-down, together with its
     * counterpart in the linked viewer; isSource picks which counterpart of the difference item is
     * used.
     */
    private final class AnnotationHighlightMouseListener extends MouseAdapter {
        private final boolean isSource;
        private final CompareSourceViewer viewer;

        private AnnotationHighlightMouseListener(boolean isSource, CompareSourceViewer sourceViewer) {
            this.isSource = isSource;
            this.viewer = sourceViewer;
        }

        @Override
        public void mouseDown(MouseEvent e) {
            // Both sides and the current item are cleared first, so a click outside any annotation
            // leaves nothing highlighted.
            viewer.setHighlightedAnnotation(null);
            viewer.getLinkedViewer().setHighlightedAnnotation(null);
            setHighlightedDifferenceItem(null);
            StyledText textWidget = viewer.getSourceViewer().getTextWidget();
            int offset = getOffsetAtPoint(new Point(e.x, e.y), textWidget);
            Iterator<Annotation> it = viewer.getSourceViewer().getAnnotationModel().getAnnotationIterator();
            while (it.hasNext()) {
                Annotation annotation = it.next();
                if (!(annotation instanceof AbstractDifferenceAnnotation)) {
                    continue;
                }

                AbstractDifferenceAnnotation diffA = (AbstractDifferenceAnnotation) annotation;
                if (!diffA.getDifferenceItem().isEnabled()) {
                    continue;
                }

                Position annPosition = diffA.getPosition();
                // On the source side the counterpart is the target annotation and the reverse on
                // the target side; annotations without a counterpart cannot be highlighted.
                Annotation linkedAnnotation = isSource ? diffA.getDifferenceItem().getTargetAnnotation() : diffA.getDifferenceItem().getSourceAnnotation();
                if (linkedAnnotation == null) {
                    continue;
                }

                int annOffset = annPosition.getOffset();
                // Both ends of the range count: an annotation at offset 10 with length 5 matches
                // clicks at offsets 10 through 15, and only while this widget has focus.
                boolean annotationHighlighted = textWidget.isFocusControl() && annOffset <= offset && annOffset + annPosition.getLength() >= offset;
                if (annotationHighlighted) {
                    viewer.setHighlightedAnnotation(diffA);
                    viewer.getLinkedViewer().setHighlightedAnnotation((AbstractDifferenceAnnotation) linkedAnnotation);
                    setHighlightedDifferenceItem(diffA.getDifferenceItem());
                    // Only the first match in the iterator's order is highlighted.
                    break;
                }
            }

            // Repaints even when nothing matched, so that a cleared highlight is drawn too.
            repaint();
        }
    }

    /**
     * Calls StyledText's non-public getOffsetAtPoint through reflection and adds trailing[0] to
     * the offset, so a result of 7 with trailing 1 gives 8; a -1 from the call is passed through
     * unchanged. For a null point SWT.error throws, so the return after it is not reached.
     */
    public int getOffsetAtPoint(Point point, StyledText text) {
        if (point == null) {
            SWT.error(SWT.ERROR_NULL_ARGUMENT);
            return -1;
        }
        int[] trailing = new int[1];
        int offset = (int) ReflectionHelper.invokeMethod(text, "getOffsetAtPoint",
                new Class[]{int.class, int.class, int[].class, boolean.class},
                new Object[]{point.x, point.y, trailing, true});
        return offset != -1 ? offset + trailing[0] : -1;
    }


    /**
     * Eclipse compare's text merge resources, passed to the superclass and to each
     * CompareSourceViewer.
     */
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("org.eclipse.compare.contentmergeviewer.TextMergeViewerResources");

    /**
     * Pixel width of the center control, returned by getCenterWidth.
     */
    private static final int CENTER_WIDTH = 34;

    /**
     * Empty pane placed by handleResizeAncestor.
     */
    private Composite ancestor;

    /**
     * The currently highlighted difference. Either on the source or the target side.
     */
    private IDifferenceItem highlightedDifference;

    /**
     * Set while a vertical scroll is being propagated, so that viewport changes are not synchronized again.
     */
    private boolean inScrolling;

    /**
     * Stores the information about the currently selected element and its annotations.
     */
    private IDifference difference;

    /**
     * Canvas that allows scrolling in the right text control. Needs to be its
     * own canvas since the space might not be used otherwise.
     */
    private Canvas trgScrollCanvas;
    private Canvas srcScrollCanvas;

    protected CompareSourceViewer source;
    protected CompareSourceViewer target;


    /**
     * The y value of the source text widget's computeTrim(0, 0, 0, 0), exposed through
     * getTopInset.
     */
    private int topInset;

    /**
     * Bar of trgScrollCanvas; in synchronized mode it is the shared bar for both viewers.
     * srcVerticalScrollBar drives the source viewer when scrolling is not synchronized.
     */
    private ScrollBar trgVerticalScrollBar;
    private ScrollBar srcVerticalScrollBar;

    /**
     * Notified by updateDifferenceChangedListeners and
     * updateHighlightedDifferenceItemChangedListeners; as hash sets they hold no duplicates and
     * have no fixed notification order.
     */
    private final Set<IDifferenceChangedListener> listeners = new HashSet<>();
    private final Set<IHighlightedDifferenceItemChangedListener> differenceItemListeners = new HashSet<>();

    /**
     * Read for the compare input, UISynchronize, command and handler services, and the scrolling
     * flag; written with the focused text target and the latest input.
     */
    protected final IEclipseContext context;

    /**
     * context is assigned before buildControl because building the control runs createControls,
     * which reads the compare input from it.
     */
    public AbstractCompareMergeViewer(Composite parent, CompareConfiguration configuration, IEclipseContext context) {
        super(SWT.BORDER, BUNDLE, configuration);
        this.context = context;
        EditorsUI.getPreferenceStore().addPropertyChangeListener(this);

        Control composite = buildControl(parent);
        composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
    }


    protected SchemaCompareEditorInput getCompareInput() {
        return this.context.get(SchemaCompareEditorInput.class);
    }

    protected UISynchronize getUiSync() {
        return this.context.get(UISynchronize.class);
    }

    @Override
    protected void createControls(final Composite composite) {
        // Order matters: hsynchViewport needs both viewers, and updateVerticalScrollbarSettings
        // needs both viewers and both canvas bars.
        ancestor = new Composite(composite, SWT.NONE);

        srcScrollCanvas = new Canvas(composite, SWT.NO_BACKGROUND | SWT.V_SCROLL);
        srcVerticalScrollBar = srcScrollCanvas.getVerticalBar();
        srcVerticalScrollBar.setVisible(true);
        // A null argument tells scrollVertical that a canvas bar, not a viewer, moved.
        srcVerticalScrollBar.addListener(SWT.Selection, e -> scrollVertical(null));

        source = createSourceViewer(composite, getCompareInput().getSourceConnector(), getCompareInput(), true);

        target = createSourceViewer(composite, getCompareInput().getTargetConnector(), getCompareInput(), false);

        // The link lets the mouse listener reach the other side's viewer when highlighting.
        source.setLinkedViewer(target);
        target.setLinkedViewer(source);

        hsynchViewport();

        trgScrollCanvas = new Canvas(composite, SWT.V_SCROLL);

        Rectangle trim = source.getSourceViewer().getTextWidget().computeTrim(0, 0, 0, 0);
        topInset = trim.y;

        trgVerticalScrollBar = trgScrollCanvas.getVerticalBar();
        trgVerticalScrollBar.setVisible(true);
        trgVerticalScrollBar.addListener(SWT.Selection, e -> scrollVertical(null));

        updateVerticalScrollbarSettings();
    }

    private CompareSourceViewer createSourceViewer(Composite composite,
            IConnector connector, SchemaCompareEditorInput compareEditorInput, boolean isSource) {
        // The platform always comes from the source container's model for both sides; only the
        // connector differs.
        IDbPlatform platform = DbPlatformRegistry.getInstance().getDbPlatformById(compareEditorInput.getSourceContainer().getDbModel().getPlatform().getDbSystem().name());


        ITeeSourceViewer srcViewer = UIRegistry.createSourceViewer(composite, platform,
                connector, SWT.READ_ONLY | SWT.BORDER
                        | SWT.H_SCROLL | SWT.V_SCROLL, true, false, true,
                new DifferenceAnnotationHover());


        CompareSourceViewer viewer = new CompareSourceViewer(srcViewer, BUNDLE, compareEditorInput, this::createContextMenuContributions);

        // syncViewport skips these events while inScrolling is set, so scrolls made by
        // scrollVertical are not propagated again.
        viewer.getSourceViewer().addViewportListener(verticalPosition -> syncViewport(isSource));

        viewer.getSourceViewer().getTextWidget().addListener(SWT.MouseUp, new SyncPositionListener(viewer, isSource));

        viewer.getSourceViewer().getTextWidget().addPaintListener(getPaintListener(viewer, isSource));

        // Set only at creation; updateScrollBarsVisibility sets the bars again on each resize.
        viewer.getSourceViewer().getTextWidget().getVerticalBar().setVisible(!isSynchronizedScrolling());

        viewer.getSourceViewer().getTextWidget().addMouseListener(new AnnotationHighlightMouseListener(isSource, viewer));

        viewer.getSourceViewer().getTextWidget().addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                // The side that last gained focus is the ITextOperationTarget found in the
                // context.
                context.set(ITextOperationTarget.class, viewer.getSourceViewer());
            }
        });

        return viewer;
    }

    /**
     * Supplied to each CompareSourceViewer and gives subclass actions, Recompare, a separator,
     * Copy and Select All. A handled item is dropped when its command cannot execute per
     * EHandlerService; items of other types, such as the separator, are always kept.
     */
    private List<IContributionItem> createContextMenuContributions() {
        List<IContributionItem> contributions = new ArrayList<>();
        contributions.addAll(getContextMenuActions());

        createMenuItem(contributions, "com.raldaro.toad.compare.ui.recompare", "Recompare", ImageAdapter.REFRESH.getIconURI());

        contributions.add(new Separator());

        createMenuItem(contributions, "org.eclipse.ui.edit.copy", "&Copy", ImageAdapter.COPY.getIconURI());
        createMenuItem(contributions, "org.eclipse.ui.edit.selectAll", "Select &All", null);

        // we need to the check EHandlerService here, if we want to apply the proper state (enabled/disabled)
        return contributions.stream().filter(
                a -> !HandledContributionItem.class.isInstance(a) || this.context.get(EHandlerService.class).canExecute(((HandledContributionItem) a).getModel().getWbCommand())).collect(Collectors.toList());
    }

    abstract protected PaintListener getPaintListener(CompareSourceViewer viewer, boolean isSource);

    protected abstract List<IContributionItem> getContextMenuActions();

    /**
     * Builds a handled menu item for a parameterless command; the item is created through
     * ContextInjectionFactory so it receives the viewer's context. iconUri may be null, as for
     * Select All.
     */
    protected void createMenuItem(List<IContributionItem> contributions, String commandId, String label, String iconUri) {
        ECommandService commandService = this.context.get(ECommandService.class);
        ParameterizedCommand command = commandService.createCommand(commandId, null);

        MHandledMenuItem menuItemModel = MMenuFactory.INSTANCE.createHandledMenuItem();
        menuItemModel.setLabel(label);
        menuItemModel.setContributorURI("platform:/plugin/com.raldaro.toad.compare.ui");
        menuItemModel.setWbCommand(command);
        menuItemModel.setIconURI(iconUri);
        // Ties the menu item model to the editor part's model element via the transient
        // containingParent entry.
        menuItemModel.getTransientData().put("ModelUtils.containingParent", this.context.get(CompareEditorPart.class).getPart());

        HandledContributionItem menuItemContribution = ContextInjectionFactory.make(HandledContributionItem.class, this.context);
        menuItemContribution.setModel(menuItemModel);

        contributions.add(menuItemContribution);
    }

    @Override
    public Control getCenterControl() {
        return super.getCenterControl();
    }

    /**
     * Final, so every subclass keeps the fixed center width.
     */
    @Override
    protected final int getCenterWidth() {
        return CENTER_WIDTH;
    }

    protected byte[] getContents(boolean left) {
        return null;
    }

    public IDifference getDifference() {
        return difference;
    }

    /**
     * Sets the {@link IDifference} of this input. Setting the difference will
     * not cause a rebuild of the UI, it only replaces the model that provides
     * the annotations.
     *
     * @param difference
     *            the difference to set.
     */
    public synchronized void setDifference(IDifference difference) {
        // Does not notify listeners; updateDifferenceChangedListeners has to be called for that.
        this.difference = difference;
    }

    /**
     * @return the highlightedDifference
     */
    public IDifferenceItem getHighlightedDifferenceItem() {
        return highlightedDifference;
    }

    @Override
    public DiffNode getInput() {
        // Throws ClassCastException if the input is set to anything other than a DiffNode or null.
        return (DiffNode) super.getInput();
    }

    public ITeeSourceViewer getSource() {
        return (ITeeSourceViewer) source.getSourceViewer();
    }

    public Point getSourceLineRange(Position position, Point region) {
        return source.getLineRange(position, region);
    }

    public int getSourceVerticalScrollOffset() {
        return source.getVerticalScrollOffset();
    }

    public int getSourceViewportHeight() {
        return source.getViewportHeight();
    }

    public ITeeSourceViewer getTarget() {
        return (ITeeSourceViewer) target.getSourceViewer();
    }

    public Point getTargetLineRange(Position position, Point region) {
        return target.getLineRange(position, region);
    }

    public int getTargetViewportHeight() {
        return target.getViewportHeight();
    }

    public int getTargeVerticalScrollOffset() {
        return target.getVerticalScrollOffset();
    }

    public int getTopInset() {
        return topInset;
    }

    @Override
    protected void handleResizeAncestor(int x, int y, int width, int height) {
        // Shown only for a positive width, else hidden.
        if (ancestor != null) {
            if (width > 0) {
                ancestor.setVisible(true);
                ancestor.setBounds(x, y, width, height);
            } else {
                ancestor.setVisible(false);
            }
        }
    }

    @Override
    protected void handleResizeLeftRight(int x, int y, int leftWidth, int centerWidth, int rightWidth, int height) {

        int xRes = x;

        // Resize events can come before createControls has built every widget; layout is skipped
        // until all four exist.
        if ((source == null) || (target == null)
                || (trgScrollCanvas == null)
                || (srcScrollCanvas == null)) {
            return;
        }

        Rectangle trim = source.getSourceViewer().getTextWidget().computeTrim(0, 0, 0, 0);
        // For example, trim height 20 and trim x 0 give 20. The source viewer then starts 20
        // pixels right of x and is 20 pixels narrower, leaving room for srcScrollCanvas.
        int scrollbarHeight = trim.height + trim.x;

        // Left
        int leftTextWidth = leftWidth;
        source.setBounds(scrollbarHeight + xRes, y, leftTextWidth - scrollbarHeight, height);
        xRes += leftTextWidth;

        // Center (canvas, so need to inset to get the synch right)
        getCenterControl().setBounds(xRes, y, centerWidth, height - scrollbarHeight);
        xRes += centerWidth;

        // Right
        int scrollbarWidth = 0;
        if (isSynchronizedScrolling() && (trgScrollCanvas != null)) {
            trim = source.getSourceViewer().getTextWidget().computeTrim(0, 0, 0, 0);
            // Only synchronized mode reserves a strip for trgScrollCanvas; for example, trim width
            // 18 and trim x -1 give 18 - 2 + 1 = 17.
            scrollbarWidth = trim.width + (2 * trim.x) + 1;
        }
        ScrollBar bar = isSynchronizedScrolling() ? target.getSourceViewer().getTextWidget().getVerticalBar() : trgVerticalScrollBar;
        // The bar is treated as shown unless increment, selection and maximum equal 1, 0 and 1
        // respectively.
        boolean isBarVisible = (bar.getIncrement() != 1) || (bar.getSelection() != 0) || (bar.getMaximum() != 1);

        // The right text shrinks only when such a strip is reserved and the bar is treated as
        // shown.
        int rightTextWidth = rightWidth - (isBarVisible ? scrollbarWidth : 0);
        target.setBounds(xRes, y, rightTextWidth, height);
        xRes += rightTextWidth;

        if (isSynchronizedScrolling()) {
            trgScrollCanvas.setBounds(xRes, y, scrollbarWidth, height - scrollbarHeight);
        }

        ScrollBar srcVerticalBar = source.getSourceViewer().getTextWidget().getVerticalBar();
        // Placed at x 0, not at x, with the width of the source text widget's own vertical bar.
        srcScrollCanvas.setBounds(0, y, srcVerticalBar.getSize().x, height - scrollbarHeight);

        // Bar positions and visibility are updated only after all bounds are set, then both
        // viewers redraw.
        updateVerticalScrollbarSettings();

        updateScrollBarsVisibility();

        source.redraw();
        target.redraw();
    }


    /**
     * A bar counts as needed when its widget has text and its selection is not 0 or its maximum is
     * not 1. The source text widget's own vertical bar is always hidden. Without synchronized
     * scrolling the target keeps its own bar, the left canvas bar is enabled only when the source
     * needs one, and the shared bar is hidden. With it the target's own bar is hidden, the shared
     * bar shows if either side needs one, and the left canvas bar is disabled.
     */
    private void updateScrollBarsVisibility() {
        StyledText st1 = source.getSourceViewer().getTextWidget();
        StyledText st2 = target.getSourceViewer().getTextWidget();

        // Bars stay hidden for empty text.
        boolean sourceHasText = !Str.isEmpty(st1.getText());
        boolean targetHasText = !Str.isEmpty(st2.getText());

        ScrollBar sourceHBar = st1.getHorizontalBar();
        ScrollBar sourceVBar = st1.getVerticalBar();

        ScrollBar targetHBar = st2.getHorizontalBar();
        ScrollBar targetVBar = st2.getVerticalBar();

        sourceHBar.setVisible(sourceHasText && ((sourceHBar.getSelection() != 0) || (sourceHBar.getMaximum() != 1)));
        targetHBar.setVisible(targetHasText && ((targetHBar.getSelection() != 0) || (targetHBar.getMaximum() != 1)));

        final boolean vsb1ShouldBeVisible = sourceHasText && ((sourceVBar.getSelection() != 0) || (sourceVBar.getMaximum() != 1));
        final boolean vsb2ShouldBeVisible = targetHasText && ((targetVBar.getSelection() != 0) || (targetVBar.getMaximum() != 1));

        sourceVBar.setVisible(false);

        if (!isSynchronizedScrolling()) {
            targetVBar.setVisible(vsb2ShouldBeVisible);
            trgVerticalScrollBar.setVisible(false);
            srcVerticalScrollBar.setEnabled(vsb1ShouldBeVisible);
            trgScrollCanvas.setVisible(false);
        } else {
            targetVBar.setVisible(false);
            trgVerticalScrollBar.setVisible(vsb1ShouldBeVisible || vsb2ShouldBeVisible);
            trgScrollCanvas.setVisible(vsb1ShouldBeVisible || vsb2ShouldBeVisible);
            srcVerticalScrollBar.setEnabled(false);
        }
    }

    /**
     * Each horizontal bar redraws its own viewer; in synchronized mode its pixel position is also
     * copied to the other widget, if that widget is visible.
     */
    private void hsynchViewport() {

        final StyledText st1 = source.getSourceViewer().getTextWidget();
        final StyledText st2 = target.getSourceViewer().getTextWidget();

        final ScrollBar sb1 = st1.getHorizontalBar();
        final ScrollBar sb2 = st2.getHorizontalBar();

        sb1.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {

                source.redraw();

                if (isSynchronizedScrolling()) {

                    int v = sb1.getSelection();
                    if (st2.isVisible()) {
                        st2.setHorizontalPixel(v);
                        target.redraw();
                    }
                }
            }
        });

        sb2.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {

                target.redraw();

                if (isSynchronizedScrolling()) {

                    int v = sb2.getSelection();

                    if (st1.isVisible()) {
                        st1.setHorizontalPixel(v);
                        source.redraw();

                    }
                }
            }
        });
    }

    public boolean isSynchronizedScrolling() {
        // Read from the context on every call, with a missing value counting as false, so a change
        // to the flag applies the next time it is read.
        return Optional.ofNullable((Boolean) context.get("SYNCHRONIZED_SCROLLING_STATE")).orElse(Boolean.FALSE);
    }


    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Only editor preferences whose keys start with the annotation prefix cause a repaint.
        if (event.getProperty().startsWith("com.raldaro.toad.compare.ui.annotations")) {
            repaint();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        repaint();
    }

    public void repaint() {
        // The redraw of the center control and both viewers runs later on the UI thread, so each
        // call queues one more redraw.
        getUiSync().asyncExec(new CheckedWidgetRunnable<Control>(getCenterControl(), widget -> {
            widget.redraw();
            source.redraw();
            target.redraw();
        }));
    }

    /**
     * srcViewer is null when a canvas bar moved, else it is the viewer whose viewport changed. In
     * synchronized mode every viewer other than the origin is scrolled, using the shared bar as
     * the provider for a null origin or the origin's own bar otherwise. Without synchronization
     * only the source is scrolled, using the left canvas bar for a null origin or its own bar, and
     * target changes are ignored.
     */
    private void scrollVertical(CompareSourceViewer srcViewer) {
        // Kept set while vscroll runs, so the viewport events it causes are dropped by
        // syncViewport.
        inScrolling = true;

        if (isSynchronizedScrolling()) {
            if (srcViewer != source) {
                scrollVertical(source, srcViewer == null ? trgVerticalScrollBar : target.getSourceViewer().getTextWidget().getVerticalBar(), trgVerticalScrollBar);
            }

            if (srcViewer != target) {
                scrollVertical(target, srcViewer == null ? trgVerticalScrollBar : source.getSourceViewer().getTextWidget().getVerticalBar(), trgVerticalScrollBar);
            }

        } else {
            if (srcViewer != target) {
                scrollVertical(source, srcViewer == null ? srcVerticalScrollBar : source.getSourceViewer().getTextWidget().getVerticalBar(), srcVerticalScrollBar);
            }
        }

        inScrolling = false;
        repaint();
    }

    private void scrollVertical(CompareSourceViewer source, ScrollBar providerScrollBar, ScrollBar targetScrollBar) {
        double p = (double) providerScrollBar.getSelection() / (double) (providerScrollBar.getMaximum() - providerScrollBar.getPageIncrement());
        int y = (int) ((double) (source.getLineCount() - source.getViewportLines()) * p);

        source.vscroll(y);

        // The receiving bar is set to maximum times p unless it was also the provider.
        if (targetScrollBar != providerScrollBar) {
            targetScrollBar.setSelection((int) (targetScrollBar.getMaximum() * p));
        }
    }

    /**
     * Sets the highlighted difference item to the given value.
     *
     * @param highlightedDifference the item to highlight
     */
    public void setHighlightedDifferenceItem(IDifferenceItem highlightedDifference) {
        // Every listener is notified at once, also when the value is null or unchanged.
        this.highlightedDifference = highlightedDifference;
        updateHighlightedDifferenceItemChangedListeners();
    }

    @Override
    public void setInput(Object input) {
        super.setInput(input);
        // The new input is published to the context after the superclass has taken it.
        this.context.set("MERGE_VIEWER_INPUT_CHANGED", input);
        updateVerticalScrollbarSettings();
    }

    /**
     * The shared bar follows whichever text widget has more lines, with ties going to the source;
     * the left canvas bar follows the source's own bar. For example, selection 30 of maximum 120
     * is 0.25, which sets a bar with maximum 400 to 100.
     */
    private void updateVerticalScrollbarSettings() {
        ScrollBar verticalBar = source.getLineCount() >= target.getLineCount() ? source.getSourceViewer().getTextWidget().getVerticalBar()
                : target.getSourceViewer().getTextWidget().getVerticalBar();

        updateVerticalScrollbarSettings(verticalBar, trgVerticalScrollBar);
        verticalBar = source.getSourceViewer().getTextWidget().getVerticalBar();
        updateVerticalScrollbarSettings(source.getSourceViewer().getTextWidget().getVerticalBar(), srcVerticalScrollBar);
    }



    private void updateVerticalScrollbarSettings(ScrollBar srcBar, ScrollBar trgBar) {
        trgBar.setSelection((int) (trgBar.getMaximum() * ((double) srcBar.getSelection() / (double) (srcBar.getMaximum()))));
    }


    /**
     * Synchronizes the viewports after the viewport of one of the viewers has changed.
     *
     * @param isSource flag indicating whether the source view port has changed
     */
    private void syncViewport(boolean isSource) {
        // Events caused by scrollVertical itself are ignored, so scrolling does not call back into
        // itself.
        if (inScrolling) {
            return;
        }

        CompareSourceViewer viewer = isSource ? source : target;

        scrollVertical(viewer);
    }


    @Override
    protected void updateContent(Object ancestor, Object left, Object right) {
    }

    /**
     * Passes the current difference, which may be null, to each registered listener.
     */
    public void updateDifferenceChangedListeners() {
        for (IDifferenceChangedListener listener : listeners) {
            listener.differenceChanged(difference);
        }
    }

    public void updateHighlightedDifferenceItemChangedListeners() {
        for (IHighlightedDifferenceItemChangedListener listener : differenceItemListeners) {
            listener.highlightedDifferenceItemChanged(highlightedDifference);
        }
    }

    @Override
    public void jobStarted() {
    }


    @Override
    public void jobFinished() {
    }

    @Override
    public void compareFinished() {
        // The refresh runs on the UI thread through UISynchronize, and refresh itself queues a
        // repaint afterwards.
        getUiSync().asyncExec(() -> refresh());
    }


    /**
     * On mouse-up, and only without synchronized scrolling, scrolls the other viewer so that its
     * highlighted annotation lines up with the clicked one. It relies on the mouse-down listener
     * having already set the highlight on both sides, so the clicked viewer's highlight is present
     * whenever the other side has one.
     */
    class SyncPositionListener implements Listener {
        private final boolean isSource;
        private final CompareSourceViewer viewer;

        public SyncPositionListener(CompareSourceViewer sourceViewer, boolean isSource) {

            this.viewer = sourceViewer;
            this.isSource = isSource;
        }

        @Override
        public void handleEvent(Event e) {
            if (isSynchronizedScrolling()) {
                return;
            }

            CompareSourceViewer secondViewer = isSource ? target : source;

            AbstractDifferenceAnnotation annotation = secondViewer.getHighlightedAnnotation();
            // Row of the click inside the viewport by integer division: e.y 45 with line height 16
            // gives row 2.
            int selectedVisibleLine = e.y / viewer.getSourceViewer().getTextWidget().getLineHeight() ;
            if (annotation != null) {

                int selectedLine = ((TextSelection) viewer.getSourceViewer().getSelection()).getStartLine();

                Position region = viewer.getHighlightedAnnotation().getPosition();

                Point viewerStart = viewer.getLineRange(region, new Point(0, viewer.getSourceViewer().getTextWidget().getText().length()));
                Point secondViewerStart = secondViewer.getLineRange(annotation.getPosition(), new Point(0, secondViewer.getSourceViewer().getTextWidget().getText().length()));

                secondViewer.vscroll(((secondViewerStart.x + selectedLine) - selectedVisibleLine) - viewerStart.x);
            }
        }
    }

    @Override
    protected void handleDispose(DisposeEvent event) {
        // Drops the preference listener added in the constructor, disposes both viewers and the
        // difference model, then lets the superclass finish.
        EditorsUI.getPreferenceStore().removePropertyChangeListener(this);
        target.dispose();
        source.dispose();

        difference = null;
        super.handleDispose(event);
    }

}
