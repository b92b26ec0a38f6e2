/*
 * Draws a custom rounded "Buy Now" button on a composite. The constructor sets the colors, layout,
 * hand cursor and an optional click action, and a paint listener draws an outline or a fill plus
 * centered text on each redraw. A hidden label with the same text and font gives the grid layout
 * its preferred size, because the composite paints the text itself. setEnabled and setFont each
 * trigger a redraw, so the painted look follows the new state.
 */
package com.raldaro.toad.edge.common.apptoolbar;

import com.raldaro.toad.ui.quest.colors.QuestColors;
import com.raldaro.toad.ui.util.colors.CommonColorRegistry;
import com.raldaro.toad.util.functions.Action;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class BuyNowButton extends Composite {
    /**
     * Arc width and height, in pixels, for every rounded rectangle drawn in paintControl.
     */
    private static final int ROUNDNESS = 4;
    private Color background;
    private Font font;
    private final String text;
    /**
     * While the control is enabled, this chooses between a filled shape and an outlined one; it
     * starts out false.
     */
    private boolean hover = false;

    public BuyNowButton(Composite parent, String text, Action mouseClickRunnable) {
        super(parent, SWT.NONE);
        background = CommonColorRegistry.getColor(0, 140, 188);
        this.font = parent.getFont();
        this.text = text;
        setLayout(GridLayoutFactory.fillDefaults().margins(10, 5).create());
        setLayoutData(GridDataFactory.fillDefaults().grab(false, true).align(SWT.CENTER, SWT.CENTER).create());
        if (mouseClickRunnable != null) {
            // The action runs when any mouse button is released over the composite, with no check
            // of which button it was.
            addMouseListener(new MouseAdapter() {
                @Override
                public void mouseUp(MouseEvent e) {
                    mouseClickRunnable.execute();
                }
            });
        }
        setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_HAND));
        // A transparent background lets the parent's color show outside the rounded shape.
        setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TRANSPARENT));
        addPaintListener(this::paintControl);
        // invisible label so the layout reserves room for the text
        Label fakelabel = new Label(this, SWT.CENTER);
        fakelabel.setFont(font);
        fakelabel.setText(text);
        fakelabel.setVisible(false);
        redraw();
    }

    @Override
    protected void checkSubclass() {
        // allow sub-classing
    }

    private void paintControl(PaintEvent e) {
        e.gc.setAntialias(SWT.ON);
        if (isEnabled()) {
            if (hover) {
                e.gc.setBackground(background);
                // Width and height are reduced by one so the right and bottom edges fall inside
                // the paint area.
                e.gc.fillRoundRectangle(e.x, e.y, e.width - 1, e.height - 1, ROUNDNESS, ROUNDNESS);
            } else {
                e.gc.setForeground(QuestColors.WHITE.getColor());
                e.gc.drawRoundRectangle(e.x, e.y, e.width - 1, e.height - 1, ROUNDNESS, ROUNDNESS);
            }
            e.gc.setForeground(QuestColors.WHITE.getColor());
        } else {
            e.gc.setForeground(QuestColors.WHITE.getColor());
            e.gc.drawRoundRectangle(e.x, e.y, e.width - 1, e.height - 1, ROUNDNESS, ROUNDNESS);
        }
        e.gc.setFont(font);
        Point textExtent = e.gc.textExtent(text);
        // The text is centered from its measured extent: an 80x30 area with a 50x14 extent draws
        // it at (15, 8).
        e.gc.drawText(text, (e.width - textExtent.x) / 2, (e.height - textExtent.y) / 2);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        redraw();
    }

    @Override
    public void setFont(Font font) {
        this.font = font;
        redraw();
    }

    public String getText() {
        return text;
    }

}
