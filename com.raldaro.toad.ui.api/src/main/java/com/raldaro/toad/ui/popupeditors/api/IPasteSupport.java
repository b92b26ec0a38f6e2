/*
 * Single-method contract for switching an implementer's paste behaviour on or off.
 */
package com.raldaro.toad.ui.popupeditors.api;

@FunctionalInterface
public interface IPasteSupport {

   public void setPaste(boolean paste);

}
