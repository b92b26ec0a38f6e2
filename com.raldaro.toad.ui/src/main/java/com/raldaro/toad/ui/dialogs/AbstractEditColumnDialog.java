/*
 * Builds the column model that an edit-column dialog works on, and supplies fixed title and
 * message texts. The constructor asks the subclass for a new column object and then fills it. For
 * an existing column it copies the column's metadata; for any other object it uses that object's
 * name as the scope and takes the connector's default data type, size and scale. Character set and
 * collation are copied in either case when the object supports them.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.model.ICollateSupport;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.ScaledDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;
import com.raldaro.toad.ui.wizards.model.WDbColumn;

import org.eclipse.swt.widgets.Shell;

public abstract class AbstractEditColumnDialog<C extends WDbColumn> extends SinglePropertyEditExecutorDialog {

	private static final String DEFAULT_MESSAGE = "Define table column.";
	private static final String DEFAULT_TITLE = "Column";
	private static final String DEFAULT_WINDOW_TITLE = "New Column";

	protected C currentItem;

	/**
	 * createColumn runs inside this constructor, before any subclass field initializers, so an
	 * override can rely only on its dbo argument and on inherited state.
	 */
	public AbstractEditColumnDialog(Shell parentShell, IDbo dbo) {
		super(parentShell, dbo);
		currentItem = createColumn(dbo);
		loadColumnInformation();
	}

	protected abstract C createColumn(IDbo dbo);
	
	protected final void loadColumnInformation() {
		if (dbo instanceof ISqlColumn) {
			currentItem.assignMetaData(((ISqlColumn)dbo).getMetaData());
		} else {
			currentItem.setScopeName(dbo.getName());
			DbDataType defaultDataType = dbo.getConnector().getDataTypeHelper().getDefaultDataType();
			currentItem.setDataType(defaultDataType.getName());
			setDefaultSize(defaultDataType);
			setDefaulScale(defaultDataType);
		}
		if (dbo instanceof ICollateSupport) {		
			currentItem.setCharacterSet(((ICollateSupport)dbo).getCharacterSet());
			currentItem.setCollation(((ICollateSupport)dbo).getCollation());
		}
	}

	/**
	 * Size and scale are set only when the default type carries the matching extension; otherwise
	 * the column keeps whatever createColumn gave it.
	 */
	private void setDefaultSize(DbDataType defaultDataType) {
		if(defaultDataType.containsExtension(SizedDataType.class)) {
			SizedDataType sizedDataType = defaultDataType.getExtension(SizedDataType.class);        
			currentItem.setDataTypeSize(sizedDataType.getDefaultSize());
		}
	}
	
	private void setDefaulScale(DbDataType defaultDataType) {
		if(defaultDataType.containsExtension(ScaledDataType.class)) {
			ScaledDataType scaledDataType = defaultDataType.getExtension(ScaledDataType.class);        
			currentItem.setDataTypeScale(scaledDataType.getDefaultScale());
		}
	}
	
	@Override
	public String getDefaultTitle() {
		return DEFAULT_TITLE;
	}

	@Override
	public String getDefaultMessage() {
		return DEFAULT_MESSAGE;
	}
	
	@Override
	public String getWindowTitle() {
		return DEFAULT_WINDOW_TITLE;
	}

}
