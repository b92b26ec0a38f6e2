/*
 * A database-object completion entry marked as referenced: it reuses the parent model template and
 * appends a (referenced) tag plus an icon overlay.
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

public class ReferencedModelTemplate extends SqlModelTemplate {

    class ReferencedStyler extends StyledString.Styler {
        public ReferencedStyler() {
        }

        @Override
        public void applyStyles(TextStyle textStyle) {
            // Tag style is the registry's QUALIFIER_COLOR on a light grey (240, 240, 240)
            // background; each built description gets a new styler.
            ColorRegistry colorRegistry = JFaceResources.getColorRegistry();
            textStyle.foreground = colorRegistry.get("QUALIFIER_COLOR");
            textStyle.background = CommonColorRegistry.getColor(240, 240, 240);
        }
    }
            
    public ReferencedModelTemplate(IDbo model, String name, String description, String pattern, String alias, TemplatePriority priority) {
        super(model, name, description, pattern, alias, priority);
    }

    @Override
    protected void addAdditionalDescription(StyledString ss) {
        super.addAdditionalDescription(ss);
        ss.append(" ").append("(referenced)", new ReferencedStyler());
    }
    

    @Override
    public Image getImage() {
        // Puts the referenced badge at the top left of the parent icon, so the badge sits on
        // whatever icon the parent template chooses. The key text is referenced. followed by the
        // object type name, so a type named VIEW gives referenced.VIEW.
        return IconFactory.decorateImage(super.getImage(), "referenced." + getModel().getType().getName(), ImageAdapter.REFERENCED.getImageDescriptor(), IDecoration.TOP_LEFT);
    }

    
}
