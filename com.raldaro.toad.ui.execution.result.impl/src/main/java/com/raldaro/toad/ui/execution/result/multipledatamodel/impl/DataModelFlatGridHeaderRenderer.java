/*
 * Sizes and draws a flat column header for the data-model grid. A sort renderer and a filter
 * renderer are laid out right to left at the header's right edge. computeSize and paint share the
 * same margins and the summed renderer width, so changing one without the other lets text run
 * under the renderers. A MouseUp listener on the grid passes left clicks to any embedded renderer
 * under the cursor. Wrapped headers reuse one TextLayout, created lazily and disposed with the
 * grid.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerColumn;
import com.raldaro.toad.ui.nebula.FilterHeaderRenderer;
import com.raldaro.toad.ui.nebula.IHeaderRenderer;
import com.raldaro.toad.ui.nebula.SortHeaderRenderer;
import com.raldaro.toad.ui.util.colors.CommonColorRegistry;
import com.raldaro.toad.ui.util.string.StrUI;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridHeaderRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class DataModelFlatGridHeaderRenderer extends GridHeaderRenderer {

    /**
     * Order matters: paintRenderer places the first renderer rightmost and each later one further
     * left.
     */
    List<IHeaderRenderer> renderers = new ArrayList<>();

    private final int bottomMargin = 3;

    private final int imageSpacing = 3;

    private final int leftMargin = 6;

    private final int rightMargin = 6;
    
    protected TextLayout textLayout;

    private final int topMargin = 3;

    public DataModelFlatGridHeaderRenderer(DataModelViewer dataModelViewer, GridColumn gridColumn, IDataModelViewerColumn dataModelColumn, IEclipseContext context) {
        renderers.add(new SortHeaderRenderer(dataModelViewer, dataModelColumn, gridColumn));
        renderers.add(new FilterHeaderRenderer(dataModelViewer, gridColumn, dataModelColumn, context));
        Listener mouseClickedListener = event -> mouseClicked(event);
        // The listener sits on the parent grid, so each column's header receives every MouseUp on
        // the grid and mouseClicked picks out the hits by cursor position.
        gridColumn.getParent().addListener(SWT.MouseUp, mouseClickedListener);
        // Removing it when the column is disposed stops a disposed column's renderers from
        // reacting to clicks on a grid that outlives it.
        gridColumn.addDisposeListener(e -> gridColumn.getParent().removeListener(SWT.MouseUp, mouseClickedListener));
    }

    protected Point computeControlSize(GridColumn column) {
        // A header control's preferred height is added below the text; without a control nothing
        // is added.
        if (column.getHeaderControl() != null) {
            return column.getHeaderControl().computeSize(SWT.DEFAULT, SWT.DEFAULT);
        } else {
            return new Point(0, 0);
        }
    }

    public Point computeSize(GC gc, int wHint, int hHint, Object value) {
        GridColumn column = (GridColumn) value;
        gc.setFont(column.getHeaderFont());
        int x = leftMargin;
        // Example: font height 15 gives 3 + 15 + 3 = 21 before any image, wrapping or control.
        int y = topMargin + gc.getFontMetrics().getHeight() + bottomMargin;
        if (column.getImage()!= null) {
            x += column.getImage().getBounds().width + imageSpacing;
            // An image taller than the text raises the height to fit it within the same margins.
            y = Math.max(y, topMargin + column.getImage().getBounds().height + bottomMargin);
        }
        if (!isWordWrap()) {
            // Example without wrap and image: text 80 wide with renderers 32 wide gives 6 + 80 + 6
            // + 32 = 124.
            x += gc.stringExtent(column.getText()).x + rightMargin + getRenderersWidth();
        } else {
            int plainTextWidth;
            if (wHint == SWT.DEFAULT) {
                // With no width hint, the header's current bounds decide how wide wrapped text may
                // be.
                plainTextWidth = getBounds().width - x - rightMargin - getRenderersWidth();
            } else {
                plainTextWidth = wHint - x - rightMargin - getRenderersWidth();
            }
            getTextLayout(gc, column);
            textLayout.setText(column.getText());
            // The layout width is clamped to at least 1 because narrow columns can make the
            // computed width zero or negative.
            textLayout.setWidth(plainTextWidth < 1 ? 1 : plainTextWidth);
            x += plainTextWidth + rightMargin + getRenderersWidth();
            int textHeight = topMargin;
            textHeight += textLayout.getBounds().height;
            textHeight += bottomMargin;
            y = Math.max(y, textHeight);
        }
        y += computeControlSize(column).y;
        return new Point(x, y);
    }

    protected Rectangle getControlBounds(Object value, boolean preferred) {
        Rectangle bounds = getBounds();
        GridColumn column = (GridColumn) value;
        Point controlSize = computeControlSize(column);
        // The control's top is set so its bottom rests on the bottom margin of the current bounds.
        int y = getBounds().y + getBounds().height - bottomMargin - controlSize.y;
        // The width leaves room for the renderers and the right margin, so the control does not
        // cover them.
        return new Rectangle(bounds.x + 3, y, bounds.width - getRenderersWidth() - rightMargin, controlSize.y);
    }

    public Rectangle getTextBounds(Object value, boolean preferred) {
        GridColumn column = (GridColumn) value;
        int x = leftMargin;
        if (column.getImage() != null) {
            x += column.getImage().getBounds().width + imageSpacing;
        }
        // A temporary GC on the grid is used for measuring and disposed before returning; it
        // measures with the grid font, not the header font.
        GC gc = new GC(column.getParent());
        gc.setFont(column.getParent().getFont());
        int y = getBounds().height - bottomMargin - gc.getFontMetrics().getHeight();
        Rectangle bounds = new Rectangle(x, y, 0, 0);
        Point p = gc.stringExtent(column.getText());
        bounds.height = p.y;
        // preferred gives the natural text width; otherwise the width runs from the text start to
        // the right margin.
        if (preferred) {
            bounds.width = p.x;
        } else {
            int width = getBounds().width - x;
            width -= rightMargin;
            bounds.width = width;
        }
        gc.dispose();
        return bounds;
    }
   
    private int getRenderersWidth() {
        // Sum of each renderer's width; 0 if there are no renderers.
        return (int) renderers.stream().map(IHeaderRenderer::getSize).collect(Collectors.summarizingInt(size -> size.x)).getSum();
    }

    protected void getTextLayout(GC gc, GridColumn column) {
        // Created once with the font of the first GC passed in; later calls only update the
        // alignment.
        if (textLayout == null) {
            textLayout = new TextLayout(gc.getDevice());
            textLayout.setFont(gc.getFont());
            column.getParent().addDisposeListener(e -> {
                textLayout.dispose();
            });
        }
        textLayout.setAlignment(column.getAlignment());
    }

    private void mouseClicked(Event event) {
        if (event.button == 1) {
            // The cursor and every renderer's bounds are both compared in display coordinates.
            Point cursorAbsolutePosition = Display.getCurrent().getCursorLocation();
            renderers.stream().filter(r -> {
                Point rendererTopLeft = ((Control)event.widget).toDisplay(r.getBounds().x, r.getBounds().y);
                Point rendererSize = r.getSize();
                Rectangle rendererAbsolutePosition = new Rectangle(rendererTopLeft.x, rendererTopLeft.y, rendererSize.x, rendererSize.y);
                return rendererAbsolutePosition.contains(cursorAbsolutePosition);
            }).forEach(IHeaderRenderer::clicked);
        }
    }

    public boolean notify(int event, Point point, Object value) {
        // Reports every event as unhandled; clicks reach the renderers through mouseClicked
        // instead.
        return false;
    }

    public void paint(GC gc, Object value) {
        GridColumn column = (GridColumn) value;
        gc.setFont(column.getHeaderFont());
        gc.setBackground(CommonColorRegistry.getColor(240, 240, 240));// default eclipse theme background color
        gc.fillRectangle(getBounds().x, getBounds().y, getBounds().width, getBounds().height);
        int x = leftMargin;
        if (column.getImage() != null) {
            // With a header control the image is drawn at a fixed y of 3; otherwise it rests on
            // the bottom margin.
            int y = 3;
            if (column.getHeaderControl() == null) {
                y = getBounds().y + 0 + getBounds().height - bottomMargin - column.getImage().getBounds().height;
            }
            gc.drawImage(column.getImage(), getBounds().x + x + 0, y);
            x += column.getImage().getBounds().width + imageSpacing;
        }
        // Example: bounds width 150 with no image gives a text width of 150 - 6 - 32 = 112.
        int width = getBounds().width - x - 32;
        gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
        int y = 3;
        if (column.getHeaderControl() == null) {
            // Without a control the text rests on the bottom margin; with one it is raised by the
            // control's height.
            y = getBounds().y + getBounds().height - bottomMargin - gc.getFontMetrics().getHeight();            
        } else {
            y = getBounds().y + getBounds().height - bottomMargin - gc.getFontMetrics().getHeight() - computeControlSize(column).y;
        }
        String text = column.getText();
        if (!isWordWrap()) {
            // Without wrapping, the text is shortened to fit the width.
            text = StrUI.getShortString(gc, text, width);
        }
        // Example: width 112 and text 72 wide add 40 to x for right alignment or 20 for center;
        // text as wide as the width or wider stays left.
        if (column.getAlignment() == SWT.RIGHT) {
            int len = gc.stringExtent(text).x;
            if (len < width) {
                x += width - len;
            }
        }
        else if (column.getAlignment() == SWT.CENTER) {
            int len = gc.stringExtent(text).x;
            if (len < width) {
                x += (width - len) / 2;
            }
        }
        FontData[] fontData = gc.getFont().getFontData();
        for (FontData element : fontData) {
            // Sorted columns get bold header text; all others get normal text.
            if (column.getSort() != SWT.NONE) {
                element.setStyle(SWT.BOLD);
            }
            else {
                element.setStyle(SWT.NORMAL);
            }

        }
        // A font is built from the changed data on every paint and disposed after drawing.
        Font newFont = new Font(Display.getCurrent(), fontData);
        gc.setFont(newFont);
        if (!isWordWrap()) {
            gc.drawString(text, getBounds().x + x + 0, y + 0, true);
        } else {
            getTextLayout(gc, column);
            textLayout.setWidth(width < 1 ? 1 : width);
            textLayout.setText(text);
            // Wrapped text is moved up by its layout height less one line, so its last line sits
            // where a single line would.
            y -= textLayout.getBounds().height;
            y += gc.getFontMetrics().getHeight();
            // On auto-height grids the header is recalculated, so its height follows the number of
            // wrapped lines.
            if (column.getParent().isAutoHeight()) {
                column.getParent().recalculateHeader();
            }
            textLayout.draw(gc, getBounds().x + x + 0, y + 0);
        }
        newFont.dispose();
        AtomicInteger usedWidth = new AtomicInteger(0);
        // AtomicInteger lets the lambda add up widths; usedWidth grows by each renderer's width in
        // list order.
        AtomicInteger Y = new AtomicInteger(y);
        renderers.forEach(r -> paintRenderer(gc, value, usedWidth, Y, r) );

        // A light vertical separator on the right edge, then a darker line along the bottom.
        gc.setForeground(CommonColorRegistry.getColor(216, 216, 216));
        gc.drawLine(getBounds().x + getBounds().width - 1, getBounds().y + 3 - 2, getBounds().x + getBounds().width - 1, getBounds().y + getBounds().height - 3);
        
        gc.setForeground(CommonColorRegistry.getColor(192, 192, 192));
        gc.drawLine(getBounds().x, getBounds().y + getBounds().height - 1, getBounds().x + getBounds().width - 1, getBounds().y + getBounds().height - 1);
    }

    private void paintRenderer(GC gc, Object value, AtomicInteger usedWidth, AtomicInteger Y, IHeaderRenderer r) {
        Rectangle bounds = getBounds();
        // Example: bounds x 0 and width 150 with two renderers 16 wide put the first at 150 - 16 -
        // 6 + 3 = 131 and the second at 150 - 32 - 6 + 3 = 115.
        r.setLocation(bounds.x + bounds.width - usedWidth.addAndGet(r.getBounds().width) - rightMargin + imageSpacing, Y.get());
        r.paint(gc, value);
    }

    @Override
    public void setDisplay(Display display) {
        super.setDisplay(display);
        // Renderers receive the same display and hover state as the header itself.
        renderers.forEach(r -> r.setDisplay(display));
    }

    @Override
    public void setHover(boolean hover) {
        super.setHover(hover);
        renderers.forEach(r -> r.setHover(hover));
    }

}
