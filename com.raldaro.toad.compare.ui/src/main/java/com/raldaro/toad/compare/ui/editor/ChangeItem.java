/*
 * Typed compare element whose text is the change script generated for a single difference, seen
 * from the source or the target side. The script is produced once in the constructor and cached,
 * so getText does not reflect later changes to the difference.
 */
package com.raldaro.toad.compare.ui.editor;

import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.IGeneratorHelper;

import java.util.Arrays;
import java.util.HashMap;

import org.eclipse.compare.ITypedElement;
import org.eclipse.swt.graphics.Image;

/**
 * Items used for different comparison, they contain the text to compare
 */
public class ChangeItem implements ITypedElement, ITextItem
{
    private static final String TYPE = "changeItem";

    private final IDifference difference;
    private String text = "";
    private final boolean isSource;

    public ChangeItem(IDifference difference, boolean isSource)
    {
        this.difference = difference;
        this.isSource = isSource;

        init(difference, isSource);
    }

    /**
     * Picks the model for the requested side. When that side is null, for example the target of an
     * object that exists only in the source, it uses whichever side exists. That model's generator
     * builds the script for a one-element difference list in the model's container, with fresh
     * empty maps.
     */
    private StringBuilder getChangeScript()
    {
        IContainedObject model = isSource ? difference.getSourceModel() : difference.getTargetModel();
        if(model == null)
        {
            model = difference.getSourceModel() != null ? difference.getSourceModel() : difference.getTargetModel();
        }

        IGeneratorHelper generator = GeneratorProviderHelper.getInstance().getGenerator(model);
        return generator.getChangeScript(Arrays.<IModelDifference>asList(difference), model.getContainer(), isSource, new HashMap<>(), new HashMap<>());
    }

    private void init(IDifference difference, boolean isSource)
    {
        // The parameters are not read; the method works from the fields, so the constructor must
        // assign them before calling it.
        text = getChangeScript()
                .toString();
    }

    @Override
    public Image getImage()
    {
        return null;
    }

    public IDifference getDifference()
    {
        return this.difference;
    }

    @Override
    public String getName()
    {
        return "";
    }

    @Override
    public String getText()
    {
        return text;
    }

    @Override
    public String getType()
    {
        return TYPE;
    }
}
