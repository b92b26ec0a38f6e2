/*
 * Paints the strip between the source and target text viewers of a compare merge viewer, joining
 * each enabled difference's source lines to its target lines. doPaint clears the strip, draws its
 * side borders, then calls drawAnnotations twice so the highlighted item is painted last, on top
 * of the rest. draw turns each annotation's position into pixel rows using the viewer's line
 * ranges, line heights and scroll offsets, then draws edge markers with a connecting line or a
 * filled band. Curves come from getCenterCurvePoints, which refills the shared cosine table
 * basicCenterCurve on every call, so that table only holds data for the curve being drawn.
 */
package com.raldaro.toad.compare.ui.editor.e4.mergeviewers;

import com.raldaro.toad.compare.ui.CompareUiHelper;
import com.raldaro.toad.compare.ui.difference.IDifferenceItem;
import com.raldaro.toad.compare.ui.viewer.annotation.AbstractDifferenceAnnotation;
import com.raldaro.toad.compare.util.LineAnnotationPositions;
import com.raldaro.toad.ui.widgets.BufferedCanvas;

import org.eclipse.jface.text.Position;
import org.eclipse.jface.util.Util;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public final class ScriptDefinitionCenterCanvas extends BufferedCanvas
{
	/**
	 * Chooses between small edge markers joined by one line and a filled band spanning the whole
	 * strip; doPaint sets it to true at the start of every paint.
	 */
	private boolean useSingleLine = false;
	
	/**
	 * Chooses cosine curves over straight edges; doPaint sets it to true at the start of every
	 * paint.
	 */
	private boolean useSplines = true; 
	
	private AbstractCompareMergeViewer mergeViewer = null;
	
    /**
     * Cosine samples from 1 down to -1 over the current curve's width, one entry per pixel column
     * of the center strip; rebuilt for each curve drawn.
     */
    private double basicCenterCurve[];
    
    public ScriptDefinitionCenterCanvas(Composite parent, AbstractCompareMergeViewer mergeViewer_)
    {   
        // NO_BACKGROUND stops SWT from clearing the widget first, since doPaint fills the whole
        // area itself.
        super(parent, SWT.NO_BACKGROUND);
        mergeViewer = mergeViewer_;
    }
    
    /** builds a cos(x) curve scaled to the given width, sampled over the center width */
    private void buildBaseCenterCurve(int width_)
    {   
        // Sized by the center width, not by width_, so the samples past width_ run on beyond -1
        // and are not read by getCenterCurvePoints.
        basicCenterCurve = new double[mergeViewer.getCenterWidth()];
        
        for (int i = 0; i < mergeViewer.getCenterWidth(); i++)
        {
            // Fraction of the way across; for width_ 40, i = 0 gives cos(0) = 1, i = 20 gives
            // cos(pi/2) = 0 and i = 40 would give -1.
            double iX = i / (double)width_;
            basicCenterCurve[i] = Math.cos(Math.PI * iX);
        }
    }

    @Override
    public void doPaint(GC g_)
    {    
        useSingleLine = true;
        useSplines = true;
        
        // The two sides may use different fonts, so rows on each side are scaled by their own line
        // height.
        int lineHeightLeft = mergeViewer.getSource().getTextWidget().getLineHeight();
        int lineHeightRight = mergeViewer.getTarget().getTextWidget().getLineHeight();
        int visibleHeight = mergeViewer.getTargetViewportHeight();
    
        
        Point size = mergeViewer.getCenterControl().getSize();
        int w = size.x;
        
        // paint white canvas
        g_.setBackground(mergeViewer.getCenterControl().getBackground());
        // Leaves the outermost pixel column on each side free for the border lines drawn below.
        g_.fillRectangle(1, 0, w - 2, size.y);
        
        // Side borders are skipped on Motif.
        if (!Util.isMotif())
        {
            // Border on both sides
            g_.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
            g_.fillRectangle(0, 0, 1, size.y);
            g_.fillRectangle(w - 1, 0, 1, size.y);
        }
        
        // Antialiasing smooths the one-pixel curve segments and is switched off again once
        // painting ends.
        g_.setAntialias(SWT.ON);    
        if (mergeViewer.getDifference() != null)
        {
            int x = 0;
            int width = w;	  
            // First pass paints only non-highlighted items, so the second pass can paint the
            // highlighted one over any overlap.
            drawAnnotations(g_, lineHeightLeft, lineHeightRight, visibleHeight, x, width, false);
            drawAnnotations(g_, lineHeightLeft, lineHeightRight, visibleHeight, x, width, true);
        }
        g_.setAntialias(SWT.OFF);
    }

	/**
	 * @param hightlighted_ Paint hightlighted annotations
	 */
	private void drawAnnotations(GC g_, int lineHeightLeft, int lineHeightRight, int visibleHeight, int x, int width, boolean hightlighted_)
	{
		for (IDifferenceItem di : mergeViewer.getDifference().getDifferenceItems())
		{
		    // Disabled difference items are not drawn at all.
		    if (!di.isEnabled())
		    {
		        continue;
		    }

            AbstractDifferenceAnnotation annotationSource = di.getSourceAnnotation(); 
            AbstractDifferenceAnnotation annotationTarget = di.getTargetAnnotation();
		    
		    // Items with only one side annotated get no connector.
		    if (annotationSource != null && annotationTarget != null)
		    {
		        // A negative length on either side skips the item.
		        if (annotationSource.getPosition().getLength() < 0 || annotationTarget.getPosition().getLength() < 0)
		        {
		            continue;
		        }
		        
		        // Compared by identity with the viewer's highlighted item.
		        boolean isHighlighted = mergeViewer.getHighlightedDifferenceItem() == di;		        
		        // paint only if in current pass
		        if (!hightlighted_ && !isHighlighted || (hightlighted_ && isHighlighted))
		        {
		        	// The condition above holds for non-highlighted items in the first pass and
		        	// for the highlighted item in the second, so each item is drawn in exactly one
		        	// pass.
		        	draw(g_, isHighlighted, annotationSource, annotationTarget, lineHeightLeft, lineHeightRight, visibleHeight, x, width);                			            
		        }
		    }
		}
	}

    private void draw(GC g_, boolean isHighlighted, AbstractDifferenceAnnotation annotationSource, AbstractDifferenceAnnotation annotationTarget, int lineHeightLeft,
            int lineHeightRight, int visibleHeight, int x, int width)
    {
        Color fillColor = isHighlighted ?
                CompareUiHelper.getHighlightedColor(annotationSource) : CompareUiHelper.getAnnotationColor(annotationSource);            
        
        //border color for diff annotations
        Color lineColor = isHighlighted ?
            !useSingleLine ? CompareUiHelper.getHiglightedLineColor() : CompareUiHelper.getHighlightedColor(annotationSource) : CompareUiHelper.getLineColor();            

        // Reused as an out parameter for both sides; its x is used as the first line and its y as
        // the line count, each multiplied by the line height below.
        Point region = new Point(0, 0);
        
        // Scroll offsets move the rows into canvas coordinates so the connector follows the
        // scrolled text.
        int lshift = mergeViewer.getSourceVerticalScrollOffset();
        int rshift = mergeViewer.getTargeVerticalScrollOffset();
        
		boolean leftInline = annotationSource.getAnnotationLinePosition() == LineAnnotationPositions.IN_DIFFERENCE_LINE;
		boolean rightInline = annotationTarget.getAnnotationLinePosition() == LineAnnotationPositions.IN_DIFFERENCE_LINE;
				
        Position sourcePosition = annotationSource.getPosition();
        mergeViewer.getSourceLineRange(sourcePosition, region);
        int ly = region.x * lineHeightLeft + lshift;
        int lh = region.y * lineHeightLeft;
        // A zero-length annotation would be 0 pixels high, so one line height is added; lh goes
        // from 0 to 16 in the example above.
        if (sourcePosition.getLength() == 0){
            //handle space annotations, are more visible this way
            lh += lineHeightLeft;
        }
        
        
        Position targetPosition = annotationTarget.getPosition();        
        mergeViewer.getTargetLineRange(targetPosition, region);        
        int ry = region.x * lineHeightRight + rshift;
        int rh = region.y * lineHeightRight;
        if (targetPosition.getLength() == 0){
            //handle space annotations, are more visible this way
            rh += lineHeightRight;
        }
                
        //skip annotations lying completely above the visible area
        if (Math.max(ly + lh, ry + rh) < 0)
        {
            return;
        }
        
        //draw
        
        //polygon, 4 points (x, y), left/right order
        int pts[] = new int[8];
        // Polygon corners run top-left, top-right, bottom-right, bottom-left; the left corners are
        // at x and the right corners at width.
        pts[0] = 0 + x;
        // Top-left y: ABOVE and IN_DIFFERENCE_LINE use the top row ly, UNDER uses the bottom row
        // ly + lh.
        pts[1] = annotationSource.getAnnotationLinePosition() == LineAnnotationPositions.ABOVE_DIFFERENCE_LINE ? ly : annotationSource.getAnnotationLinePosition() == LineAnnotationPositions.UNDER_DIFFERENCE_LINE ? ly + lh : ly ;

        pts[2] = width;
        pts[3] = annotationTarget.getAnnotationLinePosition() == LineAnnotationPositions.ABOVE_DIFFERENCE_LINE ? ry : annotationTarget.getAnnotationLinePosition() == LineAnnotationPositions.UNDER_DIFFERENCE_LINE ? ry + rh : ry;
        
        pts[6] = 0 + x;
        // Bottom-left y: ABOVE collapses onto the top row ly, so that side of the band becomes a
        // single point; every other position uses the bottom row.
        pts[7] = annotationSource.getAnnotationLinePosition() == LineAnnotationPositions.ABOVE_DIFFERENCE_LINE ? ly : annotationSource.getAnnotationLinePosition() == LineAnnotationPositions.UNDER_DIFFERENCE_LINE ? ly + lh - 0 : ly + lh - 0;
        pts[4] = width;
        pts[5] = annotationTarget.getAnnotationLinePosition() == LineAnnotationPositions.ABOVE_DIFFERENCE_LINE ? ry : annotationTarget.getAnnotationLinePosition() == LineAnnotationPositions.UNDER_DIFFERENCE_LINE ? ry + rh : ry + rh - 0;
                
        if (useSingleLine)
        {                    	
        	// Markers are 3 pixels wide only for IN_DIFFERENCE_LINE annotations; other positions
        	// get width 0, so no marker shows and the line starts at the edge.
        	int w2l = 3;
			if (!leftInline)
			{
				w2l = 0;
			}
			int w2r = 3;
        	if (!rightInline)
        	{
        		w2r = 0;
        	}
	        //fill
        	g_.setBackground(fillColor);
        	
        	// Fills the left marker against the left edge and the right marker against the right
        	// edge, each spanning its annotation's rows.
        	g_.fillRectangle(0, ly, w2l, lh);
        	g_.fillRectangle(width - w2r, ry, w2r, rh);
        	
        	//draw line
            g_.setLineWidth(0);
            g_.setForeground(lineColor);           
        	
            // The left outline starts at x -1 so its left side falls off the canvas.
            g_.drawRectangle(-1, ly, w2l, lh);
            g_.drawRectangle(width - w2r, ry, w2r, rh);

            
            //draw center line, from left to right
        	int starty;
			// Left end of the line: top row for ABOVE, bottom row for UNDER, otherwise the middle;
			// with ly 80 and lh 48 the middle is 104.
			if (annotationSource.getAnnotationLinePosition() == LineAnnotationPositions.ABOVE_DIFFERENCE_LINE)
        	{
        		starty = ly;
        	}
        	else if (annotationSource.getAnnotationLinePosition() == LineAnnotationPositions.UNDER_DIFFERENCE_LINE)
        	{
        		starty = ly + lh;
        	}
        	else
        	{
        		starty = ly + lh / 2;
        	}
        	
        	int endy;
        	if (annotationTarget.getAnnotationLinePosition() == LineAnnotationPositions.ABOVE_DIFFERENCE_LINE)
        	{
        		endy = ry;
        	}
        	else if (annotationTarget.getAnnotationLinePosition() == LineAnnotationPositions.UNDER_DIFFERENCE_LINE)
        	{
        		endy = ry + rh;
        	}
        	else
        	{
        		endy = ry + rh / 2;
        	}
        	 
            if (useSplines)
            {
        	    // The curve spans only the gap between the two markers, so the array holds one y
        	    // per column from w2l to width - w2r.
        	    int[] points = getCenterCurvePoints(w2l, starty, width - w2r, endy);   
                for (int i = 1; i < points.length; i++)
                {
                    // Joins each pair of neighbouring samples, shifting column indexes by w2l to
                    // place the curve after the left marker.
                    g_.drawLine(w2l+(i - 1), points[i - 1], w2l+ i, points[i]);
                }
            }
            else
            {            
            	// A straight connector ends at width - w2l rather than width - w2r.
            	g_.drawLine(w2l, starty, width - w2l, endy);
            }        
        }
        else
        {
	        if (useSplines)
	        {
	            g_.setBackground(fillColor);
	            g_.setLineWidth(0);
	            g_.setForeground(lineColor);
	        	 
	        	// The top and bottom edges of the band each get their own cosine curve between
	        	// matching left and right corners.
	        	int[] topPoints = getCenterCurvePoints(pts[0], pts[1], pts[2], pts[3]);
	            int[] bottomPoints = getCenterCurvePoints(pts[6], pts[7], pts[4], pts[5]); 
	
	            //should be left side line
	            g_.setForeground(fillColor);
	            // Column 0 is filled on its own because the loop below starts at column 1.
	            g_.drawLine(0, bottomPoints[0], 0, topPoints[0]);
	            
		        for (int i = 1; i < bottomPoints.length; i++)
		        {
		            // paint fill
		            g_.setForeground(fillColor);
		            // Fills the band one pixel column at a time, using the foreground color
		            // because drawLine paints with it.
		            g_.drawLine(i, bottomPoints[i], i, topPoints[i]);
		            // paint border
		            g_.setForeground(lineColor);
		            // Draws the top and bottom edges after the fill of each column, so the border
		            // stays visible over the fill.
		            g_.drawLine(i-1, topPoints[i-1], i, topPoints[i]);
		            g_.drawLine(i-1, bottomPoints[i-1], i, bottomPoints[i]);
		        }
	        }
	        else
	        {
                // paint fill
		        g_.setBackground(fillColor);
		        // Without splines the four corners form a straight-edged quadrilateral.
		        g_.fillPolygon(pts);
	
		        // paint border, only diff annotations
		        g_.setLineWidth(0);
                g_.setForeground(lineColor);
		        g_.drawLine(pts[0], pts[1], pts[2], pts[3]);
		        g_.drawLine(pts[6], pts[7], pts[4], pts[5]);                
	        }
        }
    }

    /**
     * Builds a curve using startXY and endXY, and basic cos(x)
     * @return array with pixel of y-pos, size (endx - startx)
     */
    private int[] getCenterCurvePoints(int startx_, int starty_, int endx_, int endy_)
    {
        // Refills the shared table for this span; the loop below reads it at indexes below width,
        // so width must not exceed the center width.
        buildBaseCenterCurve(endx_ - startx_);
        
        // Half the vertical drop, since the cosine term moves over a range of 2.
        double height = endy_ - starty_;
        height /= 2;
        
        // A zero width gives an empty array, so no segments are drawn.
        int width = endx_ - startx_;
        
        int[] points = new int[width];
        for (int i = 0; i < width; i++)
        {
            // Maps cos values 1..-1 onto starty..endy; for starty 104, endy 40 and width 40,
            // height is -32, so i = 0 gives 104, i = 20 gives 72, and values approach 40 at the
            // last column.
            points[i] = (int)(-height * basicCenterCurve[i] + height + starty_);            
        }
        
        return points;
        
    }
}
