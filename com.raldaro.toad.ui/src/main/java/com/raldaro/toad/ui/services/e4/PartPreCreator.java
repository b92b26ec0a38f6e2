/*
 * Creates selected parts ahead of display so they exist before the user opens them.
 */
package com.raldaro.toad.ui.services.e4;

import com.raldaro.toad.ui.views.PartConstant;

import java.util.Objects;

import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;

@Creatable
@Singleton
public class PartPreCreator {

   public void preCratePart(PartConstant partConstant, EPartService partService) {
      // Without a part service there is nothing to create.
      if (Objects.isNull(partService)) { return; }

      MPart part = partService.findPart(partConstant.getId());
      // Only parts already in the model and still marked to be rendered are created; other
      // constants fall through the switch and are left alone.
      if (part != null && part.isToBeRendered()) {
         switch (partConstant) {
            case SQL_MONITOR:
            case DBMS_OUTPUT:
               // The CREATE state builds the part without bringing it to the front or activating
               // it.
               partService.showPart(partConstant.getId(), EPartService.PartState.CREATE);
        }
      }
   }

}
