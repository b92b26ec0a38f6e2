/*
 * Draws connection colour swatches: two stacked squares in one or two colours, with a grey edge on
 * the top and left and a faint lighter edge on the right and bottom. Each swatch is saved at 100,
 * 150 and 200 percent zoom through the file icon store. The 100 percent file is registered under a
 * key built from both RGB values and the wide flag, so a later request for the same colours only
 * returns a named adapter. The other methods pick colours from connector properties, falling back
 * to a fixed grey, or place the swatch as a bottom-right decoration on the wide connection icon.
 */
package com.raldaro.toad.ui.connection;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.images.FileSystemIconStore;
import com.raldaro.toad.ui.images.IconFactory;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.images.NamedImageAdapter;
import com.raldaro.toad.ui.util.colors.CommonColorRegistry;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;
import com.raldaro.toad.ui.util.images.api.ImageRegistryWrapper;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;

public class ConnectionColorImageFactory {
    private ConnectionColorImageFactory() {
    }

    /**
     * Draws one swatch at the given zoom and returns the file URL it was saved to. At zoom 100 the
     * squares are 5 by 5 in a 17 (wide) or 5 pixel wide, 17 pixel tall image, with edges 1 pixel
     * thick. At zoom 200 they are 10 by 10 in an image 34 or 10 wide and 33 tall.
     */
    private static URL createAndSaveImage(Color color1, Color color2, String key, int zoom, boolean isWide) {
        // secondary image property values
        int secondaryImageWidth = scale(5, zoom);
        int secondaryImageHeight = scale(5, zoom);
        // primary image property values
        int width = scale(isWide ? 17 : 5, zoom);
        int height = scale(16, zoom) + 1;
        int gcOffset = scale(1, zoom);

        int spaceBetweenImages = secondaryImageHeight + 1;
        int secondaryBorderWidth = secondaryImageWidth - gcOffset;
        int secondaryBorderHeight = secondaryImageHeight - gcOffset;
        int leftSecondaryBottomOffset = gcOffset + spaceBetweenImages;

        Display display = Display.getDefault();
        // A throwaway image is created only to obtain pixel data. The colour of pixel (0,0) is
        // marked transparent, so every pixel the GC leaves untouched shows through in the final
        // image.
        Image primaryTransparent = new Image(display, width, height);
        ImageData colorImageData = primaryTransparent.getImageData();
        colorImageData.transparentPixel = colorImageData.getPixel(0, 0);
        primaryTransparent.dispose();
        Image primary = new Image(null, colorImageData);

        GC imageGc = new GC(primary);
        imageGc.setAntialias(SWT.ON);
        // At zoom 100 this is ((17 - 12) / 2) + 2 - 1 = 3, so the squares start at y 3 and y 9. At
        // zoom 200 it is ((33 - 22) / 2) + 4 - 1 = 8, giving y 8 and y 19. The x position is 6 for
        // wide and 0 otherwise, the same at every zoom.
        int secondaryImageY = ((height - spaceBetweenImages * 2) / 2) + scale(2, zoom) - 1;
        int secondaryImageX = isWide ? 6 : 0;

        imageGc.setBackground(color1);
        // Both fills use the height for width and height, so each colour area is square.
        imageGc.fillRectangle(secondaryImageX, secondaryImageY, secondaryImageHeight, secondaryImageHeight);

        imageGc.setBackground(color2);
        imageGc.fillRectangle(secondaryImageX, secondaryImageY + spaceBetweenImages, secondaryImageHeight, secondaryImageHeight);

        // Mid grey, one edge thick, along the top and left of each square.
        imageGc.setBackground(CommonColorRegistry.getColor(128, 128, 128));
        imageGc.fillRectangle(secondaryImageX, secondaryImageY, secondaryImageWidth, gcOffset);
        imageGc.fillRectangle(secondaryImageX, secondaryImageY + gcOffset, gcOffset, secondaryBorderHeight);
        imageGc.fillRectangle(secondaryImageX, secondaryImageY + spaceBetweenImages, secondaryImageWidth, gcOffset);
        imageGc.fillRectangle(secondaryImageX, secondaryImageY + leftSecondaryBottomOffset, gcOffset, secondaryBorderHeight);

        imageGc.setBackground(CommonColorRegistry.getColor(192, 192, 192));
        // The lighter grey is drawn at alpha 150, so the right and bottom edges partly blend with
        // the colour beneath.
        imageGc.setAlpha(150);
        imageGc.fillRectangle(secondaryBorderWidth + secondaryImageX, secondaryImageY + gcOffset, gcOffset, secondaryBorderHeight);
        imageGc.fillRectangle(gcOffset + secondaryImageX, secondaryImageY + secondaryBorderHeight, secondaryBorderWidth, gcOffset);
        imageGc.fillRectangle(secondaryBorderWidth + secondaryImageX, secondaryImageY + leftSecondaryBottomOffset, gcOffset,
                secondaryBorderHeight);
        imageGc.fillRectangle(gcOffset + secondaryImageX, secondaryImageY + secondaryBorderHeight + spaceBetweenImages, secondaryBorderWidth,
                gcOffset);
        // The GC is disposed before the image data is read, so every fill is in the saved data.
        imageGc.dispose();

        String currentKey = key;

        // These suffixes let the 150 and 200 percent files sit beside the base file under the same
        // key. Zoom 100 gets no suffix.
        if (zoom == 150) {
            currentKey = currentKey + "@1.5x";
        } else if (zoom == 200) {
            currentKey = currentKey + "@2x";
        }
        URL default_url = FileSystemIconStore.getInstance().saveImageToFile(primary.getImageData(), currentKey);
        primary.dispose();
        return default_url;
    }

    /**
     * Integer division truncates, so scale(5, 150) is 7, not 7.5.
     */
    private static int scale(int value, int zoom) {
        return (value * zoom) / 100;
    }

    public static void drawConnectionColorImage(GC imageGc, int x, int y, Color color, boolean isWide) {
        Image connectionColorImage = getConnectionColorImage(color, isWide).getImage();
        imageGc.drawImage(connectionColorImage, x, y);
    }

    public static IImageAdapter getConnectionColorImage(Color color, boolean isWide) {
        return getConnectionColorImage(color, color, isWide);
    }

    /**
     * Synchronized, so two threads that both miss the registry check cannot draw and register the
     * same key twice. Red over blue, wide, gives the key "connectionColor.255.0.0.0.0.255.true".
     * Only the zoom 100 URL is registered, as both a descriptor and a URL.
     */
    public static synchronized IImageAdapter getConnectionColorImage(Color color1, Color color2, boolean isWide) {
        String key = "connectionColor." + color1.getRed() + "." + color1.getGreen() + "." + color1.getBlue() + "." + color2.getRed() + "."
                + color2.getGreen() + "." + color2.getBlue() + "." + isWide;

        if (ImageRegistryWrapper.getImage(key) == null) {
            URL baseUrl = createAndSaveImage(color1, color2, key, 100, isWide);
            createAndSaveImage(color1, color2, key, 150, isWide);
            createAndSaveImage(color1, color2, key, 200, isWide);
            ImageRegistryWrapper.put(key, ImageDescriptor.createFromURL(baseUrl));
            ImageRegistryWrapper.put(key, baseUrl);
        }
        return new NamedImageAdapter(key);
    }

    /**
     * Reads the connector's colour without checking whether the connector uses one. The label
     * providers and decorators in this document check that flag first.
     */
    public static IImageAdapter getConnectionColorImage(IConnector cn, boolean isWide) {
        return getConnectionColorImage(getColor(cn.getProperties().getConnectionColor()), isWide);
    }

    public static Image getConnectionColorImage(IConnector cn1, IConnector cn2, boolean isWide) {
        // Each connector that does not use a connection colour falls back to the grey (170, 170,
        // 170), so the two halves can differ.
        Color color1 = (cn1.getProperties().getUseConnectionColor()) ? getColor(cn1.getProperties().getConnectionColor()) : getDefaultColor();
        Color color2 = (cn2.getProperties().getUseConnectionColor()) ? getColor(cn2.getProperties().getConnectionColor()) : getDefaultColor();

        return getConnectionColorImage(color1, color2, isWide).getImage();
    }

    private static Color getColor(String color) {
        return CommonColorRegistry.getColor(color);
    }

    private static Color getDefaultColor() {
        return CommonColorRegistry.getColor(170, 170, 170);
    }

    /**
     * A connector without a colour gets the plain wide connection icon. Otherwise the narrow
     * swatch decorates its bottom right, cached under "connection." plus the swatch's name.
     */
    public static Image getDecoratedConnectionImage(IConnector cn) {
        if (!cn.getProperties().getUseConnectionColor()) {
            return ImageAdapter.CONNECTION_WIDE.getImage();
        }
        IImageAdapter colorImage = ConnectionColorImageFactory.getConnectionColorImage(cn, false);

        return IconFactory.decorateImage(ImageAdapter.CONNECTION_WIDE,
                "connection." + colorImage.getName(), colorImage.getImageDescriptor(), IDecoration.BOTTOM_RIGHT);
    }

    /**
     * Same choice as getDecoratedConnectionImage, but returns the adapter rather than the image.
     */
    public static IImageAdapter getDecoratedConnectionImageAdapter(IConnector cn) {
        if (!cn.getProperties().getUseConnectionColor()) {
            return ImageAdapter.CONNECTION_WIDE;
        }
        IImageAdapter colorImage = ConnectionColorImageFactory.getConnectionColorImage(cn, false);

        return IconFactory.decorateImageAdapter(ImageAdapter.CONNECTION_WIDE,
                "connection." + colorImage.getName(), colorImage.getImageDescriptor(), IDecoration.BOTTOM_RIGHT);
    }

}
