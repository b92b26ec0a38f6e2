/*
 * Builds the HTML wrapper used by documentation views: a fixed style sheet whose font and
 * background placeholders are filled from SWT fonts and colors, plus the matching closing tags.
 * makeSqlDocContent is the main entry point; it picks a header through getSqlDocHeader, which
 * reads theme colors and fonts from the JFace registries and passes them to getHeader.
 * createImageTag separately renders an image adapter as an HTML img element sized from its image
 * data.
 */
package com.raldaro.toad.ui.html;

import com.raldaro.toad.configuration.ConfigurationRegistry;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;
import com.raldaro.toad.util.html.CSSProperty;
import com.raldaro.toad.util.html.CSSStyle;
import com.raldaro.toad.util.html.HtmlBuilder;
import com.raldaro.toad.util.html.PredefinedCSSProperty;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class HtmlConstants {

    /**
     * Closes the body and html elements opened at the end of HTML_HEAD.
     */
    private static final String FOOTER = "</body></html>";

    //@formatter:off
    /**
     * HTML header with the style sheet used for documentation content.
     * %FONT is replaced with the font definition and %COLOR with the background color.
     */
    public static final String HTML_HEAD = "<html><head><style TYPE='text/css'>" +       //$NON-NLS-1
            "body, h1, h2, h3, h4, h5, h6, p, table, td, caption, th, ul, ol, dl, li, dd, dt {%FONT}\n" + //$NON-NLS-1
            "pre\t\t   { font-size: 9pt }\n" + //$NON-NLS-1
            "body\t      { overflow: auto; margin-top: 10; margin-bottom: 4; margin-left: 10; margin-right: 0;\n" + //$NON-NLS-1
            "             background-color:%COLOR}\n" +
            "h1         \t{ margin-top: 5; margin-bottom: 1 }\t\n" + //$NON-NLS-1
            "h2         \t{ margin-top: 25; margin-bottom: 3 }\n" + //$NON-NLS-1
            "h3         \t{ margin-top: 20; margin-bottom: 3 }\n" + //$NON-NLS-1
            "h4         \t{ margin-top: 20; margin-bottom: 3 }\n" + //$NON-NLS-1
            "h5         \t{ margin-top: 0; margin-bottom: 0 }\n" + //$NON-NLS-1
            "p          \t{ margin-top: 4px; margin-bottom: 2px }\n" + //$NON-NLS-1
            "pre\t      { margin-left: 6 }\n" + //$NON-NLS-1
            "ul\t      \t{ margin-top: 0; margin-bottom: 5; margin-left: 20px }\n" + //$NON-NLS-1
            "li\t      \t{ margin-top: 0; margin-bottom: 0 } \n" + //$NON-NLS-1
            "li p\t      { margin-top: 0; margin-bottom: 0 } \n" + //$NON-NLS-1
            "p.title\t\t{ font-weight:bold } \n" +  //$NON-NLS-1
            "p.param\t\t{ margin-left: 40px; text-indent: -20px } \n" +  //$NON-NLS-1
            "p.return\t\t{ margin-left: 20px } \n" +  //$NON-NLS-1
            "ol\t      \t{ margin-top: 0; margin-bottom: 10 }\n" + //$NON-NLS-1
            "dl\t      \t{ margin-top: 0; margin-bottom: 10 }\n" + //$NON-NLS-1
            "dt\t      \t{ margin-top: 0; margin-bottom: 0; font-weight: bold }\n" + //$NON-NLS-1
            "dd\t      \t{ margin-top: 0; margin-bottom: 0 }\n" + //$NON-NLS-1
            "a:link\t   { color: #0000FF }\n" + //$NON-NLS-1
            "a:hover\t   { color: #000080 }\n" + //$NON-NLS-1
            "a:visited  \t{ text-decoration: underline }\n" + //$NON-NLS-1
            "h4         \t{ font-style: italic }\n" + //$NON-NLS-1
            "strong\t   { font-weight: bold }\n" + //$NON-NLS-1
            "em\t      \t{ font-style: italic }\n" + //$NON-NLS-1
            "var\t      { font-style: italic }\n" + //$NON-NLS-1
            "th\t      \t{ font-weight: bold }\n" + //$NON-NLS-1
            "</style></head><body oncontextmenu=\"return false;\" ondrop=\"return false;\">"; //$NON-NLS-1
    //@formatter:on

    private HtmlConstants() {
        // No instantiation
    }

    public static String getHeader(Font font, RGB backgroundColor) {
        // Only the first FontData is used; a font with an empty FontData array would throw here.
        final FontData fontData = font.getFontData()[0];
        // Produces a CSS color such as rgb(255,255,225) for an RGB with red 255, green 255 and
        // blue 225.
        final String color = String.format("rgb(%d,%d,%d)", backgroundColor.red, backgroundColor.green, //$NON-NLS-1
                backgroundColor.blue);

        StringBuilder buf = new StringBuilder();

        buf.append("font-family: ");
        buf.append(fontData.getName());
        buf.append("; font-size: ");
        buf.append(Integer.toString(fontData.getHeight()));
        // The font height is written with the px unit on macOS and pt elsewhere; for a font named
        // Arial with height 11 off macOS the text becomes 'font-family: Arial; font-size: 11pt '.
        buf.append(ConfigurationRegistry.isMacOs() ? "px " : "pt "); //$NON-NLS-1

        // Each placeholder occurs once in HTML_HEAD, so the font text lands in the shared rule for
        // body, headings, paragraphs, tables and lists, and the color in the body rule.
        return HTML_HEAD
            .replace("%FONT", buf.toString()) //$NON-NLS-1
            .replace("%COLOR", color); //$NON-NLS-1
    }

    /**
     * Ignores any SWT font and writes a fixed family fallback list instead, with no font size in
     * the shared rule.
     */
    public static String getHeader(RGB backgroundColor) {
        final String color = String.format("rgb(%d,%d,%d)", backgroundColor.red, backgroundColor.green, //$NON-NLS-1
                backgroundColor.blue);

        StringBuilder buf = new StringBuilder();

        buf.append("\tfont-family:\"OpenSansRegular\", \"Myriad Pro\", Arial, Helvetica, \"Lucida Grande\", Sans-Serif;");  //$NON-NLS-1

        return HTML_HEAD
            .replace("%FONT", buf.toString()) //$NON-NLS-1
            .replace("%COLOR", color); //$NON-NLS-1
    }

    /**
     * @param content
     * @param defaultStyle
     */
    public static String makeSqlDocContent(String content, boolean defaultStyle) {
        // contentIsHtml
        if (content.contains("<head><style TYPE='text/css'>")) { //$NON-NLS-1
            // Content that already holds the header's style tag is taken as a complete page and
            // returned unchanged, so it is never wrapped twice.
            return content;
        }

        // Otherwise the content is placed between a styled header and the closing tags.
        return getSqlDocHeader(defaultStyle) + content + getSqlDocFooter();
    }

    private static String getSqlDocFooter() {
        return FOOTER;
    }

    private static String getSqlDocHeader(boolean defaultStyle) {
        if (defaultStyle) {
            // The tooltip background from the color registry is combined with the display's system
            // font.
            RGB rgb = JFaceResources.getColorRegistry().get("com.raldaro.toad.theme.TOOLTIP_BACKGROUND").getRGB(); //$NON-NLS-1
            Font font = Display.getDefault().getSystemFont();
            return getHeader(font, rgb);
        } else {
            // Otherwise the quick-doc theme color and font from the JFace registries are used.
            RGB rgb = JFaceResources.getColorRegistry().getRGB("com.raldaro.toad.theme.QUICK_DOC_BACKGROUND_COLOR"); //$NON-NLS-1
            Font font = JFaceResources.getFontRegistry().get("com.raldaro.toad.theme.QUICK_DOC_FONT"); //$NON-NLS-1
            return getHeader(font, rgb);
        }
    }

    /**
     * Returns an img element for the adapter's icon URI with no border and middle vertical
     * alignment; the object is passed as the last appendImage argument only when it is a String,
     * otherwise an empty string is passed.
     */
    public static String createImageTag(IImageAdapter imageAdapter, Object object) {
        HtmlBuilder htmlBuilder = new HtmlBuilder();
        CSSStyle cssStyle = new CSSStyle(new PredefinedCSSProperty[] {
            PredefinedCSSProperty.BORDER_NONE,
            PredefinedCSSProperty.VERTICAL_ALIGN_MIDDLE
            });
        ImageDescriptor descriptor = imageAdapter.getImageDescriptor();
        if (descriptor != null) {
            // Image data at 100 percent zoom supplies the pixel width and height for the style;
            // without a descriptor or data no size properties are added.
            ImageData imageData = descriptor.getImageData(100);
            if (imageData != null) {
                cssStyle.addCSSProperty(new CSSProperty("width", String.valueOf(imageData.width)));
                cssStyle.addCSSProperty(new CSSProperty("height", String.valueOf(imageData.height)));
            }
        }
        htmlBuilder.appendImage(imageAdapter.getIconURI(), cssStyle, object instanceof String ? object.toString() : ""); //$NON-NLS-1
        return htmlBuilder.getHtml();
    }
}
