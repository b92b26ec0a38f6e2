package com.raldaro.toad.ui.util;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.projection.ProjectionAnnotation;
import org.eclipse.jface.text.source.projection.ProjectionAnnotationModel;

/**
 * This class is responsible for calculating annotations that need to remove and add.
 *
 */
public class AnnotationDeltaCalculator {
  ProjectionAnnotationModel projectionModel;

  public AnnotationDeltaCalculator(ProjectionAnnotationModel projectionModel) {
    this.projectionModel = projectionModel;
  }

  /**
   * This method is responsible for calculation the old annotations that need to be deleted.
   *
   * @param oldChunkAnnotations Old annotations
   * @param newProjectionAnnotations New annotations
   * @return Array of the old annotations to delete
   */
  public ProjectionAnnotation[] getAnnotationsToDelete(ProjectionAnnotation[] oldChunkAnnotations,
                                                                HashMap<Annotation,Position> newProjectionAnnotations) {

    // Annotations are matched by Position equality, that is offset and length, not by identity. An
    // old annotation whose range still appears among the new positions is kept.
    return Stream.of(oldChunkAnnotations).filter(annotation -> !newProjectionAnnotations.values()
                                                              .contains(projectionModel.getPosition(annotation)))
                                         .toArray(ProjectionAnnotation[]::new);

  }

  /**
   * This method is responsible for calculating the new annotations that need to add.
   *
   * @param oldChunkAnnotations Old annotations
   * @param newProjectionAnnotations New annotations
   * @return Map of wrappers of the new annotations to add
   */
  public Map<Annotation,Position> getAnnotationsToAdd(ProjectionAnnotation[] oldChunkAnnotations,
                                                             HashMap<Annotation,Position> newProjectionAnnotations) {

    // This is the reverse of getAnnotationsToDelete: a new entry is added only when no old
    // annotation sits at an equal Position. This keeps folding state on ranges that did not
    // change.
    return newProjectionAnnotations.entrySet().stream()
                                              .filter(entry -> !Stream.of(oldChunkAnnotations).map(oldAnnotation ->
                                                                              projectionModel.getPosition(oldAnnotation))
                                                              .anyMatch(position -> entry.getValue().equals(position)))
                                              .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));

  }
}
