/*
 * Holds one selection event in final fields that are set only through the nested Builder. Unset
 * values get defaults: linking on, an empty structured selection, ActionEnum.UNKNOWN and
 * EmptyContext.INSTANCE.
 */
package com.raldaro.toad.ui.view.connection.selectionstrategy;

import com.raldaro.toad.core.context.EmptyContext;
import com.raldaro.toad.ui.view.connection.ActionEnum;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

public class SelectionContext implements ISelectionContext{
   private final boolean isLinkWith;
   private final ISelection selection;
   private final ActionEnum action;
   private final IEclipseContext context;
   
   /**
    * Each setter returns the builder so calls can be chained. build can be called again and
    * returns a new context holding the current values.
    */
   public static class Builder {
      /**
       * Linking defaults to on, so a context built without isLinkWith(false) lets the part
       * factories bring parts to the top.
       */
      private boolean isLinkWith = true;
      private ISelection selection = StructuredSelection.EMPTY;
      private ActionEnum action = ActionEnum.UNKNOWN;
      /**
       * A null passed to any setter is stored as given and replaces the default.
       */
      private IEclipseContext eclipseContext = EmptyContext.INSTANCE;
      
      public Builder() {}
      public Builder isLinkWith(boolean isLinkWith) {
         this.isLinkWith = isLinkWith;
         return this;
      }
      public Builder selection(ISelection selection) {
         this.selection = selection;
         return this;
      }
      public Builder action(ActionEnum action) {
         this.action = action;
         return this;
      }
      
      public Builder eclipseContext(IEclipseContext context) {
         this.eclipseContext = context;
         return this;
      }
      
      public SelectionContext build() {
         return new SelectionContext(this);
      }
   }

   /**
    * The constructor is private, so instances come only from Builder.build.
    */
   private SelectionContext(Builder builder) {
      this.isLinkWith = builder.isLinkWith;
      this.selection = builder.selection;
      this.action = builder.action;
      this.context = builder.eclipseContext;
   }
   @Override
   public ISelection getSelection() {
      return selection;
   }

   @Override
   public ActionEnum getAction() {
      return action;
   }
   
   @Override
   public boolean isLinkWith() {
      return isLinkWith;
   }
   
   @Override
   public IEclipseContext getEclipseContext() {
      return context;
   }
}
