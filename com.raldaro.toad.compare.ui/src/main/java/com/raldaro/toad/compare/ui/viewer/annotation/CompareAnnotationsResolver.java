/*
 * Builds, installs and clears the difference annotations of one side's source viewer in a
 * comparison. resolve takes the difference from the compare item and, for each enabled item that
 * is not EXTRA_OBJECT, looks up the item's span in this script and in the other script. It then
 * creates an annotation whose kind depends on which models the item holds, records its widget
 * line, and links it back to the item. The new set then replaces the set kept in diffAnnotations
 * in one locked update of the viewer's annotation model, after which each annotation is given that
 * model. isSource decides which side of every item this instance serves.
 */
package com.raldaro.toad.compare.ui.viewer.annotation;

import com.raldaro.toad.compare.ui.difference.BlockDifferenceItem;
import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.difference.IDifferenceAnnotation;
import com.raldaro.toad.compare.ui.difference.IDifferenceItem;
import com.raldaro.toad.compare.ui.editor.CompareItem;
import com.raldaro.toad.compare.util.AttributePositionsResolver;
import com.raldaro.toad.compare.util.LineAnnotationPositionCalculator;
import com.raldaro.toad.core.parser.Region;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.generator.create.scriptBuilder.AttributeScriptPosition;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.util.structures.Tuples;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.text.ISynchronizable;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.IAnnotationModelExtension;

public class CompareAnnotationsResolver
{
   /**
    * Annotations installed by the last replaceAnnotations and passed as the ones to remove on the
    * next update. The field starts empty and removeDiffrenceAnnotations resets it to empty, so it
    * is non-null once that method returns.
    */
   private Annotation[] diffAnnotations = new Annotation[0];
   /**
    * True when this resolver annotates the source side. It picks the item's model, its annotation
    * slot and the order of the position lookups.
    */
   private final boolean isSource;
   private final ITeeSourceViewer srcViewer;
   /**
    * Turns the region in this script and the matching region in the other script into an
    * annotation placement.
    */
   private final LineAnnotationPositionCalculator positionCalculator;

   public CompareAnnotationsResolver(ITeeSourceViewer srcViewer,
                                     boolean isSource,
                                     LineAnnotationPositionCalculator positionCalculator)
   {
      this.srcViewer = srcViewer;
      this.isSource = isSource;
      this.positionCalculator = positionCalculator;
   }

   /**
    * Adds one annotation per qualifying item of md to annotationMap, with its position in this
    * script as the value, and stores the annotation in the item's slot for this side. An item with
    * no qualifying content adds nothing, and an empty map later just clears the old annotations.
    */
   private void createAnnotationMap(IDifference md,
                                    String script,
                                    String otherScript,
                                    Map<Object, AttributeScriptPosition> attributePositions,
                                    Map<Object, AttributeScriptPosition> otherAttributePositions,
                                    Map<AbstractDifferenceAnnotation, Position> annotationMap)
   {
      for (IDifferenceItem di : md.getDifferenceItems())
      {
         // Skips disabled items and EXTRA_OBJECT items; an enabled EXTRA_OBJECT item fails the
         // second test and gets no annotation.
         if (!(di.isEnabled() && di.getDifferenceType() != DifferenceType.EXTRA_OBJECT))
            continue;

         // Block items always get a placement computed from both regions, whatever models they
         // hold.
         if (di instanceof BlockDifferenceItem)
         {
            Tuples.Pair<Position, Position> positions = getAnnotationPositions(di,
                                                                               script,
                                                                               otherScript,
                                                                               attributePositions,
                                                                               otherAttributePositions);

            AbstractDifferenceAnnotation blockDa = createBlockDifferenceAnnotation(di,
                                                                                   positions.a);
            // positions.a is the span in this script and positions.b the matching span in the
            // other script; the calculator also receives both texts.
            blockDa.setAnnotationLinePosition(positionCalculator.calculate(new Region(positions.a.offset,
                                                                                      positions.a.length),
                                                                           new Region(positions.b.offset,
                                                                                      positions.b.length),
                                                                           script,
                                                                           otherScript));
            // The position is positions.a, so the line is where the difference starts in this
            // viewer's widget.
            blockDa.setLine(getLineatOffset(blockDa.getPosition().getOffset()));
            annotationMap.put(blockDa,
                              positions.a);
            setAnnotationToDiffItem(di,
                                    blockDa);

         }
         else
         {
            // This side's model; when it is present the annotation keeps the default
            // IN_DIFFERENCE_LINE placement.
            Object diffObject = isSource ? di.getSourceModel() : di.getTargetModel();
            if (diffObject != null)
            {
               // object is still there
               Tuples.Pair<Position, Position> positions = getAnnotationPositions(di,
                                                                                  script,
                                                                                  otherScript,
                                                                                  attributePositions,
                                                                                  otherAttributePositions);
               AbstractDifferenceAnnotation differenceAnnotation = createDifferenceAnnotation(di,
                                                                                              positions.a);
               annotationMap.put(differenceAnnotation,
                                 positions.a);
               differenceAnnotation.setLine(getLineatOffset(differenceAnnotation.getPosition().getOffset()));
               setAnnotationToDiffItem(di,
                                       differenceAnnotation);
            }
            else
            {
               // The object is absent on this side, so, as for blocks, the placement is computed
               // from both regions.
               Tuples.Pair<Position, Position> positions = getAnnotationPositions(di,
                                                                                  script,
                                                                                  otherScript,
                                                                                  attributePositions,
                                                                                  otherAttributePositions);
               AbstractDifferenceAnnotation differenceAnnotation = createDifferenceAnnotation(di,
                                                                                              positions.a);
               differenceAnnotation.setAnnotationLinePosition(positionCalculator.calculate(new Region(positions.a.offset,
                                                                                                      positions.a.length),
                                                                                           new Region(positions.b.offset,
                                                                                                      positions.b.length),
                                                                                           script,
                                                                                           otherScript));
               differenceAnnotation.setLine(getLineatOffset(differenceAnnotation.getPosition().getOffset()));
               annotationMap.put(differenceAnnotation,
                                 positions.a);
               setAnnotationToDiffItem(di,
                                       differenceAnnotation);
            }
         }
      }

   }

   /**
    * Returns the zero-based line of the viewer's text widget that holds offset.
    */
   private int getLineatOffset(int offset)
   {
      return srcViewer.getTextWidget().getLineAtOffset(offset);
   }

   /**
    * Asks the resolver for the item's start and end offsets twice; the second call swaps both
    * scripts, both attribute maps and the side flag to get the matching span on the other side.
    * Each (start, end) pair becomes a Position with offset start and length end minus start; for
    * example (120, 180) gives offset 120, length 60. Element a is this side and element b the
    * other side.
    */
   private Tuples.Pair<Position, Position> getAnnotationPositions(IDifferenceItem di,
                                                                  String script,
                                                                  String otherScript,
                                                                  Map<Object, AttributeScriptPosition> attributePositions,
                                                                  Map<Object, AttributeScriptPosition> otherAttributePositions)
   {
      AttributePositionsResolver positionHelper = AttributePositionsResolver.getInstance();

      Tuples.Pair<Integer, Integer> position = positionHelper.getDifferenceItemPosition(di.getModelDifferenceItem(),
                                                                                        otherScript,
                                                                                        script,
                                                                                        isSource,
                                                                                        attributePositions,
                                                                                        otherAttributePositions,
                                                                                        srcViewer.getLanguage());

      Tuples.Pair<Integer, Integer> otherPosition = positionHelper.getDifferenceItemPosition(di.getModelDifferenceItem(),
                                                                                             script,
                                                                                             otherScript,
                                                                                             !isSource,
                                                                                             otherAttributePositions,
                                                                                             attributePositions,
                                                                                             srcViewer.getLanguage());

      int offset = position.a;
      int length = position.b - position.a;

      int otherOffset = otherPosition.a;
      int otherLength = otherPosition.b - otherPosition.a;
      return new Tuples.Pair(new Position(offset,
                                          length),
                             new Position(otherOffset,
                                          otherLength));

   }

   /**
    * Uses the lock object an ISynchronizable model supplies, and the model itself when it supplies
    * none or is not synchronizable, so every update here locks the object the model designates.
    */
   private Object getLockObject(IAnnotationModel annotationModel)
   {
      if (annotationModel instanceof ISynchronizable)
      {
         Object lock = ((ISynchronizable) annotationModel).getLockObject();
         if (lock != null)
            return lock;
      }
      return annotationModel;
   }

   /**
    * Flags every IDifferenceAnnotation in the viewer's model as deleted without removing it from
    * the model, including annotations this resolver did not install.
    */
   public synchronized void markOldAnnotationsDeleted()
   {
      Iterator<?> it = srcViewer.getAnnotationModel().getAnnotationIterator();
      while (it.hasNext())
      {
         Annotation annotation = (Annotation) it.next();
         if (annotation instanceof IDifferenceAnnotation)
         {
            annotation.markDeleted(true);
         }
      }
   }

   /**
    * Removes the annotations this resolver installed, then removes any IDifferenceAnnotation still
    * left in the model, and finally resets diffAnnotations to an empty array. It returns without
    * change when the viewer has no model.
    */
   public synchronized void removeDiffrenceAnnotations()
   {

      IAnnotationModel annotationModel = srcViewer.getAnnotationModel();
      if (annotationModel == null || diffAnnotations == null)
      {
         return;
      }

      synchronized (getLockObject(annotationModel))
      {
         // With the extension, one call removes the whole array; the null map means nothing is
         // added.
         if (annotationModel instanceof IAnnotationModelExtension)
         {
            ((IAnnotationModelExtension) annotationModel).replaceAnnotations(diffAnnotations,
                                                                             null);
         }
         else
         {
            for (Annotation fDifferenceAnnottations : diffAnnotations)
            {
               annotationModel.removeAnnotation(fDifferenceAnnottations);
            }
         }

         // Second pass for difference annotations that are still in the model but were not in
         // diffAnnotations.
         Iterator<?> it = annotationModel.getAnnotationIterator();
         while (it.hasNext())
         {
            Annotation annotation = (Annotation) it.next();
            if (annotation instanceof IDifferenceAnnotation)
            {
               annotationModel.removeAnnotation(annotation);
            }
         }

         diffAnnotations = null;

      }
      // Reset to empty so that the next replaceAnnotations has nothing stale to remove.
      diffAnnotations = new Annotation[0];
   }

   /**
    * Gives each new annotation the viewer's current model, which CompareAnnotationImageProvider
    * iterates to find other annotations on the same line.
    */
   private void associateAnnotationsWithAnnotationModel(Map<AbstractDifferenceAnnotation, Position> annotationMap)
   {
      for (AbstractDifferenceAnnotation a : annotationMap.keySet())
      {
         a.setAnnotationModel(srcViewer.getAnnotationModel());
      }
   }

   /**
    * Swaps the previously installed annotations for the entries of annotationMap while holding the
    * model's lock, then records the new set in diffAnnotations for the next swap or removal. When
    * the viewer has no model, nothing changes and diffAnnotations keeps the old set.
    */
   private void replaceAnnotations(Map<AbstractDifferenceAnnotation, Position> annotationMap)
   {
      IAnnotationModel annotationModel = srcViewer.getAnnotationModel();
      if (annotationModel == null)
         return;

      synchronized (getLockObject(annotationModel))
      {
         // One call removes the old array and adds each key at its mapped position.
         if (annotationModel instanceof IAnnotationModelExtension)
         {
            ((IAnnotationModelExtension) annotationModel).replaceAnnotations(diffAnnotations,
                                                                             annotationMap);
         }
         else
         {
            // This takes this object's monitor and the model lock again; Java locks are reentrant,
            // so the nested call does not block. It also resets diffAnnotations before the new set
            // is recorded below.
            removeDiffrenceAnnotations();

            Iterator<Map.Entry<AbstractDifferenceAnnotation, Position>> iter = annotationMap.entrySet().iterator();
            while (iter.hasNext())
            {
               Map.Entry<AbstractDifferenceAnnotation, Position> mapEntry = iter.next();
               annotationModel.addAnnotation(mapEntry.getKey(),
                                             mapEntry.getValue());
            }
         }
         // The array is sized to the map, so an empty map leaves an empty array.
         diffAnnotations = annotationMap.keySet().toArray(new Annotation[annotationMap.keySet().size()]);
      }
   }

   /**
    * Entry point that rebuilds this viewer's annotations from compareItem; otherCompareItem
    * supplies only the other side's text and attribute positions. It does nothing when compareItem
    * has no difference. Because it is synchronized on the resolver, it cannot run alongside a
    * removal.
    */
   public synchronized void resolve(CompareItem compareItem,
                                    CompareItem otherCompareItem)
   {
      IDifference di = compareItem.getDifference();
      if (di != null)
         resolveAnnotations(compareItem.getDifference(),
                            compareItem.getText(),
                            otherCompareItem.getText(),
                            compareItem.getAttributePositions(),
                            otherCompareItem.getAttributePositions());
   }

   // resolve annotations
   private void resolveAnnotations(IDifference md,
                                   String script,
                                   String otherScript,
                                   Map<Object, AttributeScriptPosition> attributePositions,
                                   Map<Object, AttributeScriptPosition> otherAttributePositions)
   {
      if (md == null)
         return;

      // A null script leaves the annotations already installed in place.
      if (script == null)
         return;

      // The whole map is built before the model is touched, so the model receives a single
      // replacement.
      Map<AbstractDifferenceAnnotation, Position> annotationMap = new HashMap<>();

      createAnnotationMap(md,
                          script,
                          otherScript,
                          attributePositions,
                          otherAttributePositions,
                          annotationMap);

      replaceAnnotations(annotationMap);
      // Runs after installation, so each annotation gets the model it was just added to.
      associateAnnotationsWithAnnotationModel(annotationMap);
   }

   private void setAnnotationToDiffItem(IDifferenceItem di,
                                        AbstractDifferenceAnnotation differenceAnnotation)
   {
      if (isSource)
         di.setSourceAnnotation(differenceAnnotation);
      else
         di.setTargetAnnotation(differenceAnnotation);
   }

   /**
    * Picks the kind from which models the item holds: only a source model gives
    * InSourceOnlyAnnotation, and only a target model gives InTargetOnlyAnnotation. Both models, or
    * neither, give DifferenceAnnotation. The item's description becomes the annotation text.
    */
   private AbstractDifferenceAnnotation createDifferenceAnnotation(IDifferenceItem di,
                                                                   Position position)
   {
      AbstractDifferenceAnnotation differenceAnnotation;
      if (di.getSourceModel() != null && di.getTargetModel() == null)
         differenceAnnotation = new InSourceOnlyAnnotation(di,
                                                           di.getDescription(),
                                                           position);
      else if (di.getSourceModel() == null && di.getTargetModel() != null)
         differenceAnnotation = new InTargetOnlyAnnotation(di,
                                                           di.getDescription(),
                                                           position);
      else
         differenceAnnotation = new DifferenceAnnotation(di,
                                                         di.getDescription(),
                                                         position);
      return differenceAnnotation;
   }

   /**
    * Like createDifferenceAnnotation, but an empty String model counts as absent. Source "ABC"
    * with target "" gives BlockInSourceOnlyAnnotation, and source "" with target "ABC" gives
    * BlockInTargetOnlyAnnotation. Two empty strings match the first test and count as source-only,
    * while two nulls fall through to BlockDifferenceAnnotation.
    */
   private AbstractDifferenceAnnotation createBlockDifferenceAnnotation(IDifferenceItem di,
                                                                        Position position)
   {
      if (di.getSourceModel() != null && (di.getTargetModel() == null || di.getTargetModel() instanceof String && ((String) di.getTargetModel()).isEmpty()))
         return new BlockInSourceOnlyAnnotation(di,
                                                di.getDescription(),
                                                position);

      if ((di.getSourceModel() == null || di.getSourceModel() instanceof String && ((String) di.getSourceModel()).isEmpty()) && di.getTargetModel() != null)
         return new BlockInTargetOnlyAnnotation(di,
                                                di.getDescription(),
                                                position);

      return new BlockDifferenceAnnotation(di,
                                           di.getDescription(),
                                           position);
   }

}
