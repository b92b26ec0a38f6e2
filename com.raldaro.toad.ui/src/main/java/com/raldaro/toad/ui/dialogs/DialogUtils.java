/*
 * Static helpers shared by dialogs: centering a shell over its parent, hiding the context menu of
 * a TitleAreaDialog's message field, supplying the default window image, and building a
 * right-aligned button-bar composite with a separator placed above it. The class has no state and
 * cannot be instantiated, so each helper acts only on the widgets passed to it.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.util.ReflectionHelper;
import com.raldaro.toad.util.exception.ReflectionException;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DialogUtils {

	private DialogUtils() {
	}

	/**
	 * calculates the location that centers the shell on its parent
	 */
	public static Point calculateCenterLocation(Shell shell) {
		// A null shell, or one without a parent, yields the origin (0,0) instead of failing.
		if (shell == null || shell.getParent() == null)
			return new Point(0, 0);

		Rectangle parentBounds = shell.getParent().getBounds();
		Point shellSize = shell.getSize();

		// Offsets by half the spare room with integer division; for example, a parent at x=100
		// with width 800 and a shell 400 wide gives 100 + (800-400)/2 = 300, and a shell wider
		// than its parent gets a negative offset, starting left of the parent.
		return new Point(parentBounds.x + (parentBounds.width - shellSize.x) / 2,
				parentBounds.y + (parentBounds.height - shellSize.y) / 2);
	}

	public static void disableMessageContextMenu(TitleAreaDialog dialog) {
		try {
			// The message field is private in TitleAreaDialog, so it is read reflectively; on a
			// ReflectionException the error is logged and the dialog keeps its default menu.
			Text messageLabel = (Text) ReflectionHelper.getField(TitleAreaDialog.class, dialog, "messageLabel");
			// Setting doit to false on MenuDetect cancels the menu each time it would open.
			messageLabel.addListener(SWT.MenuDetect, (event) -> event.doit = false);
		} catch (ReflectionException e) {
			Logger.getLogger(DialogUtils.class).error(e);
		}
	}

	public static IImageAdapter getDefautlWindowImage() {
		return ImageAdapter.TOAD;
	}

	public static void createSeparatorAboveButtonBar(Control buttonBar) {
		// The separator is created in the button bar's own parent and then moved before it in
		// child order, so the layout places it directly above the bar.
		LabelFactory.createHorizontalSeparator(buttonBar.getParent()).moveAbove(buttonBar);
	}

	/**
	 * Create a composite that encloses the standard button bar.
	 */
	public static Composite createButtonBarComposite(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// columns are added as buttons are created
		layout.numColumns = 0;
		layout.makeColumnsEqualWidth = true;
		layout.marginWidth = 11;
		layout.marginHeight = 11;
		layout.horizontalSpacing = 8;
		layout.verticalSpacing = 8;
		composite.setLayout(layout);
		// The button bar is aligned to the right end and centered vertically in its cell.
		composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER));
		composite.setFont(parent.getFont());
		return composite;
	}

}
