/*
 * Immutable holder of the collaborators that editing support factories need. It is filled once
 * through the constructor and read through one getter per field. Values are stored as given, with
 * no null checks. Because every field is final, a different collaborator needs a new instance.
 */
package com.raldaro.toad.ui.execution.result.editing.api;

import com.raldaro.toad.core.license.feature.IFeatureContext;
import com.raldaro.toad.execution.result.api.EditingComponent;
import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertorFactory;
import com.raldaro.toad.ui.ICellEditorListenersProvider;

/**
 * Simple DTO for passing parameters to different editing support factories via a single constructor.
 *
 */
public class EditingSupportDTO {

    private final IDataModel                 dataModel;
    private final ICellEditorListenersProvider listenersProvider;
    private final IPopupEditorFactory          popupEditorFactory;
    private final IDataTypeConvertorFactory    convertorFactory;
    private final IFeatureContext              editingFeatureContext;
    private final EditingComponent              editingComponent;

    /**
     * The parameter order differs from the field order, with the converter factory second and the
     * listeners provider third, so callers must follow the signature rather than the field list.
     */
    public EditingSupportDTO(IDataModel dataModel,            IDataTypeConvertorFactory convertorFactory, ICellEditorListenersProvider listenersProvider,
                             IPopupEditorFactory popupEditorFactory, IFeatureContext editingFeatureContext,    EditingComponent editingComponent) {
        this.dataModel             = dataModel;
        this.convertorFactory      = convertorFactory;
        this.listenersProvider     = listenersProvider;
        this.popupEditorFactory    = popupEditorFactory;
        this.editingFeatureContext = editingFeatureContext;
        this.editingComponent      = editingComponent;
    }

    public IDataModel getDataModel() {
        return dataModel;
    }

    public IDataTypeConvertorFactory getDataTypeConvertorFactory() {
        return convertorFactory;
    }

    public ICellEditorListenersProvider getListenersProvider() {
        return listenersProvider;
    }

    public IPopupEditorFactory getPopupEditorFactory() {
        return popupEditorFactory;
    }

    public IFeatureContext getEditingFeatureContext() {
        return editingFeatureContext;
    }

    public EditingComponent getEditingComponent() {
        return editingComponent;
    }
}
