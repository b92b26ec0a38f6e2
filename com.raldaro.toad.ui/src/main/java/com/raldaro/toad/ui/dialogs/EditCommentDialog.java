/*
 * Dialog for changing an object's comment. The constructor copies the current comment into
 * BindingData, a bean that fires property change events. createDialogArea adds a label and a
 * multi-line text field, then binds the field's Modify text to BindingData.comment through
 * DataBindingFactory. The window title and message are built from the object's type display name
 * and its display name, and the text field's observable feeds the code preview.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.model.ICommentable;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.ui.controls.SelectTextListener;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.util.BeanObject;
import com.raldaro.toad.util.CollectionUtil;

import java.util.List;

import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public abstract class EditCommentDialog extends SinglePropertyEditExecutorDialog
{
	public static class BindingData extends BeanObject
	{
		/**
		 * Property name used both when firing changes and when binding the text field, so it must
		 * equal the bean property behind getComment and setComment.
		 */
		private static final String	COMMENT	= "comment";

		private String				comment;

		public String getComment()
		{
			return comment;
		}

		public void setComment(final String comment)
		{
			// The old value is captured before assignment, so listeners receive both the previous
			// and the new comment.
			final String oldComment = this.comment;

			this.comment = comment;

			firePropertyChange(COMMENT, oldComment, comment);
		}
	}

	public final BindingData bindingData = new BindingData();

	private Text txtComment;

	public EditCommentDialog(final Shell parentShell, final ICommentable dbo)
	{
		super(parentShell, dbo);

		// Seeded before any widget exists; the binding created in createDialogArea carries this
		// value into the text field.
		bindingData.setComment(dbo.getComment());
	}

	@Override
	public Image getWindowImage()
	{
		return ImageAdapter.COMMENTS_EDIT.getImage();
	}

	@Override
	protected Control createDialogArea(final Composite parent)
	{
		final Composite area = (Composite) super.createDialogArea(parent);
		{
			final Composite container = new Composite(area, 8388608);
			GridLayoutFactory.swtDefaults().applyTo(container);
			GridDataFactory.fillDefaults().grab(true, true).applyTo(container);
			{
				LabelFactory.createLabel(container, "New comment:");

				txtComment = new Text(container, SWT.BORDER | SWT.WRAP | SWT.MULTI | SWT.V_SCROLL);
				// Both the minimum size and the size hint are 400 by 100 pixels, so the field
				// opens at that size and the layout does not shrink it below that.
				GridDataFactory.fillDefaults().grab(true, true).minSize(400, 100).hint(400, 100).applyTo(txtComment);
				txtComment.addFocusListener(SelectTextListener.instance);
			}
		}

		// Bound only after txtComment is created, because the binding observes that widget.
		DataBindingFactory.bindTextModify(getBindingContext(), txtComment, bindingData, BindingData.COMMENT);
		txtComment.setFocus();

		return area;
	}
	
	@Override
	public String getDefaultTitle()
	{
		return "Edit Comment";
	}

	@Override
	public String getDefaultMessage()
	{
		// The message is the window title followed by " to:"; String.valueOf makes a null title
		// appear as "null" instead of throwing.
		return new StringBuilder(String.valueOf(getWindowTitle())).append(" to:").toString();
	}

	@Override
	public String getWindowTitle()
	{
		// The type's display name is lowercased, so a type shown as "Table" reads "table" in the
		// title.
		return NLS.bind("Edit comment for {0} {1}", dbo.getType().getDisplayName().toLowerCase(),
			DboNameFactory.createDisplayName(dbo));
	}
	
	@Override
	public List<IObservable> getCodePreviewObservableValues() 
	{
		return CollectionUtil.arrayToList(new IObservable[]{WidgetProperties.text(SWT.Modify).observe(txtComment)});
	}
}
