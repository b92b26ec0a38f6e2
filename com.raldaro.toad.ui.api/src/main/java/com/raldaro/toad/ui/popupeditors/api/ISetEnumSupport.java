/*
 * Lets an editor be told whether it edits a SET or ENUM type and what its type values are.
 */
package com.raldaro.toad.ui.popupeditors.api;

import java.util.List;

public interface ISetEnumSupport {

   public static enum PopupEditorType {
      SET,
      ENUM
   }

   void setTypeValues(List<String> typeValues);

   void setType(PopupEditorType type);
}
