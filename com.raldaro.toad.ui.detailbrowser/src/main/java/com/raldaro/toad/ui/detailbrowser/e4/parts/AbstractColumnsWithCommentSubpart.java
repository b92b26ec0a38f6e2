/*
 * Adds a read-only comment pane below the column table by placing both in a vertical SashForm. The
 * pane shows the comment of the current object when it is an ICommentable and a loading text
 * during reloads, and a double-click runs the edit-comment command. Split weights come from dialog
 * settings at creation, are tracked on resize while the comment is visible, and are written back
 * when the part persists its state. The SHOW_COMMENT entry of the persisted state decides whether
 * adjustSash shows or collapses the pane.
 */
package com.raldaro.toad.ui.detailbrowser.e4.parts;

import com.raldaro.toad.model.ICommentable;
import com.raldaro.toad.model.ILoadable;
import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.services.e4.CommandRunner;
import com.raldaro.toad.ui.util.adapters.MouseClickAdapter;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Arrays;
import java.util.Optional;

import javax.inject.Inject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public abstract class AbstractColumnsWithCommentSubpart extends AbstractColumnsSubpart implements ICommentsPart
{
	private static final String COMMENT_POPUP_MENU = "com.raldaro.edge.detailbrowser.comment.editor.popup";

    /**
     * Records the split whenever the comment widget is resized, but only while the pane is
     * visible, so the collapsed layout set by adjustSash is not recorded as the user's split.
     */
    private final class CommentControlListener extends ControlAdapter
    {
        public void controlResized(final ControlEvent e)
        {
            if (isCommentVisible()) {
                actualSashWeights = sashForm.getWeights();
            }
        }
    }

    private static final String SASH_WEIGHTS = "sash-weights";

    @Inject
    private CommandRunner commandRunner;

    private SashForm sashForm;

    private StyledText tabComment;

    /**
     * Last known split of table and comment pane; replaced by the stored settings in
     * createContent.
     */
    private int[] actualSashWeights = new int[] { 50, 50 };

    private final IDialogSettings settings = ToadextUiPlugin.getSettings(getClass().getName());

    private TextViewer commentViewer;

    @Override
    public void adjustSash()
    {
        if (isCommentVisible())
        {
            // SashForm.setWeights requires one weight per child, so a remembered array of another
            // length is dropped and the current split is adopted instead.
            if (actualSashWeights.length == sashForm.getWeights().length)
            {
                sashForm.setWeights(actualSashWeights);
            }
            else
            {
                actualSashWeights = sashForm.getWeights();
            }
        }
        else
        {
            // hide the comment pane
            sashForm.setWeights(new int[] { 100, 0 });
        }
    }

    private void createAndUseDialogSettingSection()
    {
        // Stored strings are parsed to ints, e.g. ["30","70"] becomes {30, 70}; with no stored
        // entry the default 50/50 split is used.
        actualSashWeights = Arrays.stream(Optional.ofNullable(settings.getArray(SASH_WEIGHTS))
                .orElseGet(this::getDetaultSashWeights))
                .mapToInt(Integer::parseInt)
                .toArray();
    }

    private String[] getDetaultSashWeights()
    {
        return new String[] { "50", "50" };
    }

    @Override
    protected void createContent(Composite parent, ESelectionService selectionService)
    {

        // The sash is created first so the base table lands in it as the first child, above the
        // comment composite added next.
        sashForm = new SashForm(parent, SWT.HORIZONTAL);
        sashForm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        sashForm.setOrientation(SWT.VERTICAL);

        super.createContent(sashForm, selectionService);

        Composite c = new Composite(sashForm, SWT.NONE);
        c.setLayout(LayoutFactory.createGridLayout(1, 2, 8, 2, 2));
        c.setLayoutData(LayoutFactory.getGridDataFillHorizontalVertical());
        c.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));

        Label label = new Label(c, SWT.NONE);
        label.setText(getCommentLabel());
        label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

        this.commentViewer = new TextViewer(c, SWT.WRAP | SWT.READ_ONLY | SWT.V_SCROLL | SWT.BORDER);
        this.commentViewer.getTextWidget().setLayout(LayoutFactory.createGridLayout(1, 0, 0, 0, 0));
        this.commentViewer.getTextWidget().setLayoutData(LayoutFactory.getGridDataFillHorizontalVertical());
        this.commentViewer.getTextWidget().addControlListener(new CommentControlListener());

        menuService.registerContextMenu(commentViewer.getControl(), COMMENT_POPUP_MENU);

        tabComment = this.commentViewer.getTextWidget();
        tabComment.setBackground(sashForm.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
        tabComment.addMouseListener(new MouseClickAdapter()
        {
            @Override
            public void mouseDoubleClicked(final MouseEvent e)
            {
                commandRunner.execute("com.raldaro.toad.command.edit-comment");
                tabComment.setSelection(0);
            }
        });

        // comment Text
        this.commentViewer.setDocument(new Document());
        // Weights are loaded after both sash children exist and before adjustSash, which reads
        // actualSashWeights.
        createAndUseDialogSettingSection();
        adjustSash();
    }

    @Override
    protected void initPartContext(final IEclipseContext partContext) {
        super.initPartContext(partContext);
        // Makes this part available as ICommentsPart to lookups in its own context.
        partContext.set(ICommentsPart.class, this);
    }

    @Override
    public Optional<ICommentable> getCommentable()
    {
        return OptionalInstance.ofOptional(getDbo(), ICommentable.class);
    }

    protected abstract String getCommentLabel();

    private boolean isCommentVisible()
    {
        // Only the exact lowercase string true shows the pane; a missing entry hides it.
        return "true".equals(part.getPersistedState().getOrDefault("SHOW_COMMENT", "false"));
    }

    @PersistState
    private void saveWeightSettings()
    {
        Optional.ofNullable(actualSashWeights).ifPresent(this::storeSashWeights);
    }

    private void setComment()
    {
        final String comment = OptionalInstance.ofOptional(getDbo(), ICommentable.class)
                .map(ICommentable::getComment)
                .orElse("");
        // An absent or non-commentable object shows an empty comment.
        commentViewer.getDocument().set(comment);
    }

    @Override
    protected void _showLoadingData() {
        super._showLoadingData();
        commentViewer.getDocument().set("Loading...");
    }

    @Override
    protected void _showData(ISelection selection) {
        setComment();
        super._showData(selection);
    }

    @Override
    protected void _loadData(final IProgressMonitor progressMonitor)
    {
        // The object itself is loaded first, then the base class copies the collection's models
        // into the table list.
        getDbo().ifPresent(ILoadable::load);
        super._loadData(progressMonitor);
    }

    private void storeSashWeights(final int[] sw)
    {
        // Weights are stored as strings, matching the parse in createAndUseDialogSettingSection.
        settings.put(SASH_WEIGHTS, Arrays.stream(sw).mapToObj(String::valueOf).toArray(String[]::new));
    }

}
