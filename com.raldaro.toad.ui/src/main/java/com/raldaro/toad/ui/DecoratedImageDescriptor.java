/*
 * Builds an image descriptor that paints a decorator image over an original image at a pixel
 * offset, at a given zoom. The constructor resolves both images' pixel data once, scales the
 * offset to the zoom, and fixes the canvas size. CompositeImageDescriptor then calls getSize and
 * drawCompositeImage to produce the final image from that stored state.
 */
package com.raldaro.toad.ui;

import com.raldaro.toad.ui.util.images.api.IImageAdapter;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.internal.DPIUtil;
import org.eclipse.swt.widgets.Display;

/**
 * Image descriptor drawing a decorator image on top of an original image.
 */
public class DecoratedImageDescriptor extends CompositeImageDescriptor
{

    /**
     * Offset of the decorator already multiplied by the zoom, so drawCompositeImage can use it
     * directly.
     */
    private final int x;
    private final int y;
    private final Point size;

    private ImageData originalImageData;
    private final ImageData decoratorImageData;

    public DecoratedImageDescriptor(IImageAdapter originalImage, IImageAdapter decorator, int zoom, int x,
            int y)
    {
    	// Resolves the decorator adapter to pixel data at the requested zoom, then defers to the
    	// other constructor.
    	this(originalImage, decorator.getImageData(zoom), zoom, x, y);
    }

    public DecoratedImageDescriptor(IImageAdapter originalImage, ImageData decorator, int zoom, int x,
            int y)
    {
        super();
        // Negative offsets are clamped to 0 before scaling, so the decorator never starts left of
        // or above the original.
        this.x = scale( x < 0 ? 0 : x, zoom);
        this.y = scale( y < 0 ? 0 : y, zoom);
        // One-element array used as an out-parameter: DPIUtil sets it to report whether image data
        // for this zoom was available.
        boolean[] found = new boolean[1];
        this.originalImageData = DPIUtil.validateAndGetImageDataAtZoom(originalImage, zoom, found);
        if (!found[0]) {
        // Fallback when no data exists at the zoom: the descriptor's 100% data is scaled up or
        // down to the zoom instead.
        this.originalImageData = DPIUtil.autoScaleImageData(Display.getCurrent(), originalImage.getImageDescriptor().getImageData(), zoom, 100);
        }
        this.decoratorImageData = decorator;
        // The size is the larger of the original's extent and the decorator's extent measured from
        // the x and y arguments.
        this.size = new Point(Math.max(originalImageData.width, x+decoratorImageData.width), Math.max(originalImageData.height,y+decoratorImageData.height));	
    }

    /**
     * Integer scaling with truncation; for example 8 at zoom 150 gives 12, and 5 at zoom 125 gives
     * 625 / 100 = 6.
     */
    private int scale(int j, int zoom) {
		return (j * zoom) / 100;
	}

	/*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.jface.resource.CompositeImageDescriptor#drawCompositeImage
     * (int, int)
     */
    @Override
    protected void drawCompositeImage(int width, int height)
    {
        // The original is drawn first so the decorator, drawn second, lands on top of it.
        drawImage(originalImageData, 0, 0);
        drawImage(decoratorImageData, x, y);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.resource.CompositeImageDescriptor#getSize()
     */
    @Override
    protected Point getSize()
    {
        return size;
    }

}
