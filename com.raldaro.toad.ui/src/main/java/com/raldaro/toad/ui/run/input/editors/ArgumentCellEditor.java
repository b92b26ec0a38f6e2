/*
 * Edits one ExecutableArgument inside a cell of the ExecutableArgumentsViewer table, using a text
 * field and a button that opens a platform-specific popup editor. Typed text is cached in
 * textValue and written to the argument on Enter, on a button press or on dispose. The argumentSet
 * flag records that the popup has already stored its own value, so that dispose and the button
 * leave that value alone. doGetValue hands no value back, because the argument object is the
 * shared state that receives every edit, and listeners learn of applied edits through
 * fireApplyEditorValue.
 */
package com.raldaro.toad.ui.run.input.editors;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertorFactory;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.ICellEditorListenersProvider;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.converter.ExecutionResultDataTypeConvertorFactory;
import com.raldaro.toad.ui.execution.result.api.PopupEditorFactoryProvider;
import com.raldaro.toad.ui.execution.result.editing.api.IPopupEditorFactory;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.popupeditors.api.IPopupEditor;
import com.raldaro.toad.ui.run.ExecutableArgument;
import com.raldaro.toad.ui.run.input.ExecutableArgumentsViewer;
import com.raldaro.toad.ui.util.TextVerifiable;
import com.raldaro.toad.ui.util.swt.CellEditorListenerAdapter;
import com.raldaro.toad.ui.util.swt.KeyListenerBuilder;

import java.sql.Date;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ArgumentCellEditor extends CellEditor
{
    /**
     * Supplies the verify listeners for the argument's database type, both for the inline text
     * field and for the popup editor.
     */
    private final ICellEditorListenersProvider provider;

    private final ExecutableArgumentsViewer argumentsViewer;
    private final ExecutableArgument        argument;

    /**
     * True only after the popup has applied a value; any keystroke resets it, so a later dispose
     * writes the typed text instead.
     */
    private boolean                         argumentSet;

    private Text                            text;
    private String                          textValue;

    public ArgumentCellEditor( ExecutableArgumentsViewer argumentsViewer, ExecutableArgument argument )
    {
        // The CellEditor constructor builds the control through createControl, so text already
        // exists when the TextVerifiable below wraps it.
        super( argumentsViewer.getTable() );

        // These assignments run after createControl, so they set the starting state regardless of
        // what it touched.
        argumentSet = false;
        textValue = "";

        this.argument = argument;
        this.argumentsViewer = argumentsViewer;
        addListener( argumentsViewer.getCellEditorListener() );
        // Follows the CellEditor validator convention, where null means valid and any string is an
        // error message.
        setValidator( this::isValid );

        TextVerifiable textVerifiable = new TextVerifiable( text );
        provider = UIRegistry.getCellEditorListenersProvier( argument.getConnector() );
        provider.getVerifyListeners( argument.getDbDataType() )
                .forEach( verifyListener -> textVerifiable.addVerifyListener( verifyListener ) );
    }

    /**
     * Dates are accepted as they are, and strings are valid only when the argument's own check
     * returns null. Any other type, including null, gets "invalid".
     */
    private String isValid( Object value )
    {
        if( value instanceof Date )
        {
            return null;
        }
        else
        {
            return value instanceof String && argument.isValid( ( String )value ) == null ? null : "invalid";
        }
    }

    /**
     * Stores the text directly in the argument rather than through doGetValue, which always
     * returns null.
     */
    private void enterPressed()
    {
        argument.setInputValue( text.getText() );
        fireApplyEditorValue();
    }

    @Override
    protected Control createControl( Composite parent )
    {

        Composite mainPane = new Composite( parent, SWT.NONE );
        mainPane.setBackgroundMode( SWT.INHERIT_FORCE );

        // Uses two columns: the text field takes the remaining width and the 16-pixel square
        // button sits at the right.
        GridLayout layout = new GridLayout( 2, false );
        layout.horizontalSpacing = 0;
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.verticalSpacing = 0;

        mainPane.setLayout( layout );

        text = new Text( mainPane, SWT.SINGLE );
        text.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true ) );
        text.addModifyListener( this::textModified );

        KeyListenerBuilder keyListenerBuilder = KeyListenerBuilder.enterPressed( this::enterPressed );
        // Escape cancels without writing to the argument here, but dispose still writes the cached
        // text unless the popup set the value.
        keyListenerBuilder.pressed( this::fireCancelEditor, SWT.ESC );
        text.addKeyListener( keyListenerBuilder.build() );

        Button button = new Button( mainPane, SWT.PUSH );
        button.setImage( ImageAdapter.EDIT.getImage() );
        button.setToolTipText( "Open Editor" );
        GridData data = new GridData( SWT.RIGHT, SWT.CENTER, false, false );
        data.heightHint = 16;
        data.widthHint = data.heightHint;
        button.setLayoutData( data );
        button.addSelectionListener( new SelectionAdapter()
        {
            @Override
            public void widgetSelected( SelectionEvent e )
            {
                // Pushes any typed text into the argument before the popup opens, unless the popup
                // has already stored a value.
                if( !argumentSet )
                {
                    argument.setInputValue( textValue );
                }

                openDialogBox();
            }
        } );

        return mainPane;
    }

    private void textModified( ModifyEvent e )
    {
        argumentSet = false;
        textValue = text.getText();
        // Passes the previous valid state and the new one from the argument's check, so that
        // CellEditor can notify listeners of the change.
        valueChanged( isValueValid(), argument.isValid( text.getText() ) == null );
    }

    @Override
    public void dispose()
    {
        super.dispose();

        // Keeps typed text when the editor closes without Enter, and leaves a value applied
        // through the popup untouched.
        if( !argumentSet )
        {
            argument.setInputValue( textValue );
        }

        removeListener( argumentsViewer.getCellEditorListener() );
    }

    @Override
    protected Object doGetValue()
    {
        // The edited value is stored in the argument itself
        return null;
    }

    @Override
    protected void doSetFocus()
    {
        if( text != null )
        {
            text.selectAll();
            text.setFocus();
        }
    }

    @Override
    protected void doSetValue( Object value )
    {
        // Ignores the passed value and takes the text from the argument; an argument with no input
        // value shows an empty field.
        textValue = argument.getInputValue() == null ? "" : argument.getInputString();

        if( text != null )
        {
            text.setText( textValue );
        }
    }

    /**
     * Builds a popup editor chosen by the connector's platform ID, with a converter for the
     * argument's database type and conversion properties. It seeds the editor with the cached text
     * and opens it just below the cell.
     */
    private void openDialogBox()
    {
        Point point = calculatePosition();

        IConnector connector = argument.getConnector();
        IPopupEditorFactory factory = PopupEditorFactoryProvider.INSTANCE.getFactory( connector.getPlatform()
                                                                                             .getID() );

        IDataTypeConvertorFactory convertorFactory = new ExecutionResultDataTypeConvertorFactory( connector, EdgePreferences.getInstance() );

        IDataTypeConvertor dataTypeConvertor = convertorFactory.createConvertor( argument.getDbDataType(), argument.getConversionProperties() );

        Shell shell = argumentsViewer.getTable()
                                     .getShell();
        IPopupEditor popupEditor = factory.createPopupEditor( shell, dataTypeConvertor, argument.getName(), provider.getVerifyListeners( argument.getDbDataType() ) );
        popupEditor.setValue( textValue );

        popupEditor.addListener( new CellEditorListenerAdapter()
        {
            @Override
            public void applyEditorValue()
            {
                Object popupEditorValue = popupEditor.getValue();

                textValue = popupEditorValue != null ? popupEditorValue.toString() : "";
                // setText fires textModified, which clears argumentSet. For that reason
                // argumentSet must be set to true after this call, or a later dispose or button
                // press would write the value again.
                text.setText( textValue );
                argument.setInputValue( textValue );
                argumentSet = true;

                // Returns focus and a full selection to the text field before notifying listeners
                // that a value was applied.
                doSetFocus();
                fireApplyEditorValue();
            }
        } );

        popupEditor.create();
        popupEditor.pack( point.x, point.y );
        popupEditor.open();
    }

    private Point calculatePosition()
    {
        // getControl returns the mainPane Composite built in createControl.
        Composite cell = ( Composite )getControl();

        Point p = cell.toDisplay( new Point( 0, 0 ) );

        // Converts the cell's top-left corner to display coordinates and moves down by the cell
        // height. For example, a cell at (100, 200) with height 20 places the popup at (100, 220).
        return new Point( p.x, p.y + cell.getBounds().height );
    }
}
