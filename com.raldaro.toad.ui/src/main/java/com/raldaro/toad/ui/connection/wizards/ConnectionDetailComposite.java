/*
 * Builds the general-details form of the connection wizard: a name field, a color toggle with a
 * clickable preview, a description field and an options group with autocommit and restore
 * checkboxes, all bound to the ConnectionDetailsBean held by the ConnectionBean. The constructor
 * creates the widgets and puts each Binding it makes into one list that getBindings exposes. Model
 * changes reach the widgets through property listeners: a COLOR change repaints the preview, and
 * changes to certain connection settings rerun the name validator. createAutoCommitBtn is a
 * protected hook called during construction. getInitialControl selects the name text so the first
 * keystroke replaces it.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.ui.connection.ConnectionColorModifier;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.util.colors.CommonColorRegistry;
import com.raldaro.toad.ui.util.widget.factory.ButtonFactory;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.widgets.TextWithDecorator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class ConnectionDetailComposite extends Composite implements IConnectionComposite {
	/**
	 * Holds the bindings made in the constructor, the one added by createAutoCommitBtn and the one
	 * returned by createTestButton, so callers get them all from getBindings.
	 */
	private final Collection<Binding> bindings = new ArrayList<>();
	
	/**
	 * Kept as a field because getInitialControl needs the name field after construction has
	 * finished.
	 */
	private final TextWithDecorator txConnectionName;
	
	public ConnectionDetailComposite(Composite parent, DataBindingContext bindingContext, final ConnectionBean connectionBean, 
			IConnectionWizardContainer wizardContainer, IValidator nameValidator) {
		super(parent, SWT.NONE);
		// Two columns, labels on the left and inputs on the right; rows that use span(2, 1)
		// stretch across both.
		setLayout(GridLayoutFactory.fillDefaults().numColumns(2).create());
		setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
		
		// Connection name
		LabelFactory.createLabel(this, "Connection &name:");
		txConnectionName = new TextWithDecorator(this, SWT.NONE, "connection.common.settings.ConnectionName");
		GridDataFactory.fillDefaults().grab(true, false).applyTo(txConnectionName);
		
		// Color selector
		Label lblColor = LabelFactory.createLabel(this, "Connection c&olor:");
		// Clicking the label flips useColor in the model. The checkbox follows through its
		// selection binding, not through this listener.
		lblColor.addMouseListener(new MouseAdapter() {
			@Override public void mouseUp(MouseEvent e) {
				connectionBean.getConnectionDetails().setUseColor(!connectionBean.getConnectionDetails().getUseColor());
			}
		});
		Composite colorCompositecomposite = new Composite(this, SWT.NONE);
		// Zero margins keep the checkbox and preview lined up with the other inputs in the right
		// column.
		GridLayoutFactory.swtDefaults().numColumns(2).margins(0, 0).applyTo(colorCompositecomposite);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(colorCompositecomposite);
		final Button btnConnectionColor = new Button(colorCompositecomposite, SWT.CHECK);
		final Composite colorPreview = new Composite(colorCompositecomposite, SWT.BORDER);
		// Clicking the preview opens the system color dialog, seeded with the current model color.
		// Cancelling returns null and leaves the model alone, so only a confirmed choice is
		// written back.
		colorPreview.addMouseListener(new MouseAdapter() {
			@Override public void mouseUp(MouseEvent e) {
				openColorDialog(parent);
			}
			
			private void openColorDialog(Composite parent) {
				ColorDialog colorDialog = new ColorDialog(parent.getShell());
				colorDialog.setRGB(connectionBean.getConnectionDetails().getColor());
				RGB color = colorDialog.open();
				if(color != null) {
					connectionBean.getConnectionDetails().setColor(color);
				}
			}
		});
		GridDataFactory.fillDefaults().hint(30, colorCompositecomposite.getBounds().height).applyTo(colorPreview);
		colorPreview.addPaintListener(new ColorPreviewPainter(connectionBean));
		// The painter reads the color from the model on every paint, so redrawing after a COLOR
		// change is enough to show the new choice.
		connectionBean.getConnectionDetails().addPropertyChangeListener(ConnectionDetailsBean.COLOR, evt -> 
			{colorPreview.redraw();}
		);
		
		// Description field
		LabelFactory.createLabel(this, "&Description:");
		TextWithDecorator txDescription = new TextWithDecorator(this, SWT.NONE, "connection.common.settings.description");
		GridDataFactory.fillDefaults().grab(true, false).applyTo(txDescription);
		
		// Autocommit & restore previous work
		Group optionsGroup = new Group(this, SWT.NONE);
		optionsGroup.setText("Options:");
		GridLayoutFactory.fillDefaults().margins(10, 5).applyTo(optionsGroup);
		GridDataFactory.fillDefaults().span(2, 1).applyTo(optionsGroup);
		createAutoCommitBtn(optionsGroup, bindingContext, connectionBean);
		final Button btnRestore = ButtonFactory.createCheckBox(optionsGroup, "Restore previous wor&k after login");
		
		// Bindings
		final Binding nameBinding = DataBindingFactory.bindTextModify(bindingContext, 
				txConnectionName, connectionBean.getConnectionDetails(), "connectionName", nameValidator);
		// Revalidate the name when settings it may depend on change
		connectionBean.getConnectionSettings().addPropertyChangeListener(evt -> {
			// Only these four setting names revalidate the current name text. Any other property
			// falls through to the empty default and does nothing.
			switch(evt.getPropertyName()) {
			case "defaultSchema":
			case "host":
			case "port":
			case "userName":
					nameBinding.validateTargetToModel();
			default:
			}
			
		});
		bindings.add(nameBinding);
		// Validates once at startup, so a blank or clashing name is reported before the user
		// touches the field.
		nameBinding.validateTargetToModel();
		// Any key release in the name field marks the name as user-entered in the model, even if
		// the text did not change.
		txConnectionName.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				connectionBean.getConnectionDetails().setUserConnectionName(Boolean.TRUE);
			}
		});
		
		// useColor drives both the checkbox selection and whether the preview is enabled.
		// Unchecking it disables the preview, and a disabled SWT control gets no mouse clicks, so
		// the color dialog cannot open.
		bindings.add(DataBindingFactory.bindSelection(bindingContext, 
				btnConnectionColor, connectionBean.getConnectionDetails(), "useColor"));
		bindings.add(DataBindingFactory.bindEnabled(bindingContext, colorPreview,
				connectionBean.getConnectionDetails(), "useColor"));
		bindings.add(DataBindingFactory.bindTextModify(bindingContext, 
				txDescription, connectionBean.getConnectionDetails(), "description"));
		bindings.add(DataBindingFactory.bindSelection(bindingContext, 
				btnRestore, connectionBean.getConnectionDetails(), "restorePreviousWork"));
		
		// Empty filler that spans both columns and grabs the leftover vertical space. It is
		// created before the test button.
		final Composite cmp = new Composite(this, SWT.NONE);
		GridLayoutFactory.fillDefaults().applyTo(cmp);
		GridDataFactory.fillDefaults().grab(true, true).span(2, 1).applyTo(cmp);
		
		bindings.add(createTestButton(this, bindingContext, connectionBean, wizardContainer));
	}


	/**
	 * Protected so subclasses can replace the autocommit control, and its binding goes into the
	 * shared list. It runs from the constructor, so an override executes before the subclass's own
	 * field initializers.
	 */
	protected void createAutoCommitBtn(Composite parent, DataBindingContext bindingContext, final ConnectionBean connectionBean) {
		final Button btnAutocommit = ButtonFactory.createCheckBox(parent, "Enable &AutoCommit");
		bindings.add(DataBindingFactory.bindSelection(bindingContext, 
				btnAutocommit, connectionBean.getConnectionDetails(), "enableAutocommit"));
	}
	
	
	@Override public Collection<Binding> getBindings() {
		return bindings;
	}
	
	@Override public Optional<Control> getInitialControl() {
		// With all text selected, typing at once replaces an existing or generated name.
		txConnectionName.getControl().selectAll();
		return Optional.of(txConnectionName);
	}
	
	/** Paints the chosen color in the left half and its derived background color in the right half. */
	private final class ColorPreviewPainter implements PaintListener {
		private final ConnectionBean connectionBean;
		
		private ColorPreviewPainter(ConnectionBean connectionBean) {
			this.connectionBean = connectionBean;
		}
		
		/**
		 * Leaves a 1-pixel frame. For a 30x20 area, center = (30-2)/2 = 14, so the chosen color
		 * fills columns x+1 to x+14. The derived background color fills the next 14 columns, and
		 * both areas are 18 pixels high.
		 */
		@Override public void paintControl(PaintEvent e) {
			RGB color = connectionBean.getConnectionDetails().getColor();
			e.gc.setBackground(CommonColorRegistry.getColorStatic(color));
			int center = (e.width - 2) / 2;
			int x = e.x + 1;
			int y = e.y + 1;
			int height = e.height - 2;
			e.gc.fillRectangle(x, y, center, height);
			e.gc.setBackground(ConnectionColorModifier.getBackgroundColor(color));
			e.gc.fillRectangle(x + center, y, center, height);
		}
	}
}
