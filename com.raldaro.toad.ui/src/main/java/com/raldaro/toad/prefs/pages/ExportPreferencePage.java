/*
 * Builds the export preference page: an "open file" option sits above a tab folder with XML, HTML
 * and CSV settings, and most settings are bound to store keys through auto-apply field editors.
 * The XML tab also holds a checkbox table of SQL type names. That table is not a field editor, so
 * createFieldEditors loads its checks from "columnAsCdata", performOk writes them back as type
 * codes and performDefaults resets them. A static map from type code to name links codes and names
 * in both directions. The HTML tab shows a preview image chosen by the stored "cssStyle" value.
 */
package com.raldaro.toad.prefs.pages;

import com.raldaro.toad.prefs.IEdgePreferencesConstants;
import com.raldaro.toad.prefs.fields.BooleanFieldEditorWithAutoApply;
import com.raldaro.toad.prefs.fields.CharFieldEditorWithAutoApply;
import com.raldaro.toad.prefs.fields.ComboFieldEditorWithAutoApply;
import com.raldaro.toad.prefs.fields.DependentIntegerFieldEditorWithVerification;
import com.raldaro.toad.prefs.fields.StringFieldEditorWithAutoApply;
import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.support.CheckableSupport;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.ui.viewer.SimpleTableContentProvider;
import com.raldaro.toad.util.string.Str;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Display and store preferences defining export data process behavior.
 */
public class ExportPreferencePage extends AbstractToadextFieldEditorPreferencePage {
	/**
	 * Label and value pairs for the encoding combo; the second entry of each pair is the value
	 * written under "encoding".
	 */
	private static final String[][] ENCODINGS = {
        {"UTF-8", "UTF-8"}, {"UTF-16", "UTF-16"}};
    /**
     * Type code to display name, static and so shared by every instance of the page; the instance
     * initializer merges entries into it, and a repeated code replaces the earlier name.
     */
    private static final Map<Integer, String> sqlTypes = new HashMap<Integer, String>();
    /**
     * Label and value pairs for the CSS combo. The value is stored under "cssStyle" and is also
     * used as the preview image file name, so each value needs a matching PNG under export/images.
     */
    private static final String[][] STYLES = new String[][] { { "Blue", "style1" },
                                                              { "Yellow", "style2" }, 
                                                              { "Gray", "style3" },  
                                                              { "Red", "style4" }};
    /**
     * Preview label created in createHtmlPage; the combo listener, performDefaults and
     * updateHtmlPreviewImage all set its image, so it must exist before any of them runs.
     */
    private Label lbImage;
    /**
     * Table of type names, created in createXmlPage; createFieldEditors, performDefaults and
     * performOk read or set its check states.
     */
    private CheckboxTableViewer viewer;

    /**
     * Creates image from the image file name.
     *
     * @param imageName the name of the file to create image from.
     *
     * @return the image to display in preview mode.
     */
    private static Image createImage( String imageName ) {
        // For example, "style3" becomes "export/images/style3.png", which serves both as the
        // registry key and as the path inside the plugin.
        String path = new StringBuilder().append( "export/images/" ).append( imageName ).append( ".png" ).toString();
        ImageRegistry registry = ToadextUiPlugin.getDefault().getImageRegistry();
        // The plugin image registry caches by path, so each style image is loaded once and then
        // reused on later calls.
        Image image = registry.get( path );

        if( image == null ) {
            // On a miss, a descriptor for the file in the com.raldaro.toad.ui bundle is
            // registered, and the following get creates the image from it.
            registry.put( path, AbstractUIPlugin.imageDescriptorFromPlugin( "com.raldaro.toad.ui", path ) ); //$NON-NLS-1$
            image = registry.get( path );
        }

        return image;
    }

    {
        // Runs on each construction, before the constructor body, and goes through the overridable
        // getSqlTypes, so a subclass can add or rename types in the table.
        sqlTypes.putAll( getSqlTypes() );
    }
    
	/**
	 * Create page.
	 */
    public ExportPreferencePage() {
        super();
    }
    
    /**
     * Maps JDBC type codes to the names shown in the CDATA selection table.
     */
    protected Map<? extends Integer, ? extends String> getSqlTypes() {
    	 // This local map shadows the static field; only the caller's putAll moves these entries
    	 // into the shared map.
    	 Map<Integer, String> sqlTypes = new HashMap<Integer, String>();  
    	 sqlTypes.put( new Integer( -13 ), "BFILE" ); //$NON-NLS-1$        
         sqlTypes.put( new Integer( 2004 ), "BLOB" ); //$NON-NLS-1$
         sqlTypes.put( new Integer( 1 ), "CHAR" ); //$NON-NLS-1$
         sqlTypes.put( new Integer( 2005 ), "CLOB" ); //$NON-NLS-1$
         sqlTypes.put( new Integer( -104 ), "INTERVAL DAY TO SECOND" ); //$NON-NLS-1$
         sqlTypes.put( new Integer( -4 ), "LONGVARBINARY" ); //$NON-NLS-1$
         sqlTypes.put( new Integer( -1 ), "LONGVARCHAR" ); //$NON-NLS-1$
         sqlTypes.put( new Integer( -15 ), "NCHAR" ); //$NON-NLS-1$
         sqlTypes.put( new Integer( 2011 ), "NCLOB" ); //$NON-NLS-1$
         // The names added here are the elements shown in the table, and getKey maps a checked
         // name back to its code, so each name must appear once.
         sqlTypes.put( new Integer( 2 ), "NUMERIC" ); //$NON-NLS-1$
         sqlTypes.put( new Integer( -9 ), "NVARCHAR" ); //$NON-NLS-1$
         sqlTypes.put( new Integer( -3 ), "RAW" ); //$NON-NLS-1$
         sqlTypes.put( new Integer( -8 ), "ROWID" ); //$NON-NLS-1$
         sqlTypes.put( new Integer( 2007 ), "SQL XML" ); //$NON-NLS-1$
         sqlTypes.put( new Integer( 2002 ), "STRUCT" ); //$NON-NLS-1$
         sqlTypes.put( new Integer( 93 ), "TIMESTAMP" ); //$NON-NLS-1$
         sqlTypes.put( new Integer( -101 ), "TIMESTAMP WITH TIME ZONE" ); //$NON-NLS-1$
         sqlTypes.put( new Integer( -102 ), "TIMESTAMP WITH LOCAL TIME ZONE" ); //$NON-NLS-1$
         sqlTypes.put( new Integer( 12 ), "VARCHAR" ); //$NON-NLS-1$
         
         return sqlTypes;
    }

    /**
     * Creates tabs.
     * 
     * @param folder container to add tabs to.
     */
    protected void createTabs( final TabFolder folder ) {
        // XML tab        
        createTab( folder, createXmlPage( folder ), "XML" ); //$NON-NLS-1$

        // HTML tab
        createTab( folder, createHtmlPage( folder ), "HTML" ); //$NON-NLS-1$

        // CSV tab

        createTab( folder, createCSVPage( folder ), "CSV" ); //$NON-NLS-1$
    }

    /**
     * The first four editors create a label and a text cell each; the options group is switched to
     * two columns afterwards so that each label shares a row with its text.
     */
    private Composite createCSVPage( TabFolder folder) {
        final Composite content = new Composite( folder, SWT.NONE );
        content.setLayout( new GridLayout( 1, false ) );

        Composite groupOptions = createGroup( content, "Options:" ); //$NON-NLS-1$
        addField( new CharFieldEditorWithAutoApply( "separator", "Field delimiter:", groupOptions, //$NON-NLS-1$ //$NON-NLS-2$
                                                    isAutoApply() ) );

        addField( new CharFieldEditorWithAutoApply( "quotechar", "Text delimiter:", groupOptions, //$NON-NLS-1$ //$NON-NLS-2$
                                                    isAutoApply() ) );

        addField( new CharFieldEditorWithAutoApply( "escapechar", "Escape character:", groupOptions, //$NON-NLS-1$ //$NON-NLS-2$
                                                    isAutoApply() ) );

        addField( new StringFieldEditorWithAutoApply( "nullValue", "Null value:", groupOptions, //$NON-NLS-1$ //$NON-NLS-2$
                                                      isAutoApply() ) );
        
        groupOptions.setLayout( new GridLayout( 2, false ) );

        // The two check boxes get their own one-column composite, so they stack on top of each
        // other rather than filling the label and text columns.
        Composite cmp = new Composite( groupOptions, SWT.NONE );
        cmp.setLayout( new GridLayout( 1, false ) );
        addField( new BooleanFieldEditorWithAutoApply( "columnHeaders", "Include column headers", //$NON-NLS-1$ //$NON-NLS-2$
                                                       cmp, isAutoApply() ) );

        addField( new BooleanFieldEditorWithAutoApply( "numbersWithouthQuotations", 
               														"Numbers in quotations", //$NON-NLS-1$
               														cmp, isAutoApply() ) );
        
        return content;
    }

    /**
     * Creates HTML page in the tab.
     * 
     * @param folder the folder to add the page to.
     */
    protected Composite createHtmlPage( final TabFolder folder ) {

        // Lays out the style combo above a preview label that shows the image for the chosen
        // style.
        final Composite content = new Composite( folder, SWT.NONE );
        content.setLayout( new GridLayout( 1, false ) );

        final Composite comp = createGroup( content, "CSS Style:" ); //$NON-NLS-1$
        comp.setLayout( new GridLayout( 1, false ) );
        comp.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, false ) );

        final Composite row1 = new Composite( comp, SWT.NONE );
        row1.setLayout( new GridLayout( 2, false ) );

        final ComboFieldEditorWithAutoApply cssStyle =
                new ComboFieldEditorWithAutoApply( "cssStyle", "Select style:", STYLES, row1, //$NON-NLS-1$ //$NON-NLS-2$ 
                                                   isAutoApply() );
        addField( cssStyle );

        // Updates the preview immediately on selection, before the value is applied to the store.
        cssStyle.getCombo().addSelectionListener( new SelectionAdapter() {

            @Override
            public void widgetSelected( final SelectionEvent e ) {
                // The selection index points into STYLES; for example, index 1 gives "style2",
                // which loads export/images/style2.png.
                lbImage.setImage( createImage( STYLES[cssStyle.getCombo().getSelectionIndex()][1] ) );
            }

        } );

        final Composite row2 = new Composite( comp, SWT.NONE );
        row2.setLayout( new GridLayout( 1, false ) );
        row2.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true ) );

        // The label must be created before updateHtmlPreviewImage, which sets its image from the
        // current store value.
        lbImage = new Label( row2, SWT.CENTER );
        updateHtmlPreviewImage();
        lbImage.setLayoutData( new GridData( SWT.CENTER, SWT.FILL, true, false ) );

        return content;

    }

    /**
     * Creates new tab for export configuration.
     * 
     * @param folder the folder for containing tabs.
     * @param content the content of the created tab.
     * @param title the title of the tab.
     *
     * @return the container for created tab.
     */
    protected Composite createTab( final TabFolder folder, Composite content, String title ) {
        // The item takes the given content as its control, so the content must be a child of the
        // same folder; each create...Page call builds it that way.
        TabItem tab = new TabItem( folder, SWT.NONE );
        tab.setText( title );
        tab.setControl( content );
        return content;
    }

    /**
     * Creates page for XML tab.
     *
     * @param folder the folder to add the page to.
     */
    protected Composite createXmlPage( TabFolder folder ) {

        // Stacks four groups: encoding, naming, options and the CDATA selection table.
        final Composite content = new Composite( folder, SWT.NONE );
        content.setLayout( new GridLayout( 1, false ) );
        content.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, false ) );

        Composite groupEncoding = createGroup( content, "Encoding:" ); //$NON-NLS-1$
        addField( new ComboFieldEditorWithAutoApply( "encoding", 
        												"Encoding:", 
        												ENCODINGS, groupEncoding, isAutoApply() ) ); 
        groupEncoding.setLayout( new GridLayout( 2, false ) );

        Composite groupNaming = createGroup( content, "Naming:" ); //$NON-NLS-1$
        addField( new StringFieldEditorWithAutoApply( "rootTagName", //$NON-NLS-1$
                                                      "Name of the root tag:", groupNaming, //$NON-NLS-1$
                                                      isAutoApply() ) );
        addField( new StringFieldEditorWithAutoApply( "rowTagName", //$NON-NLS-1$
                													  "Name of the row tag:", groupNaming, //$NON-NLS-1$
                													  isAutoApply() ) );
        groupNaming.setLayout( new GridLayout( 2, false ) );
        groupNaming.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, false ) );

        Composite groupOptions = createGroup( content, "Options:" ); //$NON-NLS-1$
        // Uses two columns of equal width, with the boolean options on the left and the indent
        // size on the right.
        groupOptions.setLayout( new GridLayout( 2, true ) );
        groupOptions.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, false ) );

        Composite col1 = new Composite( groupOptions, SWT.NONE );
        col1.setLayout( new GridLayout( 2, false ) );
        col1.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, false ) );
        addField( new BooleanFieldEditorWithAutoApply( "trimValues", "Trim string values", col1, //$NON-NLS-1$ //$NON-NLS-2$
                                                       isAutoApply() ) );
        addField( new BooleanFieldEditorWithAutoApply( "nullFields", "Include null fields", col1, //$NON-NLS-1$ //$NON-NLS-2$
                                                       isAutoApply() ) );

        Composite col2 = new Composite( groupOptions, SWT.NONE );
        GridLayout gl = new GridLayout( 2, false );
        col2.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, false ) );
        DependentIntegerFieldEditorWithVerification editor =
                new DependentIntegerFieldEditorWithVerification( "indentSize", "Indent size:", col2, //$NON-NLS-1$ //$NON-NLS-2$
                                                                 isAutoApply() );
        // Lets the indent text field stretch across the width of its column.
        editor.getTextField().setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, false ) );
        addField( editor );
        col2.setLayout( gl );

        Composite groupCdata =  createGroup( content, "CDATA export selection" ); //$NON-NLS-1$
        
        groupCdata.setLayout( new GridLayout( 2, false ) );
        groupCdata.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true ) );

        // SWT.CHECK gives each row a check box, which the CheckboxTableViewer turns into
        // checked-element state.
        Table table = new Table( groupCdata, SWT.CHECK | SWT.MULTI | SWT.BORDER );
        table.setLinesVisible ( false );
        table.setHeaderVisible( false );
        viewer = new CheckboxTableViewer( table );
        // The default comparator sorts rows by their label text, so the table shows type names
        // alphabetically, whatever order the map holds them in.
        viewer.setComparator( new ViewerComparator() );
        CheckableSupport.enhance( viewer );
        viewer.setContentProvider( new SimpleTableContentProvider() {

         @Override
          public Object[] getElements( Object inputElement ) {
          // Ignores the input and returns every type name from the shared map, so the table always
          // lists the full map.
          return sqlTypes.values().toArray();
          }
        } );
        ButtonsColumnComposite buttonsComposite = new ButtonsColumnComposite( groupCdata );
        buttonsComposite.addButton( CheckableSupport.createSelectAllButton( viewer, buttonsComposite, SWT.PUSH ) );
        buttonsComposite.addButton( CheckableSupport.createUnselectAllButton( viewer, buttonsComposite, SWT.PUSH ) );
        GridData gld = new GridData( SWT.FILL, SWT.TOP, true, false );
		// Fixes the preferred table height at 125 pixels, so the list scrolls rather than growing
		// with the number of types.
		gld.heightHint = 125;
		table.setLayoutData( gld );
        // The input value is ignored by the content provider; setting any input is what makes the
        // viewer ask for its elements.
        viewer.setInput( "" ); //$NON-NLS-1$

        return content;
    }

    /**
     * Finds a code by scanning the map for the given name. If no entry matches, the result is
     * 99999.
     */
    private int getKey( Object object ) {
        Iterator iterator = sqlTypes.entrySet().iterator();

        while( iterator.hasNext() ) {
            Map.Entry element = ( Map.Entry ) iterator.next();
            if( element.getValue().equals( object ) ) {
                return ( ( Integer ) element.getKey() ).intValue();
            }
        }
        return 99999;
    }

    private boolean isDefault( int type ) {
        // Parses the default code list from the constants on every call; a type is a default if
        // its code appears in that list.
        int[] cdata = Str.stringToIntArray( IEdgePreferencesConstants.DEFAULT_COLUMNASCDATA );
        for( int element : cdata ) {
            if( element == type ) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void performDefaults() {
        super.performDefaults();

        // Checks or clears every row to match the default code list; for example, a type whose
        // code is in DEFAULT_COLUMNASCDATA ends up checked.
        Iterator iterator = sqlTypes.keySet().iterator();
        while( iterator.hasNext() ) {
            int key = ( ( Integer ) iterator.next() ).intValue();
            viewer.setChecked( sqlTypes.get( new Integer( key ) ), isDefault( key ) );
        }

        // Shows the image for the default style, because the field editor reset does not fire the
        // combo's selection listener.
        lbImage.setImage( createImage( getPreferenceStore().getDefaultString( "cssStyle" ) ) ); //$NON-NLS-1$
    }

    @Override
    public boolean performOk() {
        // Lets the field editors store their values first, then keeps their result as this
        // method's return value.
        boolean ret = super.performOk();
        int[] types = new int[viewer.getCheckedElements().length];
        for( int i = 0; i < viewer.getCheckedElements().length; i++ ) {
            // Turns each checked name back into its code; checking "CLOB" and "VARCHAR", for
            // example, gives 2005 and 12, in the viewer's order.
            types[i] = getKey( viewer.getCheckedElements()[i] );
        }

        // Stores the codes as a string under "columnAsCdata", which createFieldEditors parses back
        // with Str.stringToIntArray.
        getPreferenceStore().setValue( "columnAsCdata", Str.intArrayToString( types ) ); //$NON-NLS-1$
        return ret;
    }

    private void updateHtmlPreviewImage() {
        lbImage.setImage( createImage( getPreferenceStore().getString( "cssStyle" ) ) ); //$NON-NLS-1$

    }

    @Override
    protected void createFieldEditors( Composite container ) {

        Composite c = new Composite( container, SWT.NONE );
        c.setLayout( GridLayoutFactory.swtDefaults().create() );
        c.setLayoutData( GridDataFactory.fillDefaults().align( SWT.FILL, SWT.FILL ).grab( true, true ).create() );

        Composite cc = new Composite( c, SWT.NONE );
        cc.setLayout( GridLayoutFactory.swtDefaults().create() );
        cc.setLayoutData( GridDataFactory.fillDefaults().align( SWT.FILL, SWT.FILL ).grab( true, false ).create() );

        addField( new BooleanFieldEditorWithAutoApply( "openFile", "Open file after execution", cc, //$NON-NLS-1$ //$NON-NLS-2$
                                                       isAutoApply() ) );
        
        // createTabs must run first because it creates lbImage and viewer, and the two steps that
        // follow use both.
        TabFolder folder = new TabFolder( c, SWT.TOP );
        folder.setLayoutData( GridDataFactory.fillDefaults().align( SWT.FILL, SWT.FILL ).grab( true, false ).create() );
        createTabs( folder );
        updateHtmlPreviewImage();

        // Checks the rows for the stored codes; a code with no entry in the map is skipped, since
        // get returns null for it.
        int[] cdata = Str.stringToIntArray( getPreferenceStore().getString( "columnAsCdata" ) );  //$NON-NLS-1$
        for( int element : cdata ) {
            String typeId = sqlTypes.get( new Integer( element ) );
            if( typeId != null ) {
                viewer.setChecked( typeId, true );
            }
        }
    }

    

}
