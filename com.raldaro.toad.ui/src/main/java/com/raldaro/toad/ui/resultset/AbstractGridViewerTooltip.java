/*
 * Base for resizable tooltips that show a styled string either as plain styled text or, through
 * createBrowserTooltipContentArea, as a page loaded in an embedded browser. setTooltipText must be
 * called before either content-area method runs, since both read the text. getToolTipWidth uses
 * the text viewer that createTextTooltipContentArea creates, so it only works after that method.
 */
package com.raldaro.toad.ui.resultset;

import com.raldaro.toad.ui.support.TextViewerSupport;
import com.raldaro.toad.ui.tooltips.ResizableToolTip;
import com.raldaro.toad.ui.tooltips.TooltipTextViewer;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * AbstractGridViewerTooltip - class for showing simple tooltips for {@link ResultsetManager} in {@link GridViewer}.
 *
 */
public abstract class AbstractGridViewerTooltip extends ResizableToolTip
{
  /**
   * Upper bound in pixels for the text tooltip's width hint.
   */
  private static final int MAX_TOOLTIP_WIDTH = 500;
  private StyledString tooltipText;
  private TooltipTextViewer textViewer;

  public AbstractGridViewerTooltip(Control control)
  {
    super(control);
  }

  protected void createBrowserTooltipContentArea(final Composite parent)
  {
    final Browser browser = new Browser(parent, SWT.NONE);

    // The tooltip string is used as the URL to load, and the browser gets a fixed 600 by 400 size
    // hint.
    browser.setUrl(getTooltipText().getString());
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    gridData.widthHint = 600;
    gridData.heightHint = 400;
    browser.setLayoutData(gridData);
  }

  protected void createTextTooltipContentArea(final Composite parent)
  {
    textViewer = new TooltipTextViewer(parent);
    textViewer.setDocument(new Document(getTooltipText().getString()));
    StyledText text = textViewer.getTextWidget();
    // Style ranges are applied after the document is set because their offsets refer to that text.
    text.setStyleRanges(getTooltipText().getStyleRanges());

    TextViewerSupport.enhance(textViewer);

    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    gridData.widthHint = getToolTipWidth();
    text.setLayoutData(gridData);
  }

  /**
   * @return the preferred width of the tooltip text, at most {@link #MAX_TOOLTIP_WIDTH}
   */
  protected int getToolTipWidth()
  {
    Point size = textViewer.getTextWidget().computeSize(SWT.DEFAULT, SWT.DEFAULT);
    // The text's natural width, capped: 320 stays 320, while 800 becomes 500.
    return size.x < MAX_TOOLTIP_WIDTH ? size.x : MAX_TOOLTIP_WIDTH;
  }

  /**
   * @return the tooltipText
   */
  public StyledString getTooltipText()
  {
    return tooltipText;
  }

  /**
   * @param tooltipText the tooltipText to set
   */
  public void setTooltipText(StyledString tooltipText)
  {
    this.tooltipText = tooltipText;
  }
}
