/*
 * Builds outline tree nodes for detail-browser parts that show object collections. create checks
 * whether the part's object is an ICollectionsSubpart whose collection is loaded or loading. If so
 * it builds a live node from that subpart, otherwise a not-loaded node. Both paths pick a label
 * and image from the part's element id, and these ids must match the part ids in
 * PgOpenStrategyFactory. Any other id, such as the table data part, yields null.
 */
package com.raldaro.toad.postgre.ui.factory;

import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.ui.detailbrowser.ICollectionsSubpart;
import com.raldaro.toad.ui.detailbrowser.outline.IPartOutlineNodeFactory;
import com.raldaro.toad.ui.detailbrowser.outline.PartTreeNode;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.util.functions.OptionalInstance;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;

public class PgPartOutlineNodeFactory implements IPartOutlineNodeFactory {
   /**
    * The filter runs before map, so a subpart whose collection is neither loaded nor loading is
    * treated like a part whose object is not a collections subpart, and gets the deactivated node.
    */
   @Override public PartTreeNode create(MPart part) {
      return OptionalInstance.of(part.getObject(), ICollectionsSubpart.class)
            .filter(this::isCollectionValid)
            .map(dbPart -> create(part, dbPart))
            .orElseGet(() -> createDeactivatedNode(part));
   }

   /**
    * Loading counts as valid, so a collection that is still being fetched already gets a live
    * node.
    */
   private boolean isCollectionValid(ICollectionsSubpart part) {
      IDboCollection collection = part.getCollection();
      return collection.isLoaded() || collection.isLoading();
   }

   private PartTreeNode createDeactivatedNode(MPart part) {
      switch (part.getElementId()) {
         case "com.raldaro.edge.detailbrowser.pg.table.triggers":
         case "com.raldaro.edge.detailbrowser.pg.view.triggers":
            return createNotLoaded(part, "Triggers", ImageAdapter.TRIGGERS);
         case "com.raldaro.edge.detailbrowser.pg.table.columns":
         case "com.raldaro.edge.detailbrowser.pg.view.columns":
         case "com.raldaro.edge.detailbrowser.pg.foreigntable.columns":
            return createNotLoaded(part, "Columns", ImageAdapter.COLUMNS);
         case "com.raldaro.edge.detailbrowser.pg.table.indexes":
            return createNotLoaded(part, "Indexes", ImageAdapter.INDEXES);
         case "com.raldaro.edge.detailbrowser.pg.table.constraints":
         case "com.raldaro.edge.detailbrowser.pg.foreigntable.constraints":
            return createNotLoaded(part, "Constraints", ImageAdapter.CONSTRAINTS);
         default:
            return null;
      }
   }

   /**
    * Mirrors createDeactivatedNode case for case. Adding an id to one switch without the other
    * gives that part a node in only one of the two states.
    */
   private PartTreeNode create(MPart part, ICollectionsSubpart dbPart) {
      switch (part.getElementId()) {
         case "com.raldaro.edge.detailbrowser.pg.table.triggers":
         case "com.raldaro.edge.detailbrowser.pg.view.triggers":
            return createNode(part, dbPart, "Triggers", ImageAdapter.TRIGGERS);
         case "com.raldaro.edge.detailbrowser.pg.table.columns":
         case "com.raldaro.edge.detailbrowser.pg.view.columns":
         case "com.raldaro.edge.detailbrowser.pg.foreigntable.columns":
            return createNode(part, dbPart, "Columns", ImageAdapter.COLUMNS);
         case "com.raldaro.edge.detailbrowser.pg.table.indexes":
            return createNode(part, dbPart, "Indexes", ImageAdapter.INDEXES);
         case "com.raldaro.edge.detailbrowser.pg.table.constraints":
         case "com.raldaro.edge.detailbrowser.pg.foreigntable.constraints":
            return createNode(part, dbPart, "Constraints", ImageAdapter.CONSTRAINTS);
         default:
            return null;
      }
   }
}
