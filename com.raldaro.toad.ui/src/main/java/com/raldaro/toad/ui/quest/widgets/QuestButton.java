/*
 * Draws a custom push button on a Composite. The paint listener renders a rounded outline, or a
 * filled shape while hovered, and centers the text in the stored font. A hidden Label child
 * holding the same text gives the layout a preferred size, while the visible text comes only from
 * the painter. Mouse-track events flip the hover flag and repaint, and a mouse release runs the
 * supplied action. setEnabled and setFont repaint so the new state shows at once.
 */
package com.raldaro.toad.ui.quest.widgets;

import com.raldaro.toad.ui.quest.colors.QuestColors;
import com.raldaro.toad.util.functions.Action;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class QuestButton extends Composite {

    private final class FBMouseTrackListener extends MouseTrackAdapter {
        @Override
        public void mouseEnter(MouseEvent e) {
            hover = true;
            QuestButton.this.redraw();
        }

        @Override
        public void mouseExit(MouseEvent e) {
            hover = false;
            QuestButton.this.redraw();
        }
    }

    private Font font;
    private boolean hover = false;
    private final String text;
    
    public QuestButton(Composite parent, String text, Action mouseClickRunnable) {
        super(parent, SWT.NONE);
        // Starts with the parent's font; setFont later replaces it for painting.
        this.font = parent.getFont();
        this.text = text;
        setLayout(GridLayoutFactory.fillDefaults().margins(20, 5).create());
        setLayoutData(GridDataFactory.fillDefaults().grab(false, false).align(SWT.CENTER, SWT.CENTER).create());
        // With a null action the button still shows the hand cursor but has no click handler.
        if (mouseClickRunnable != null) {
            addMouseListener(new MouseAdapter() {
    
                @Override
                public void mouseUp(MouseEvent e) {
                    mouseClickRunnable.execute();
                }
            });
        }
        setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_HAND));
        setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TRANSPARENT));
        addPaintListener(this::paintControl);
        Label label = new Label(this, SWT.CENTER);
        label.setFont(this.font);
        label.setText(text);
        // Hidden but still laid out by the grid layout, so the composite is sized to the text plus
        // margins while the paint listener draws the visible text.
        label.setVisible(false);
        addMouseTrackListener(new FBMouseTrackListener());
        redraw();
    }

    @Override
    protected void checkSubclass() {
        
    }

    private void paintControl(PaintEvent e) {
        Rectangle area = getClientArea();
        e.gc.setAntialias(SWT.ON);
        if (isEnabled()) {
            if (hover) {
                e.gc.setBackground(QuestColors.RESERVE_BLUE.getColor());
                // When hovered and enabled, the whole client area is filled blue and the text
                // below is drawn white.
                e.gc.fillRoundRectangle(area.x, area.y, area.width-1, area.height-1, 2, 2);
                
            } else {
                e.gc.setForeground(QuestColors.RESERVE_BLUE.getColor());
                // Subtracting 1 keeps the outline inside the client area, since drawing a
                // rectangle of width w covers w plus 1 pixels.
                e.gc.drawRoundRectangle(area.x, area.y, area.width-1, area.height-1, 2, 2);
            }
            if (hover) {
                e.gc.setForeground(QuestColors.WHITE.getColor());
            } else {
                e.gc.setForeground(QuestColors.RESERVE_BLUE.getColor());
            }
        } else {
            // Disabled buttons show a gray outline and gray text and ignore the hover flag.
            e.gc.setForeground(QuestColors.LIGHT_SILVER_GRAY.getColor());
            e.gc.drawRoundRectangle(area.x, area.y, area.width-1, area.height-1, 2, 2);
        }
        e.gc.setFont(font);
        Point textExtent = e.gc.textExtent(text);
        // Centers the text: in a 100-pixel-wide area with text 40 pixels wide, x is area.x plus
        // (100 - 40) / 2, which is 30.
        e.gc.drawText(text, area.x + (area.width - textExtent.x) / 2, area.y + (area.height - textExtent.y) / 2);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        redraw();
    }
    
    @Override
    public void setFont(Font font) {
        // Not passed to super, so only the painter uses the new font.
        this.font = font;
        redraw();
    }
    
    public String getText() {
        return text;
    }
}
