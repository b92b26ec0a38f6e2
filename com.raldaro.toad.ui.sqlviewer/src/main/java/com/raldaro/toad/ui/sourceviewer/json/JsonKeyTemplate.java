/*
 * Turns one schema key into a completion template in the JSON template context. The first
 * constructor inserts a quoted path pattern, "$$." plus the escaped key name, with plain-text
 * info. The second takes a prefix and pattern built by the caller and produces HTML hover info: a
 * type icon, the quoted name and a sample value, coloured with the editor's key and value literal
 * colours. Every proposal label ends with the key's type name as a decoration.
 */
package com.raldaro.toad.ui.sourceviewer.json;

import com.raldaro.toad.json.JsonKey;
import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.parser.SyntaxColorConstants;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.AbstractSqlTemplate;
import com.raldaro.toad.ui.quickdoc.HtmlInfo;
import com.raldaro.toad.ui.quickdoc.StringInfo;
import com.raldaro.toad.util.html.CSSProperty;
import com.raldaro.toad.util.html.CSSStyle;
import com.raldaro.toad.util.html.HtmlBuilder;
import com.raldaro.toad.util.string.Str;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

public class JsonKeyTemplate extends AbstractSqlTemplate {

	private static final String JSON_KEY_PATTERN_PREFIX = "$$.";

	private final JsonKey key;

	public JsonKeyTemplate(JsonKey key, TemplatePriority priority, Image image) {
		super(key.getName(), key.getName(), "com.raldaro.toad.JSONTemplateContext", Str.quote(JSON_KEY_PATTERN_PREFIX + escape(key.getName())), priority, image, new StringInfo(key.getName()));
		this.key = key;
	}

	public JsonKeyTemplate(JsonKey key, String prefix, String pattern, TemplatePriority priority) {
		// The first argument joins the prefix and the key name, while the second argument is the
		// bare name.
		super(prefix + key.getName(), key.getName(), "com.raldaro.toad.JSONTemplateContext", prefix + pattern, priority, ImageAdapter.COLUMN.getImage(), getInfo(key));
		this.key = key;
	}

	@Override
	protected void addAdditionalDescription(StyledString ss) {
		ss.append(" - ");
		ss.append(key.getType().name(), StyledString.DECORATIONS_STYLER);
	}

	private static HtmlInfo getInfo(JsonKey key) {
		HtmlBuilder builder = new HtmlBuilder();

		ImageAdapter image = getImage(key);
		// The icon and its spacing appear only when the adapter resolves to a file URL, so a type
		// with no icon file starts straight at the quoted name.
		if (image.getFileURL() != null) {
			builder.appendImage(image.getIconURI(), new CSSStyle(new CSSProperty("width", "16"), new CSSProperty("height", "16")));
			builder.appendNBSP(5);
		}

		// Both colours come from the JFace colour registry using the syntax colour keys and are
		// converted to CSS by colorToRgbCss.
		builder.startSpan(new CSSStyle(new CSSProperty("color", colorToRgbCss(JFaceResources.getColorRegistry().get(SyntaxColorConstants.KEY_LITERAL.value())))));
		builder.appendEscaped(Str.quote(key.getName()));
		builder.endSpan();
		builder.append(": ");
		builder.startSpan(new CSSStyle(new CSSProperty("color", colorToRgbCss(JFaceResources.getColorRegistry().get(SyntaxColorConstants.VALUE_LITERAL.value())))));
		builder.appendEscaped(getInfoContent(key));
		builder.endSpan();

		return new HtmlInfo(builder.getHtml());
	}

	private static String getInfoContent(JsonKey key) {
		switch (key.getType()) {
		case ARRAY:
			return "[]";
		case OBJECT:
			return "{}";
		case STRING:
			return "\"\"";
		case INTEGER:
			return "1";
		case LONG:
			// Gives 2147483648, one past Integer.MAX_VALUE, so the sample is visibly too large for
			// an int. Casting to long before adding keeps the sum from overflowing.
			return ((Long) ((long) Integer.MAX_VALUE + (long) 1)).toString();
		case DOUBLE:
			return "1.1";
		case BOOLEAN:
			return "true";
		case NULL:
			return "null";
		// Any type not listed falls back to an empty string sample, matching the STRING case.
		default:
			return "\"\"";
		}
	}

	private static ImageAdapter getImage(JsonKey key) {
		switch (key.getType()) {
		case ARRAY:
			return ImageAdapter.JSON_ARRAY;
		case OBJECT:
			return ImageAdapter.JSON_DOCUMENT;
		case STRING:
			return ImageAdapter.JSON_STRING;
		case INTEGER:
			return ImageAdapter.JSON_INT32;
		case LONG:
			return ImageAdapter.JSON_INT64;
		case DOUBLE:
			return ImageAdapter.JSON_DOUBLE;
		case BOOLEAN:
			return ImageAdapter.JSON_BOOLEAN;
		case NULL:
			return ImageAdapter.JSON_NULL;
		default:
			return ImageAdapter.JSON_UNKNOWN;
		}
	}

	private static String colorToRgbCss(Color color) {
		// For example, a colour with red 255, green 128 and blue 0 gives rgb(255, 128, 0).
		return String.format("rgb(%d, %d, %d)", color.getRed(), color.getGreen(), color.getBlue());
	}

}
