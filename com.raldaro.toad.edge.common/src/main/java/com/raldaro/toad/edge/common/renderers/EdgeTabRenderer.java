/*
 * Paints a CTabFolder with gradient tabs, a white body framed in the selected-tab colour below the
 * header, and grey borders. Chevron, min and max buttons and their trims are left to the stock
 * CTabFolderRenderer. CTabFolder calls computeTrim and computeSize for layout and then draw once
 * per part. Parts numbered from zero up to the item count are tabs, and the negative PART_*
 * constants are the header, body and buttons. drawBodyBorder outlines the rectangle that drawBody
 * last stored, so the body has to be drawn before tabs or the header. Two gradient images are
 * built at construction for the top-right control and the toolbars, and dispose releases them.
 */
package com.raldaro.toad.edge.common.renderers;

import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.colors.CommonColorRegistry;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolderRenderer;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.internal.DPIUtil;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolBar;

public class EdgeTabRenderer extends CTabFolderRenderer
{
	/**
	 * Every textExtent and drawText call here uses these flags, so the widths that are measured
	 * match the text that is drawn.
	 */
	static final int FLAGS = SWT.DRAW_MNEMONIC | SWT.DRAW_TAB | SWT.DRAW_TRANSPARENT;

	/**
	 * Margins that computeTrim adds around a tab's content; the bottom margin is larger, so a tab
	 * is 8 pixels taller than its content.
	 */
	static final int ITEM_TOP_MARGIN = 2;
	static final int ITEM_BOTTOM_MARGIN = 6;
	static final int ITEM_LEFT_MARGIN = 4;
	static final int ITEM_RIGHT_MARGIN = 4;
	/**
	 * Gap left after the image and before the close mark in drawImageAndText.
	 */
	static final int INTERNAL_SPACING = 4;

	static final String ELLIPSIS = "..."; //$NON-NLS-1$

	/**
	 * Set by drawBody and read by drawBodyBorder; it stays null until the body has been drawn
	 * once.
	 */
	Rectangle body;

	Color bodyBackgroundColor = CommonColorRegistry.getColor(0xFF, 0xFF, 0xFF);
	Color textHotOutline = CommonColorRegistry.getColor(0xFF, 0xFF, 0xFF);
	Color borderColor = CommonColorRegistry.getColor(0xC8, 0xC8, 0xC8);
	Color closeActiveColor = CommonColorRegistry.getColor(0x84, 0x84, 0x84);
	Color closeInactiveColor = CommonColorRegistry.getColor(0xB4, 0xB4, 0xB4);
	Color closeHotColor = CommonColorRegistry.getColor(0x0, 0x0, 0x0);

	/**
	 * Both gradient ends use this one colour, so a tab drawn with it comes out as a flat fill.
	 */
	Color selectedTabFillColors = CommonColorRegistry.getColor(0xFF, 0xFF, 0xFF);
	Color unselectedTabFillColors = CommonColorRegistry.getColor(0xE9, 0xE9, 0xE9);

	Color selectedInactiveTabsColors = CommonColorRegistry.getColor(240, 240, 240);
	/**
	 * Gradient for inactive unselected tabs and the header. fillGradientRectangle runs from the
	 * foreground colour (index 1) at the top to the background colour (index 0) at the bottom.
	 */
	Color[] unselectedInactiveTabsColors =
			new Color[] { CommonColorRegistry.getColor(221, 221, 221), CommonColorRegistry.getColor(235, 235, 235) };



	/**
	 * Space that computeTrim PART_BODY reserves on each side of the client area.
	 */
	int paddingLeft = 3;
	int paddingRight = 3;
	int paddingTop = 3;
	int paddingBottom = 3;

	private final CTabFolderWrapper parentWrapper;

	/**
	 * Read once from the tab position. It decides which side of the body the tab row is reserved
	 * on, and it shifts images, text and close marks one pixel toward the body.
	 */
	private final boolean onBottom;

	/**
	 * Square images, one tab height on each side, holding the unselected-tab gradient for the
	 * highlighted and inactive states.
	 */
	private Image topRightHighlightBgImage;

	private Image topRightBgImage;

	public EdgeTabRenderer(CTabFolder parent)
	{
		super(parent);
		this.parentWrapper = new CTabFolderWrapper(parent);
		onBottom = parent.getTabPosition() == SWT.BOTTOM;
		// Runs after super and the wrapper are set, because it reads the tab height from the
		// parent folder.
		initTopRightBgImages();
	}

	/**
	 * Display.getCurrent only returns a display on the UI thread, so the renderer must be built
	 * there. Each GC is disposed once its image has been painted.
	 */
	private void initTopRightBgImages()
	{
		topRightBgImage = new Image(Display.getCurrent(), parent.getTabHeight(), parent.getTabHeight());
		GC bgGC = new GC(topRightBgImage);
		setUnselectedTabBackground(bgGC, false);
		bgGC.fillGradientRectangle(0, 0, parent.getTabHeight(), parent.getTabHeight(), true);
		bgGC.dispose();

		topRightHighlightBgImage = new Image(Display.getCurrent(), parent.getTabHeight(), parent.getTabHeight());
		bgGC = new GC(topRightHighlightBgImage);
		setUnselectedTabBackground(bgGC, true);
		bgGC.fillGradientRectangle(0, 0, parent.getTabHeight(), parent.getTabHeight(), true);
		bgGC.dispose();

	}

	/**
	 * The null and isDisposed checks stop an image from being disposed twice.
	 */
	@Override
	protected void dispose()
	{
		if (topRightBgImage != null && !topRightBgImage.isDisposed())
			topRightBgImage.dispose();
		if (topRightHighlightBgImage != null && !topRightHighlightBgImage.isDisposed())
			topRightHighlightBgImage.dispose();
		super.dispose();
	}

	/**
	 * Turns a part's client rectangle into its full outer rectangle. Part numbers this renderer
	 * does not handle come back unchanged.
	 */
	@Override
	protected Rectangle computeTrim(int part, int state, int x, int y, int width, int height)
	{
		int trimX = x;
		int trimY = y;
		int trimWidth = width;
		int trimHeight = height;

		switch (part)
		{
			case PART_CLOSE_BUTTON:
			case PART_CHEVRON_BUTTON:
			case PART_MIN_BUTTON:
			case PART_MAX_BUTTON:
			{
				return super.computeTrim(part, state, trimX, trimY, trimWidth, trimHeight);
			}
			case PART_BORDER:
			{
				return super.computeTrim(part, state, trimX, trimY, trimWidth, trimHeight);
			}
			case PART_HEADER:
			{
				// The header is one pixel taller than stock, and the x passed on is moved 10
				// pixels right.
				trimHeight += 1;
				trimX += 10;
				return super.computeTrim(part, state, trimX, trimY, trimWidth, trimHeight);
			}
			case PART_BODY:
			{
				trimX -= paddingLeft;
				trimWidth += paddingLeft + paddingRight;
				int tabHeight = parent.getTabHeight() + 1;
				// With top tabs and a tab height of 24, tabHeight is 25, so y moves up by 28 and
				// the height grows by 31. With bottom tabs, only the top padding is subtracted
				// from y.
				trimY -= onBottom ? paddingTop : paddingTop + tabHeight;
				trimHeight += paddingTop + paddingBottom + tabHeight;
				break;
			}
			default:
			{
				// A 50x20 tab content becomes 59x28, with x moved left by 4 and y moved up by 2.
				if (part >= 0 && part < parent.getItemCount())
				{
					trimX -= ITEM_LEFT_MARGIN;
					trimWidth += ITEM_LEFT_MARGIN + ITEM_RIGHT_MARGIN + 1;
					trimY -= ITEM_TOP_MARGIN;
					trimHeight += ITEM_TOP_MARGIN + ITEM_BOTTOM_MARGIN;
				}
			}
		}

		return new Rectangle(trimX, trimY, trimWidth, trimHeight);
	}

	@Override
	protected Point computeSize(int part, int state, GC gc, int wHint, int hHint)
	{
		if (part >= 0 && part < parent.getItemCount())
		{
			// Sets the same advanced mode that draw turns on, so a tab is measured under the same
			// rendering it is drawn with.
			gc.setAdvanced(true);
			return super.computeSize(part, state, gc, wHint, hHint);
		}
		else
		{
			return super.computeSize(part, state, gc, wHint, hHint);
		}
	}

	@Override
	protected void draw(int part, int state, Rectangle bounds, GC gc)
	{
		gc.setAdvanced(true);
		gc.setAntialias(SWT.ON);

		switch (part)
		{
			// PART_CLOSE_BUTTON is not listed, so it falls to default and draws nothing, because
			// its value is negative. Each tab draws its own close mark through drawClose.
			case PART_CHEVRON_BUTTON:
			case PART_MIN_BUTTON:
			case PART_MAX_BUTTON:
			{
				super.draw(part, state, bounds, gc);
				break;
			}
			case PART_BODY:
			{
				drawBody(gc, state, bounds);
				return;
			}
			case PART_HEADER:
			{
				drawTabHeader(gc, bounds, state);
				// Called on every header paint, so the top-right and toolbar backgrounds follow
				// the current highlight state.
				updateBkImages();
				return;
			}
			default:
			{
				if (part >= 0 && part < parent.getItemCount())
				{
					gc.setAdvanced(true);
					// A tab with no width or height is skipped before any colour is set.
					if (bounds.width == 0 || bounds.height == 0)
						return;

					if ((state & SWT.SELECTED) != 0)
					{
						drawSelectedTab(part, gc, bounds, state);
					}
					else
					{
						drawUnselectedTab(part, gc, bounds, state);
					}
				}
			}
		}
	}

	private void drawBody(GC gc, int state, Rectangle bounds)
	{
		// Stored so that drawBodyBorder can outline the same rectangle later, when tabs and the
		// header are painted.
		body = getTabBody(gc, bounds);

		gc.setBackground(bodyBackgroundColor);
		gc.fillRectangle(body);

		// Header height; the 5-pixel frame starts below it so it does not cover the tab row.
		Point size = computeSize(PART_HEADER, state, gc, 0, 0);
		Rectangle header = new Rectangle(bounds.x, bounds.y, bounds.width, size.y);

		setSelectedTabBackground(gc, parentWrapper.getHighlight());
		gc.setLineWidth(5);
		gc.drawRectangle(body.x, body.y + header.height, body.width, body.height - header.height);

		drawBodyBorder(gc);
	}

	void drawBodyBorder(GC gc)
	{
		gc.setForeground(borderColor);
		// Line width goes back to 1, so the border stays thin even after the 5-pixel frame in
		// drawBody.
		gc.setLineWidth(1);
		// at 100% zoom the right edge is drawn one pixel further in
		gc.drawRectangle(body.x, body.y, DPIUtil.getDeviceZoom() == 100 ? body.width - 1: body.width, body.height);
	}

	void drawTabHeader(GC gc, Rectangle bounds, int state)
	{
		Point size = computeSize(PART_HEADER, state, gc, 0, 0);
		Rectangle header = new Rectangle(bounds.x, bounds.y, bounds.width, size.y);

		drawUnselectedTabBackground(gc, header);
		drawBodyBorder(gc);

		gc.setForeground(borderColor);
		gc.setLineWidth(1);
		// Grey line along the bottom edge of the header, separating the tab row from the body.
		gc.drawLine(header.x, header.y + header.height, header.x + header.width, header.y + header.height);
	}

	/**
	 * The width loses both side margins, but x and y are not moved. The height is never less than
	 * the tab height: bounds of 300x200 with margins 2 and 3 give 296x194, and a bounds height of
	 * 20 with tab height 24 gives 24.
	 */
	Rectangle getTabBody(GC gc, Rectangle bounds)
	{
		int marginWidth = parent.marginWidth;
		int marginHeight = parent.marginHeight;
		int delta = 2 * marginWidth;
		int width = (bounds.width - delta);
		int height = Math.max(parent.getTabHeight(), (bounds.height - 2 * marginHeight));

		return new Rectangle(bounds.x, bounds.y, width, height);
	}

	void setSelectedTabBackground(GC gc, boolean highlight)
	{
		if (highlight)
		{
			gc.setBackground(selectedTabFillColors);
			gc.setForeground(selectedTabFillColors);
		}
		else
		{
			gc.setBackground(selectedInactiveTabsColors);
			gc.setForeground(selectedInactiveTabsColors);
		}

	}

	@SuppressWarnings("restriction")
	void drawSelectedTabBackground(GC gc, Rectangle bounds)
	{
		setSelectedTabBackground(gc, parentWrapper.getHighlight());
		// Fills one row past the bounds, the row where unselected tabs draw their grey bottom
		// line, so the selected tab has no such line.
		gc.fillGradientRectangle(bounds.x, bounds.y, bounds.width, bounds.height + 1, true);
	}

	@SuppressWarnings("restriction")
	protected void drawImageAndText(CTabItem item, int itemIndex, GC gc, Rectangle bounds, int state, Color foreground)
	{
		CTabItemWrapper itemWrapper = new CTabItemWrapper(item);
		int rightEdge = Math.min(bounds.x + bounds.width, parentWrapper.getRightItemEdge(gc));

		// The trim of an empty rectangle gives the tab margins: x is -4 and width is 9, so xDraw
		// starts 4 pixels into the tab.
		Rectangle trim = computeTrim(itemIndex, 0, 0, 0, 0, 0);

		int xDraw = bounds.x - trim.x;

		if (parent.getSingle() && (parentWrapper.getShowClose() || item.getShowClose()))
		{
			xDraw += itemWrapper.getCloseRect().width;
		}
		Image image = getImage(item);
		if (image != null && !image.isDisposed())
		{
			Rectangle imageBounds = image.getBounds();

			// Example: bounds x 100, width 120, rightEdge 220 and xDraw 104 give 220 - 104 - 5 =
			// 111. A close rect 16 wide takes away another 20, leaving 91, so a 16-pixel image
			// fits and xDraw moves to 124.
			int maxImageWidth = rightEdge - xDraw - (trim.width + trim.x);

			if (!parent.getSingle() && itemWrapper.getCloseRect().width > 0)
				maxImageWidth -= (itemWrapper.getCloseRect().width + INTERNAL_SPACING);

			// An image that does not fit is not drawn at all, and the text starts where the image
			// would have been.
			if (imageBounds.width < maxImageWidth)
			{
				int imageX = xDraw;
				int imageY = bounds.y + (bounds.height - imageBounds.height) / 2;
				imageY += onBottom ? -1 : 1;
				gc.drawImage(image, imageX, imageY);

				xDraw += imageBounds.width + INTERNAL_SPACING;
			}
		}

		int textWidth = rightEdge - xDraw - (trim.width + trim.x);

		if (!parent.getSingle() && itemWrapper.getCloseRect().width > 0)
			textWidth -= (itemWrapper.getCloseRect().width + INTERNAL_SPACING);

		if (textWidth > 0)
		{
			Font gcFont = gc.getFont();
			gc.setFont(item.getFont() == null ? parent.getFont() : item.getFont());
			String text = item.getText();
			// The text is shortened when the wrapper holds no shortened text, or holds one made
			// for a different width.
			if (itemWrapper.getShortenedText() == null || itemWrapper.getShortenedTextWidth() != textWidth)
			{
				// Simple-style folders end the cut text with "..."; other folders cut it with no
				// marker.
				if (parent.getSimple())
				{
					text = shortentext(gc, item.getText(), textWidth, ELLIPSIS);
				}
				else
				{
					text = shortentext(gc, item.getText(), textWidth, "");
				}
			}

			Point extent = gc.textExtent(text, FLAGS);
			int textY = bounds.y + (bounds.height - extent.y) / 2;
			textY += onBottom ? -1 : 1;

			// A hot unselected tab first gets its text in the outline colour one pixel lower,
			// which draws a light edge under the real text.
			if ((state & SWT.SELECTED) == 0 && (state & SWT.HOT) != 0)
			{
				gc.setForeground(textHotOutline);
				gc.drawText(text, xDraw, textY + 1, FLAGS);
			}
			gc.setForeground(foreground);
			gc.drawText(text, xDraw, textY, FLAGS);
			// Puts back the GC's own font, because the same GC goes on to paint other parts.
			gc.setFont(gcFont);
		}
	}

	/**
	 * Subclasses can override this to show a different image for a tab.
	 */
	protected Image getImage(CTabItem item)
	{
		return item.getImage();
	}

	/**
	 * Text that already fits is returned unchanged. Otherwise the text is cut back one grapheme
	 * cluster at a time, found through TextLayout so that combined characters stay whole, until
	 * the prefix plus the ellipsis fits. If no prefix fits, end reaches 0 and only the first
	 * character is returned, with no ellipsis.
	 */
	protected String shortentext(GC gc, String text, int width, String ellipses)
	{
		String result = text;
		if (gc.textExtent(text, FLAGS).x <= width)
			return text;
		int ellipseWidth = gc.textExtent(ellipses, FLAGS).x;

		int length = text.length();
		TextLayout layout = new TextLayout(parent.getDisplay());
		layout.setText(text);

		int end;

		for (end = layout.getPreviousOffset(length, SWT.MOVEMENT_CLUSTER); end > 0; end = layout
				.getPreviousOffset(end, SWT.MOVEMENT_CLUSTER))
		{

			result = result.substring(0, end);
			int extentWidth = gc.textExtent(result, FLAGS).x;

			if (extentWidth + ellipseWidth <= width)
				break;
		}

		layout.dispose();

		return end == 0 ? result.substring(0, 1) : result + ellipses;

	}

	/**
	 * Draws the background, then the image, text and close mark when the FOREGROUND bit is set,
	 * then the body border and the tab's side edges.
	 */
	void drawSelectedTab(int itemIndex, GC gc, Rectangle bounds, int state)
	{
		CTabItem item = parent.getItem(itemIndex);
		// A single-mode folder draws nothing for a selected item that is not showing.
		if (parent.getSingle() && !item.isShowing())
			return;
		CTabItemWrapper itemWrapper = new CTabItemWrapper(item);
		drawSelectedTabBackground(gc, bounds);
		if ((state & SWT.FOREGROUND) != 0)
		{
			drawImageAndText(item, itemIndex, gc, bounds, state, parent.getSelectionForeground());
			if (parentWrapper.getShowClose() || item.getShowClose())
			{
				drawClose(gc, itemWrapper.getCloseRect(), itemWrapper.getCloseImageState(), state);
			}
		}

		gc.setLineWidth(1);
		drawBodyBorder(gc);
		// The two side lines use the border colour that drawBodyBorder just set on the GC.
		gc.drawLine(bounds.x, bounds.y, bounds.x, bounds.y + bounds.height);
		gc.drawLine(bounds.x + bounds.width, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height);

	}

	/**
	 * Draws an 8x8 cross centred in the close rect; a rect 16 wide puts it (16-7)/2 = 4 pixels in
	 * from the left. Its colour comes from the close button's own state, and its thickness from
	 * the highlight of the folder.
	 */
	protected void drawClose(GC gc, Rectangle closeRect, int closeImageState, int itemState)
	{
		if (closeRect.width == 0 || closeRect.height == 0)
			return;
		// A tab that is neither selected nor hot shows no close mark, even when closing is
		// enabled.
		if ((itemState & SWT.SELECTED) == 0 && (itemState & SWT.HOT) == 0)
			return;
		int x = closeRect.x + Math.max(1, (closeRect.width - 7) / 2);
		int y = closeRect.y + Math.max(1, (closeRect.height - 7) / 2);
		y += onBottom ? -1 : 1;
		gc.setAntialias(SWT.ON);
		// Only the SELECTED and HOT bits are tested. When both are set, no case matches and the
		// current foreground is kept.
		switch (closeImageState & (SWT.SELECTED | SWT.HOT))
		{
			case SWT.NONE:
			{
				if (parentWrapper.getHighlight())
				{
					gc.setForeground(closeActiveColor);
				}
				else
				{
					gc.setForeground(closeInactiveColor);
				}
				break;
			}
			case SWT.SELECTED:
			case SWT.HOT:
			{
				gc.setForeground(closeHotColor);
				break;

			}
		}

		gc.setLineWidth(1);
		gc.drawLine(x, y, x + 7, y + 7);
		gc.drawLine(x + 7, y, x, y + 7);
	}

	void setUnselectedTabBackground(GC gc, boolean highlight)
	{
		if (highlight)
		{
			gc.setBackground(unselectedTabFillColors);
			gc.setForeground(unselectedTabFillColors);
		}
		else
		{
			gc.setBackground(unselectedInactiveTabsColors[0]);
			gc.setForeground(unselectedInactiveTabsColors[1]);
		}

	}

	@SuppressWarnings("restriction")
	void drawUnselectedTabBackground(GC gc, Rectangle bounds)
	{
		setUnselectedTabBackground(gc, parentWrapper.getHighlight());
		gc.fillGradientRectangle(bounds.x, bounds.y, bounds.width, bounds.height, true);

	}

	/**
	 * Same order as drawSelectedTab, but with the gradient background and a grey line along the
	 * bottom edge. A close mark is drawn only if the folder shows close, or the item does and
	 * unselected close marks are visible.
	 */
	void drawUnselectedTab(int itemIndex, GC gc, Rectangle bounds, int state)
	{
		CTabItem item = parent.getItem(itemIndex);
		CTabItemWrapper itemWrapper = new CTabItemWrapper(item);
		drawUnselectedTabBackground(gc, bounds);
		if ((state & SWT.FOREGROUND) != 0)
		{
			drawImageAndText(item, itemIndex, gc, bounds, state, parent.getSelectionForeground());
			if (parentWrapper.getShowClose() || (item.getShowClose() && parent.getUnselectedCloseVisible()))
			{
				drawClose(gc, itemWrapper.getCloseRect(), itemWrapper.getCloseImageState(), state);
			}
		}

		gc.setForeground(borderColor);
		gc.setLineWidth(1);
		gc.drawLine(bounds.x, bounds.y + bounds.height, bounds.x + bounds.width, bounds.y + bounds.height);
		drawBodyBorder(gc);
	}

	/**
	 * On macOS the top-right control gets the image from ImageAdapter.EMPTY_16. On other systems,
	 * a top-right control placed below the tab row gets the body colour, and one inside the row
	 * gets the gradient image for the highlight state. The chevron and min/max toolbars then get
	 * the same gradient when they exist.
	 */
	private void updateBkImages()
	{

		if (Platform.OS_MACOSX.equals(Platform.getOS()) && parent.getTopRight() != null)
		{
			parent.getTopRight().setBackgroundImage(ImageAdapter.EMPTY_16.getImage());
		}
		else
		{
			if (parent.getTopRight() != null)
			{
				Control topRight = parent.getTopRight();
				if (topRight.getBounds().y > parent.getTabHeight())
					topRight.setBackground(bodyBackgroundColor);
				else if (topRight.getBounds().width > 0)
					topRight.setBackgroundImage(parentWrapper.getHighlight() ? topRightHighlightBgImage : topRightBgImage);
			}
		}

		parentWrapper.getChevronTb().ifPresent(this::setToolBarBackground);
		parentWrapper.getMinMaxTb().ifPresent(this::setToolBarBackground);

	}

	private void setToolBarBackground(ToolBar tb)
	{
		tb.setBackgroundImage(parentWrapper.getHighlight() ? topRightHighlightBgImage : topRightBgImage);
	}

}
