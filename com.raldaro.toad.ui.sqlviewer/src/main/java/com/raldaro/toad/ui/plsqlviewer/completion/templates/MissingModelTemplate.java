/*
 * A database-object completion entry marked as missing: it keeps everything from the parent model
 * template and appends a (missing) tag plus an overlay on the icon.
 */
package com.raldaro.toad.ui.plsqlviewer.completion.templates;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.images.IconFactory;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.colors.CommonColorRegistry;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.TextStyle;

public class MissingModelTemplate extends SqlModelTemplate {

    class ReferencedStyler extends StyledString.Styler {
        @Override
        public void applyStyles(TextStyle textStyle) {
            // Tag style is the registry's QUALIFIER_COLOR as foreground on a light grey (240, 240,
            // 240) background; a fresh styler is created for each description built.
            ColorRegistry colorRegistry = JFaceResources.getColorRegistry();
            textStyle.foreground = colorRegistry.get("QUALIFIER_COLOR");
            textStyle.background = CommonColorRegistry.getColor(240, 240, 240);
        }
    }
            
    public MissingModelTemplate(IDbo model, String name, String description, String pattern, String alias, TemplatePriority priority) {
        super(model, name, description, pattern, alias, priority);
    }

    @Override
    protected void addAdditionalDescription(StyledString ss) {
        super.addAdditionalDescription(ss);
        ss.append(" ").append("(missing)", new ReferencedStyler());
    }
    

    @Override
    public Image getImage() {
        // Overlays the missing badge at the top left of the parent icon. The key text joins
        // ca-missing. with the object type name, so a type named VIEW gives ca-missing.VIEW.
        return IconFactory.decorateImage(super.getImage(), "ca-missing." + getModel().getType().getName(), ImageAdapter.CA_MISSING.getImageDescriptor(), IDecoration.TOP_LEFT);
    }

    
}
