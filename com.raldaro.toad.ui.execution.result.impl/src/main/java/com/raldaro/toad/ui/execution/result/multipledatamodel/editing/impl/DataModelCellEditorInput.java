package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.impl;

import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.ui.IColorFontHelper;
import com.raldaro.toad.ui.popupeditors.api.IPopupSupportViewer;

import java.util.Collection;

import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.swt.events.VerifyListener;

/**
 * The {@link DataModelCellEditorInput} class holds the input for creating a data model cell editor.
 *
 */
public class DataModelCellEditorInput {
    private final int columnIndex;
    private final ISqlColumn column;
    private final IDataModel dataModel;
    private final String popupEditButtonCaption;
    private final IColorFontHelper colorFontHelper;
    /**
     * This is the caller's collection itself, not a copy, so later changes to it by the caller
     * show through getVerifyListeners.
     */
    private final Collection<VerifyListener> verifyListeners;
    private final ICellEditorValidator validator;
    private final IDataTypeConvertor dataTypeConvertor;
    private final IPopupSupportViewer popupSupportViewer;

    /**
     * All arguments are stored as given, with no null checks or copies, so whatever the caller
     * passes is what the editor factory later sees.
     */
    public DataModelCellEditorInput(int columnIndex, ISqlColumn column, IDataModel dataModel, IPopupSupportViewer popupSupportViewer, String popupEditButtonCaption,
                                    IColorFontHelper colorFontHelper, Collection<VerifyListener> verifyListeners, ICellEditorValidator validator,
                                    IDataTypeConvertor dataTypeConvertor) {
        super();
        this.columnIndex = columnIndex;
        this.column = column;
        this.dataModel = dataModel;
        this.popupEditButtonCaption = popupEditButtonCaption;
        this.colorFontHelper = colorFontHelper;
        this.verifyListeners = verifyListeners;
        this.validator = validator;
        this.dataTypeConvertor = dataTypeConvertor;
        this.popupSupportViewer = popupSupportViewer;
    }

    /**
     *
     * @return index of column that is being edited
     */
    public int getColumnIndex() {
        return columnIndex;
    }

    /**
     *
     * @return data model column that is being edited
     */
    public ISqlColumn getColumn() {
        return column;
    }

    /**
     * @return data model
     **/
    public IDataModel getDataModel() {
        return dataModel;
    }

    /**
     *
     * @return caption of the popup edit button
     */
    public String getPopupEditButtonCaption() {
        return popupEditButtonCaption;
    }

    /**
     *
     * @return data model cell color/font helper
     */
    public IColorFontHelper getColorFontHelper() {
        return colorFontHelper;
    }

    /**
     *
     * @return verify listeners collection for the cell editor
     */
    public Collection<VerifyListener> getVerifyListeners() {
        return verifyListeners;
    }

    /**
     *
     * @return a validator for the cell editor
     */
    public ICellEditorValidator getValidator() {
        return validator;
    }

    /**
     *
     * @return a data type convertor
     */
    public IDataTypeConvertor getDataTypeConvertor() {
        return dataTypeConvertor;
    }

    /**
     * Viewer that the popup editing support works against; it may differ from the grid that hosts
     * the cell editor.
     */
    public IPopupSupportViewer getPopupSupportViewer() {
        return popupSupportViewer;
    }
}
