/*
 * Creates and opens compare editor parts. Each part gets the input's editor id, a label, a tooltip
 * and an optional icon. It also gets a serialized copy of the input in its persisted state under
 * "input", which CompareEditorPart reads back when it is constructed.
 */
package com.raldaro.toad.compare.ui.editor.e4;

import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.SchemaCompareSerializationHelper;
import com.raldaro.toad.ui.services.e4.EditorsFactory;
import com.raldaro.toad.util.functions.Try;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.ui.MUILabel;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

@Creatable
@Singleton
public class CompareEditorsFactory extends EditorsFactory {

    @Inject
    UISynchronize sync;

    /**
     * The part is returned even when serialization fails. In that case it has no "input" state and
     * is never added to the editor stack or activated.
     */
    public MPart createCompare(SchemaCompareEditorInput input) {
        MPart part = createEditorPart(input.getEditorId(), "com.raldaro.toad.compositepart.comparecomposite");
        part.getPersistedState().put("editorId", input.getEditorId());
        // An empty comparison name falls back to the label "Schema Compare".
        part.setLabel(Str.isEmpty(input.getComparisonName()) ? "Schema Compare" : input.getComparisonName());
        part.setTooltip(input.getToolTip());
        input.getTitleImageUrl().ifPresent(((MUILabel) part)::setIconURI);

        Try.ofFailable(() -> SchemaCompareSerializationHelper.serializeInputForPersistedState(input)).onSuccess(serializedInput -> {
            part.getPersistedState().put("input", serializedInput);
            // Stack insertion and activation run synchronously on the UI thread through
            // UISynchronize, so createCompare returns only after the part has been activated.
            this.sync.syncExec(() -> this.addPartToStackAndActivate(part));
        }).onFailure(error -> {
            Logger.getLogger(this.getClass()).error(error);
        });

        return part;
    }

    protected void addPartToStackAndActivate(MPart part) {
        this.provider.getEditorStackElements().add(part);
        this.getMainWindowPartService().activate(part, true);
    }
}
