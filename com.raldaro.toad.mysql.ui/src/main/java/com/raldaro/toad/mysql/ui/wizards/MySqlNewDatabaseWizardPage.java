/*
 * Only page of the new-database wizard. It places a fresh WMySqlDatabase in the wizard's structure
 * and loads defaults. It then builds a name field and a charset/collation panel and binds them to
 * the object's name, characterSet and collation properties. The name binding runs the connector's
 * database-name validator, and WizardPageSupport turns binding validation into the page's message
 * and completion state.
 */
package com.raldaro.toad.mysql.ui.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.mysql.core.MySqlConnector;
import com.raldaro.toad.mysql.ui.widgets.MySqlCharsetCollationPropertiesPanel;
import com.raldaro.toad.mysql.ui.wizards.model.WMySqlDatabase;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.ui.wizards.NewDbObjectWizardPage;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;
import com.raldaro.toad.ui.wizards.model.validators.IObjectNameValidator;
import com.raldaro.toad.ui.wizards.model.validators.WizardValidatorWrapper;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.ViewerProperties;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class MySqlNewDatabaseWizardPage extends NewDbObjectWizardPage
{
	private Composite dialogArea;

	private Text txName;
	
	// properties panels
	private MySqlCharsetCollationPropertiesPanel charsetCollationPropertiesPanel;
	
	// validators
	private WizardValidatorWrapper validatorDtbName;
	
	protected MySqlNewDatabaseWizardPage()
	{
		super( "Database" );
		
		setTitle( "Database" );
		setMessage( "Create a new database." );
		setDescription( "Create new MySQL database" );
	}
	
	@Override
	public void createControl( Composite parent )
	{
		// The page must belong to a MySqlNewDatabaseWizard whose structure is a
		// NewSchemaBrowserDbObjectWizardStructure; otherwise a cast fails.
		wizardStructure = ( NewSchemaBrowserDbObjectWizardStructure ) ( ( MySqlNewDatabaseWizard ) getWizard() ).getWizardStructure();
		
		final WMySqlDatabase newDbObject = new WMySqlDatabase();
		// The new object is registered before defaults are loaded and before any binding observes
		// it through getNewObject.
		wizardStructure.setNewObject( newDbObject );
		wizardStructure.loadDefaults();
		
		IConnector connector = wizardStructure.getConnector();
		IObjectNameValidator nameValidator = DatabaseSystemUIFactories.getFactory( connector ).getValidatorFactory().getNameValidator( ModelType.DATABASE );
		
		// Pairs the name validator with the connector so the name binding can use it as an
		// after-convert validator.
		validatorDtbName = new WizardValidatorWrapper( nameValidator, connector );
		
		final Composite composite = new Composite( parent, SWT.NONE );
		composite.setLayout( LayoutFactory.createGridLayout( 1, 0, 0, 3, 3 ) );
		setControl( composite );
		
		dialogArea = new Composite( composite, SWT.FLAT );
		dialogArea.setLayout( LayoutFactory.createGridLayout( 2, 5, 20, 10, 10 ) );
		GridData gd = new GridData( SWT.FILL, SWT.FILL, true, true );
		dialogArea.setLayoutData( gd );
		
		// Name
		addLabel( dialogArea, "Name:" );

		txName = new Text( dialogArea, SWT.BORDER );
		txName.setLayoutData( new GridData( GridData.FILL_HORIZONTAL ) );
		
		// Charset, collation
		charsetCollationPropertiesPanel = new MySqlCharsetCollationPropertiesPanel( ( MySqlConnector ) wizardStructure.getConnector(), dialogArea ) {

			// Makes the panel run its long-running work in this page's runnable context.
			@Override
			public IRunnableContext getRunnableContext()
			{
				return MySqlNewDatabaseWizardPage.this.getRunnableContext();
			}
		};
		// createPanel must run before the tab list and data binding, because both read the panel's
		// combo viewers.
		charsetCollationPropertiesPanel.createPanel();
		
		txName.setFocus();
		// Tab order runs from the name field to the charset combo and then the collation combo.
		dialogArea.setTabList( new Control[]{ txName,
											  charsetCollationPropertiesPanel.getCharsetComboViewer().getControl(),
											  charsetCollationPropertiesPanel.getCollationComboViewer().getControl() } );
		
		// Bindings are made after all widgets exist. WizardPageSupport is attached afterwards so
		// that it tracks the full binding context.
		initDataBinding();
		
		WizardPageSupport.create( this, getBindingContext() );
	}
	
	/**
	 * Left-aligned, top-aligned label with a 2-pixel vertical indent, placed in the left column
	 * beside its field.
	 */
	private Label addLabel( Composite parent, String text )
	{
		final GridData gd = new GridData( SWT.LEFT, SWT.TOP, false, false );
		gd.verticalIndent = 2;
		final Label label = new Label( parent, SWT.FLAT | SWT.RIGHT );
		label.setText( text );
		label.setLayoutData( gd );
		
		return label;
	}
	
	@SuppressWarnings("rawtypes")
	protected DataBindingContext initDataBinding()
	{
		DataBindingContext bindingContext = getBindingContext();
		// The panel adds its own bindings to the same context before the three property bindings
		// below.
		charsetCollationPropertiesPanel.initDataBinding( getBindingContext() );
		
		final UpdateValueStrategy nameValueStrategy = new UpdateValueStrategy();
		// Validation runs after conversion, so an invalid name produces an error status on the
		// page.
		nameValueStrategy.setAfterConvertValidator( validatorDtbName );
		IObservableValue observeTextDatabaseName = ( IObservableValue ) WidgetProperties.text( SWT.Modify ).observe( txName );
		getBindingContext().bindValue( observeTextDatabaseName, PojoProperties.value( "name" ).observe( wizardStructure.getNewObject() ), nameValueStrategy, null );
		
		IObservableValue observeCharacterSet = ( IObservableValue ) ViewerProperties.singleSelection().observe( charsetCollationPropertiesPanel.getCharsetComboViewer() );
		// The converter ignores the selected combo element and returns the panel model's charset.
		// characterSet therefore receives whatever that model holds when the target-to-model
		// update runs.
		UpdateValueStrategy characterSetStrategy = new UpdateValueStrategy() {
			@Override
			public Object convert( Object value )
			{
				return charsetCollationPropertiesPanel.getModel().getCharset();
			}
		};
		
		getBindingContext().bindValue( observeCharacterSet, PojoProperties.value( "characterSet" ).observe( wizardStructure.getNewObject() ), characterSetStrategy, null );
		
		IObservableValue observeCollation = ( IObservableValue ) ViewerProperties.singleSelection().observe( charsetCollationPropertiesPanel.getCollationComboViewer() );
		// Like the charset binding, this reads the collation from the panel's model rather than
		// from the selected element.
		UpdateValueStrategy collationStrategy = new UpdateValueStrategy() {
			@Override
			public Object convert( Object value )
			{
				return charsetCollationPropertiesPanel.getModel().getCollation();
			}
		};
		getBindingContext().bindValue( observeCollation, PojoProperties.value( "collation" ).observe( wizardStructure.getNewObject() ), collationStrategy, null );
		
		// The same context that getBindingContext returns.
		return bindingContext;
	}

}
