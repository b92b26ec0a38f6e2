/*
 * Builds the widgets for one notification in a parent composite. These are a three-column frame (a
 * top-aligned status image, a column with title and content link, and a close icon) followed by a
 * 1-pixel-high strip below it that serves as a separator. Closing the item disposes both the frame
 * and the strip and repacks the enclosing scrolled composite. The widgets are handed to the
 * factory, which returns the control that later receives the notification data.
 */
package com.raldaro.toad.edge.common.dialogs.notification;

import com.raldaro.toad.ui.util.fonts.CommonFontRegistry;

import javax.inject.Inject;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.util.Util;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

class NotificationItemRenderer {
	private static final int TITLE_FONT_SIZE_WIN = 11;
	private static final int TITLE_FONT_SIZE_MAC = 15;
	/**
	 * The title point size is chosen once at class load: 15 on Mac, 11 elsewhere.
	 */
	private static final int TITLE_FONT = Util.isMac() ? TITLE_FONT_SIZE_MAC : TITLE_FONT_SIZE_WIN;

	@Inject
	public NotificationItemRenderer() {

	}

	public NotificationItemControl createGui(Composite parent, boolean last, NotificationColorAdapter colorAdapter,
			NotificationPriorityImageAdapter imageAdapter,
			NotificationItemControlFactory notificationItemControlFactory) {
		Composite itemFrameComposite = new Composite(parent, SWT.NONE);
		// The margins are left 8, right 0, top 4, bottom 2, and the three columns hold the icon,
		// the text and the close control.
		GridLayoutFactory.fillDefaults().extendedMargins(8, 0, 4, 2).numColumns(3).applyTo(itemFrameComposite);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, false).applyTo(itemFrameComposite);

		Composite statusImageMarginComposite = new Composite(itemFrameComposite, SWT.NONE);
		// A 5-pixel top margin moves the status icon down toward the title line.
		GridLayoutFactory.fillDefaults().extendedMargins(0, 0, 5, 0).applyTo(statusImageMarginComposite);
		GridDataFactory.fillDefaults().align(SWT.LEFT, SWT.TOP).applyTo(statusImageMarginComposite);

		Label statusImageLabel = new Label(statusImageMarginComposite, SWT.NONE);
		GridDataFactory.fillDefaults().align(SWT.LEFT, SWT.TOP).applyTo(statusImageLabel);

		Composite titleContentComposite = new Composite(itemFrameComposite, SWT.NONE);
		GridLayoutFactory.fillDefaults().margins(2, 2).spacing(0, 4).applyTo(titleContentComposite);
		GridDataFactory.fillDefaults().align(SWT.LEFT, SWT.TOP).applyTo(titleContentComposite);

		Label titleLabel = new Label(titleContentComposite, SWT.NONE);
		// Keeps the name and style of the label's default font and changes only the size, taking
		// the font from the shared font registry.
		Font titleLabelFont = CommonFontRegistry.getFont(titleLabel.getFont().getFontData()[0].getName(), TITLE_FONT,
				titleLabel.getFont().getFontData()[0].getStyle());
		titleLabel.setFont(titleLabelFont);
		GridDataFactory.fillDefaults().align(SWT.LEFT, SWT.TOP).applyTo(titleLabel);

		Link contentLink = new Link(titleContentComposite, SWT.NONE);
		GridDataFactory.fillDefaults().align(SWT.LEFT, SWT.TOP).applyTo(contentLink);

		NotificationItemCloseControl closeControl = new NotificationItemCloseControl(itemFrameComposite, SWT.NONE);
		// The separator strip is a sibling of the frame inside parent, so it has to be disposed
		// separately when the item closes.
		Composite itemFrameBottomLineComposite = new Composite(parent, SWT.NONE);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.TOP).hint(SWT.DEFAULT, 1)
				.applyTo(itemFrameBottomLineComposite);
		// The strip under the last item gets no separator colour, so no line is drawn below the
		// final notification.
		if (!last) {
			itemFrameBottomLineComposite.setBackground(colorAdapter.getLineSeparatorColor());
		}

		closeControl.addCloseListener(() -> {
			itemFrameComposite.dispose();
			itemFrameBottomLineComposite.dispose();
			// Assumes parent is the content of a ScrolledComposite; after the two widgets are
			// removed, a new packer resizes the list to its remaining items.
			new NotificationScrollableCompositePacker().pack((ScrolledComposite) parent.getParent(), SWT.DEFAULT);
		});

		return notificationItemControlFactory.create(itemFrameComposite, statusImageLabel, titleLabel, contentLink,
				closeControl, colorAdapter, imageAdapter);
	}
}
