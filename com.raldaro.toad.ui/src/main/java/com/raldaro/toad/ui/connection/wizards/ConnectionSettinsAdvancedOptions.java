/*
 * Builds the collapsible additional-options area of the connection settings form. A StackLayout
 * shows either a "show" link or a three-column panel holding the connection color, connection name
 * and connection string controls. The constructor only stores its collaborators, and createControl
 * builds every widget. Data binding waits until the show link is first clicked, and each Binding
 * created is then appended to the caller's collection. Property listeners on the connection beans
 * keep the color preview, the connection string validation and the name validation current.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.ui.connection.ConnectionColorModifier;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.util.colors.CommonColorRegistry;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.ui.widgets.TextWithDecorator;
import com.raldaro.toad.util.string.Str;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

class ConnectionSettinsAdvancedOptions {
	/**
	 * Holds the swap state: topControl is either showAdvancedOptionsLink or the options panel, and
	 * each link click changes it and lays the area out again.
	 */
	private final StackLayout stackLayout = new StackLayout();
	/**
	 * Caller-owned collection; initAdvancedOptionsDatabinding appends every binding it creates
	 * here.
	 */
	private final Collection<Binding> bindings;
	private Button btnConnectionColor;
	private Button btnConnectionString;

	/**
	 * Paints the preview as two halves inside a one-pixel border, the left in the bean's raw color
	 * and the right in the background color ConnectionColorModifier derives from it, so both
	 * shades show side by side.
	 */
	private final class ColorPreviewPainter implements PaintListener {
		private final ConnectionBean connectionBean;
		
		private ColorPreviewPainter(ConnectionBean connectionBean) {
			this.connectionBean = connectionBean;
		}
		@Override
		public void paintControl(PaintEvent e) {
			RGB color = connectionBean.getConnectionDetails().getColor();
			e.gc.setBackground(CommonColorRegistry.getColorStatic(color));
			// For a 32-pixel-wide event, center is (32-2)/2 = 15, so the left half fills from x+1
			// for 15 pixels and the right half starts at x+16.
			int center = (e.width - 2) / 2;
			int x = e.x + 1;
			int y = e.y + 1;
			int height = e.height - 2;
			e.gc.fillRectangle(x, y, center, height);
			e.gc.setBackground(ConnectionColorModifier.getBackgroundColor(color));
			e.gc.fillRectangle(x + center, y, center, height);
		}
	}
	
	/**
	 * Requires a connection string only while customConnectionString is on; with it off, any value
	 * passes, including an empty one.
	 */
	private final class ConnectionStringValidator implements IValidator {
		private final ConnectionBean connectionBean;
		private ConnectionStringValidator(ConnectionBean connectionBean){
			this.connectionBean=connectionBean;
		}
		public IStatus validate(Object value) {
			// The value is cast to String, so the bound target must deliver strings.
			return connectionBean.getConnectionSettings().getCustomConnectionString() && Str.isEmpty((String)value) 
					? ValidationStatus.error("Connection string is required") : ValidationStatus.ok();
		}
	}
	
	private final Composite parent;
	private final IConnectionWizardContainer wizardContainer; 
	private final ConnectionBean connectionBean;
	private final DataBindingContext bindingContext;
	private TextWithDecorator txConnectionName;
	private TextWithDecorator txConnectionString;
	private Control colorPreview;
	private final IValidator nameValidator;
	private Link showAdvancedOptionsLink;
	
	public ConnectionSettinsAdvancedOptions(Composite parent, DataBindingContext bindingContext,
			ConnectionBean connectionBean, IConnectionWizardContainer wizardContainer, IValidator nameValidator,
			Collection<Binding> bindings) {
		this.parent = parent;
		this.bindingContext = bindingContext;
		this.connectionBean = connectionBean;
		this.wizardContainer = wizardContainer;
		this.nameValidator = nameValidator;
		this.bindings = bindings;		
	}
	
	public void createControl()
	{
		// Spans two columns of the parent grid and grabs horizontal space, while its own
		// one-column layout has no margins or spacing.
		final Composite advancedComposite = new Composite(parent, SWT.NONE);
		advancedComposite.setLayout(LayoutFactory.createGridLayout(1, 0, 0, 0, 0));
		GridDataFactory.fillDefaults().span(2, 1).grab(true, false).applyTo(advancedComposite);
		
		final Composite stackableComposite = new Composite(advancedComposite, SWT.NONE);
		stackableComposite.setLayout(stackLayout);
		
		showAdvancedOptionsLink = new Link(stackableComposite, SWT.NONE);
		showAdvancedOptionsLink.setText("<a href=\"\">Show Additional Options</a>");
		// The link is shown first, and the options panel stays hidden until the link is clicked.
		stackLayout.topControl = showAdvancedOptionsLink;
		
		final Composite advancedOptionsComposite = new Composite(stackableComposite, SWT.NONE);
		advancedOptionsComposite.setLayout(LayoutFactory.createGridLayout(3, 5, 5, 0, 0));
		advancedOptionsComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		createAdvancedOptions(advancedOptionsComposite);
		
		// Runs on every click of the show link and brings the options panel to the top.
		showAdvancedOptionsLink.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				stackLayout.topControl = advancedOptionsComposite;
				layoutAdvancedOptionsComposite();
			}
		});
		
		// Binds the widgets on the first click only: the listener removes itself after running, so
		// a later hide and show does not create duplicate bindings.
		showAdvancedOptionsLink.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				initAdvancedOptionsDatabinding();
				showAdvancedOptionsLink.removeSelectionListener(this);
			}
		});
		// A connection that is already open keeps its connection string read-only, and the label
		// toggle below is guarded the same way.
		if(wizardContainer.isConnected())
			txConnectionString.setEditable(false);
		
	}
	
	/**
	 * StackLayout applies a new topControl only when its composite is laid out again, so the top
	 * control's parent is laid out with its cache flushed and then repainted.
	 */
	private void layoutAdvancedOptionsComposite() {
		stackLayout.topControl.getParent().layout(true);
		stackLayout.topControl.getParent().redraw();
	}

	private void createAdvancedOptions(final Composite advancedOptionsComposite) {
		
		// Puts the show link back on top; bindings already made stay in place.
		Link hideAdvancedOptions = new Link(advancedOptionsComposite, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, false).span(3, 1).applyTo(hideAdvancedOptions);
		hideAdvancedOptions.setText("<a href=\"\">Hide Additional Options</a>");
		hideAdvancedOptions.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				stackLayout.topControl = showAdvancedOptionsLink;
				layoutAdvancedOptionsComposite();
			}
		});
		
		Label spacingLabel = new Label(advancedOptionsComposite, SWT.NONE);
		spacingLabel.setLayoutData(new GridData(SWT.FILL, SWT.DEFAULT, true, false, 3, 1));
		
		// Color
		final Label lblColor = LabelFactory.createLabel(advancedOptionsComposite, "Connection c&olor:");
		// Clicking the label flips useColor in the bean, and once bound, the check box follows
		// that change.
		lblColor.addMouseListener(new MouseAdapter(){
			public void mouseUp(MouseEvent e) {
				connectionBean.getConnectionDetails().setUseColor(!connectionBean.getConnectionDetails().getUseColor());
			}
		});
		
		final Composite colorCompositecomposite = new Composite(advancedOptionsComposite, SWT.NONE);
		GridLayoutFactory.swtDefaults().numColumns(2).margins(0,0).applyTo(colorCompositecomposite);
		GridDataFactory.fillDefaults().grab(true, false).span(2, 1).applyTo(colorCompositecomposite);
		
		btnConnectionColor = new Button(colorCompositecomposite, SWT.CHECK);
		colorPreview = new Composite(colorCompositecomposite, SWT.BORDER);
		// Clicking the preview opens a color dialog seeded with the current color; a cancelled
		// dialog returns null and leaves the color unchanged.
		colorPreview.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseUp(MouseEvent e) {
				openColorDialog(parent);
			}
			
			private void openColorDialog(final Composite parent) {
		        final ColorDialog colorDialog = new ColorDialog(parent.getShell());
		        colorDialog.setRGB(connectionBean.getConnectionDetails().getColor());
		        final RGB color = colorDialog.open();
		        if (color != null) {
		        	connectionBean.getConnectionDetails().setColor(color);
		        }	
			}
		});

		GridDataFactory.fillDefaults().hint(30, colorCompositecomposite.getBounds().height).applyTo(colorPreview);
		colorPreview.addPaintListener(new ColorPreviewPainter(connectionBean));
		// Repaints the preview whenever the bean's color changes; the dispose check skips the
		// redraw when the preview is gone but the bean still fires events.
		connectionBean.getConnectionDetails().addPropertyChangeListener("color", (PropertyChangeEvent evt) -> {
			if(!colorPreview.isDisposed()){
				colorPreview.redraw();
			}
		});

		// Name
		LabelFactory.createLabel(advancedOptionsComposite, "Connection &name:");
		txConnectionName = new TextWithDecorator(advancedOptionsComposite, SWT.NONE, "connection.common.settings.ConnectionName");
		GridDataFactory.fillDefaults().span(2, 1).grab(true, false).applyTo(txConnectionName);
		txConnectionName.setMessage("Required");
		// Any key released in the name field marks the name as user-entered in the bean.
		txConnectionName.addKeyListener(new KeyAdapter(){
			@Override
			public void keyReleased(KeyEvent e) {
				connectionBean.getConnectionDetails().setUserConnectionName(Boolean.TRUE);
			}
		});
		
		// Connection string
		Composite connectionStringcomposite = new Composite(advancedOptionsComposite, SWT.NONE);
		GridLayoutFactory.fillDefaults().numColumns(2).margins(0,0).applyTo(connectionStringcomposite);
		GridDataFactory.fillDefaults().grab(true, true).span(3, 1).applyTo(connectionStringcomposite);

		final Label lblCustomCS = LabelFactory.createLabel(connectionStringcomposite, "&Connection string:");
		
		btnConnectionString = new Button(connectionStringcomposite, SWT.CHECK);		
		txConnectionString =  new TextWithDecorator(connectionStringcomposite, SWT.WRAP | SWT.V_SCROLL, "connection.common.settings.connectionstring");
		txConnectionString.setMessage("Required");
		GridDataFactory.fillDefaults().grab(true, false).hint(-1, 35).span(3, 1).applyTo(txConnectionString);
		
		// Clicking the label toggles customConnectionString only while not connected, matching the
		// read-only state set in createControl.
		lblCustomCS.addMouseListener(new MouseAdapter(){
			public void mouseUp(MouseEvent e) {
				ConnectionSettingsBean connectionSettings = connectionBean.getConnectionSettings();
				if(!wizardContainer.isConnected()) 
					connectionSettings.setCustomConnectionString(!connectionSettings.getCustomConnectionString());
			}
		});
		// Sizes the inner text control separately from the decorator's layout data set above, with
		// a 340 by 50 hint and grab in both directions.
		GridDataFactory.fillDefaults().grab(true, true).hint(340, 50).span(3, 1).applyTo(txConnectionString.getControl());
		
	}
	
	/**
	 * Called from the show link; the widgets must already exist, so createControl runs first.
	 */
	private void initAdvancedOptionsDatabinding(){
		Binding connectionStringBinding = DataBindingFactory.bindTextModify(bindingContext, txConnectionString, connectionBean.getConnectionSettings(), "connectionString", new ConnectionStringValidator(connectionBean));
		bindings.add(connectionStringBinding);
		// Switching the custom connection string flag pushes the current text to the model again,
		// so ConnectionStringValidator reruns with the new flag value; turning the flag on with an
		// empty field yields the required error.
		connectionBean.getConnectionSettings().addPropertyChangeListener("customConnectionString", evt -> {
			connectionStringBinding.updateTargetToModel();
		});
		Binding nameBinding = DataBindingFactory.bindTextModify(bindingContext, txConnectionName, connectionBean.getConnectionDetails(), "connectionName", nameValidator);
		// Reruns name validation when the user name, host, port or default schema change, and
		// ignores every other property name.
		PropertyChangeListener listener = evt -> {
	    	switch (evt.getPropertyName()) {
			case "userName":
			case "host":
			case "port":
			case "defaultSchema":  
				nameBinding.validateTargetToModel();
				break;
	    	default:
	    		break;
	    	}
		};
		ConnectionSettingsBean settingsBean = connectionBean.getConnectionSettings();
		settingsBean.addPropertyChangeListener(listener);
		// Removes the listener when the parent is disposed, so the settings bean stops calling a
		// binding that belongs to a closed form.
		parent.addDisposeListener(disposeEvent-> settingsBean.removePropertyChangeListener(listener));
		// Validates the current name once right away, so its status shows before any edit.
		nameBinding.validateTargetToModel();
		bindings.add(nameBinding);
		// The check box and the preview's enablement both follow useColor, so unchecking the box
		// disables the color preview.
		bindings.add(DataBindingFactory.bindSelection(bindingContext, btnConnectionColor, connectionBean.getConnectionDetails(), "useColor"));
		bindings.add(DataBindingFactory.bindEnabled(bindingContext, colorPreview, connectionBean.getConnectionDetails(), "useColor"));
		
		// The connection string check box likewise drives whether the text field is enabled.
		bindings.add(DataBindingFactory.bindSelection(bindingContext, btnConnectionString, connectionBean.getConnectionSettings(), "customConnectionString"));
		bindings.add(DataBindingFactory.bindEnabled(bindingContext, txConnectionString, connectionBean.getConnectionSettings(), "customConnectionString"));
		
	}

	/**
	 * List.of rejects null elements, so this works only after createControl has created both
	 * controls.
	 */
	public Collection<? extends Control> getControlsToBeDisabled() {
		return List.of(btnConnectionString, txConnectionString);
	}
}
