/*
 * Wraps an SWT Text in a Composite with one-pixel margins so a custom frame can be drawn around
 * it. When SWT.BORDER is requested, the bit is removed from the Text's own style. The composite
 * then paints a rectangle in the margin instead, blue while the Text has focus and dark gray
 * otherwise. Focus changes repaint the composite so the color follows focus. Layout data set
 * through the wrapper goes to the outer composite, not to the Text.
 */
package com.raldaro.toad.ui.quest.widgets;

import com.raldaro.toad.ui.quest.colors.QuestColors;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class QuestText {

    private final Composite composite;
    private final Text textWidget;

    public QuestText(Composite parent, int style) {
        this.composite = new Composite(parent, SWT.NONE);
        // The 1-pixel margin is the space the painted frame occupies around the Text.
        composite.setLayout(GridLayoutFactory.fillDefaults().margins(1, 1).create()); 
        composite.setLayoutData(GridDataFactory.fillDefaults().grab(false, false).align(SWT.CENTER, SWT.CENTER).create());
        // XOR clears the bit here because it is known to be set: SWT.BORDER | SWT.SINGLE becomes
        // SWT.SINGLE, so no native border is drawn on top of the painted one.
        this.textWidget = new Text(composite, ((style & SWT.BORDER) != 0) ? style ^ SWT.BORDER : style);
        textWidget.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).create());
        textWidget.addFocusListener(new FocusListener() {

            @Override
            public void focusLost(FocusEvent e) {
                composite.redraw();                
            }

            @Override
            public void focusGained(FocusEvent e) {
                composite.redraw();
            }
        });
        // Without SWT.BORDER no frame is painted, and the focus redraws change nothing visible.
        if ((style & SWT.BORDER) != 0) {
            composite.addPaintListener(this::paintBorder);
        }
    }

    private void paintBorder(PaintEvent e) {
        e.gc.setAntialias(SWT.ON);
        e.gc.setForeground(textWidget.isFocusControl() ? QuestColors.RESERVE_BLUE.getColor() : QuestColors.DARK_GRAY.getColor());
        Rectangle area = composite.getClientArea();
        // Width and height minus 1 keep the right and bottom edges of the frame inside the client
        // area.
        e.gc.drawRectangle(area.x, area.y, area.width-1, area.height-1);
    }
    
    public Text getTextWidget() {
        return textWidget;
    }
    
    public void setLayoutData(Object layoutData) {
        composite.setLayoutData(layoutData);
    }
    
    public String getText() {
        return textWidget.getText();
    }
    
    public void setText(String text) {
        textWidget.setText(text);
    }

}
