/*
 * Builds the bar above the merge viewers as three columns, each holding one rendered toolbar
 * group. The part's toolbar children are split into left, center and right groups by matching each
 * element id against prefixes from the subclass. Each group is rendered by ToolbarUtils into its
 * own composite. Later, adjustToolbars sets the left column's width hint from the viewer's center
 * control and lays the bar out again.
 */
package com.raldaro.toad.compare.ui.editor.e4.mergeviewers;

import com.raldaro.toad.ui.util.ToolbarUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBar;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * The toolbar that is located above the merge viewers. Contains a left, a center and a right
 * toolbar group.
 */
public abstract class MergeViewersToolbar extends Composite {
    /**
     * Renderer shared by all three groups.
     */
    private final ToolbarUtils tbUtils;

    private final Composite leftToolbarComposite;
    private final Composite leftToolbar;

    private final Composite centerToolbarComposite;
    private final Composite centerToolbar;

    private final Composite rightToolbarComposite;
    private final Composite rightToolbar;

    public MergeViewersToolbar (Composite parent, MPart part, IEclipseContext context, ToolbarUtils tbUtils) {
        super (parent, SWT.NONE);
        this.tbUtils = tbUtils;

        // One column per group, no spacing between them, and a 3-pixel margin around the bar.
        GridLayoutFactory.fillDefaults ().numColumns (3).margins (0, 0).spacing (0, 0).extendedMargins (3, 3, 3, 3).applyTo (this);
        GridDataFactory.fillDefaults ().grab (true, false).align (SWT.FILL, SWT.FILL).applyTo (this);

        // The list is copied once and each group is filtered from the copy, so an element whose id
        // starts with more than one prefix appears in each matching group.
        List<MUIElement> toolbarContributions = new ArrayList<> (part.getToolbar ().getChildren ());
        List<MUIElement> leftToolbarItems = getToolbarContributions (toolbarContributions, getLeftToolbarId ());
        List<MUIElement> centerToolbarItems = getToolbarContributions (toolbarContributions, getCenterToolbarId ());
        List<MUIElement> rightToolbarItems = getToolbarContributions (toolbarContributions, getRightToolbarId ());

        leftToolbarComposite = new Composite (this, SWT.NONE);
        GridLayoutFactory.fillDefaults ().applyTo (leftToolbarComposite);
        leftToolbar = createToolbar (context, part.getToolbar (), leftToolbarComposite, leftToolbarItems);
        GridDataFactory.fillDefaults ().grab (true, false).align (SWT.BEGINNING, SWT.CENTER).applyTo (leftToolbar);
        GridDataFactory.fillDefaults ().grab (false, false).align (SWT.FILL, SWT.CENTER).applyTo (leftToolbarComposite);

        centerToolbarComposite = new Composite (this, SWT.NONE);
        GridLayoutFactory.fillDefaults ().applyTo (centerToolbarComposite);
        centerToolbar = createToolbar (context, part.getToolbar (), centerToolbarComposite, centerToolbarItems);
        GridDataFactory.fillDefaults ().grab (true, false).align (SWT.CENTER, SWT.CENTER).applyTo (centerToolbar);
        GridDataFactory.fillDefaults ().grab (false, false).align (SWT.FILL, SWT.CENTER).applyTo (centerToolbarComposite);

        rightToolbarComposite = new Composite (this, SWT.NONE);
        GridLayoutFactory.fillDefaults ().applyTo (rightToolbarComposite);
        rightToolbar = createToolbar (context, part.getToolbar (), rightToolbarComposite, rightToolbarItems);
        // The right column takes any spare width, and END alignment pushes its toolbar to the
        // bar's right edge.
        GridDataFactory.fillDefaults ().grab (true, false).align (SWT.FILL, SWT.CENTER).applyTo (rightToolbarComposite);
        GridDataFactory.fillDefaults ().grab (true, false).align (SWT.END, SWT.FILL).applyTo (rightToolbar);

        System.out.println(rightToolbar);
    }

    /**
     * Subclasses give the id prefixes that pick each group's elements.
     */
    protected abstract String getCenterToolbarId ();
    protected abstract String getRightToolbarId ();
    protected abstract String getLeftToolbarId ();

    protected List<MUIElement> getToolbarContributions (List<MUIElement> toolbarContributions, String contributionIdPrefix) {
        // Matching is a plain prefix test on the element id.
        return toolbarContributions.stream ().filter (ch -> ch.getElementId ().startsWith (contributionIdPrefix)).collect (Collectors.toList ());
    }

    /**
     * Makes the holder composite grab space in both directions, then returns the composite
     * rendered from the given items.
     */
    private Composite createToolbar (IEclipseContext context, MToolBar part, Composite toolbarComposite, List<MUIElement> toolbarItems) {
        GridDataFactory.fillDefaults ().grab (true, true).applyTo (toolbarComposite);

        return tbUtils.render (part, toolbarComposite, context, toolbarItems);
    }

    /**
     * Sets the left column's width hint to centerPos, clamped to at least the right end of the
     * left toolbar and at most the viewer parent's width minus 150. The min is applied before the
     * max, so minPos wins when it exceeds maxPos. For example, a center control at x 400 with
     * width 40 and a center composite 100 wide give 370; with a parent 500 wide, maxPos is 350 and
     * the hint is 350 unless minPos is larger.
     */
    public void adjustToolbars (AbstractCompareMergeViewer scriptViewer) {
        int centerPos = (scriptViewer.getCenterControl ().getBounds ().x +
            (scriptViewer.getCenterControl ().getBounds ().width / 2)) - (centerToolbarComposite.getBounds ().width / 2);

        GridData sourceLD = (GridData) leftToolbarComposite.getLayoutData ();

        int minPos = leftToolbar.getBounds ().x + leftToolbar.getBounds ().width;
        int maxPos = scriptViewer.getControl ().getParent ().getBounds ().width - 150;

        sourceLD.widthHint = Math.max (Math.min (centerPos, maxPos), minPos);

        // Redraw of the right group is suspended while the parent lays out again, and turned back
        // on afterward.
        rightToolbarComposite.setRedraw (false);
        leftToolbarComposite.setLayoutData (sourceLD);

        // Laying out the parent applies the new width hint.
        leftToolbarComposite.getParent ().layout ();
        rightToolbarComposite.setRedraw (true);
    }
}
