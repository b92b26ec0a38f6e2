/*
 * Base for background jobs that mark occurrences in a source viewer with annotations. start
 * debounces requests: it cancels any pending run and schedules a new one after 500 ms. run checks
 * that the viewer, document, annotation model, parse tree and selection exist, reads the selection
 * on the UI thread, and asks the subclass's findOccurrences to fill a map of annotations to
 * positions. On success the job swaps its previous annotations for the new ones under the model's
 * lock and keeps the new set in fOccurrenceAnnotations for the next swap or removal.
 */
package com.raldaro.toad.ui.sqlviewer;

import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.parser.api.ITextParser;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.util.CheckedWidgetRunnable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ISynchronizable;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.IAnnotationModelExtension;
import org.eclipse.swt.graphics.Point;

/**
 * Job to find similar code occurrences
 *
 */
public abstract class AbstractFindSqlOccurrencesJob extends Job {

    /**
     * Annotation type of occurrence marks; removeOccurrenceAnnotations also sweeps the model for
     * any annotation of this type.
     */
    protected static final String TOADEXT_ANNOTATION_OCCURRENCES = "com.raldaro.toad.annotation.occurrences"; //$NON-NLS-1$
    /**
     * Annotations added by the last successful run; they are the ones replaced or removed next
     * time.
     */
    private Annotation[] fOccurrenceAnnotations = new Annotation[0];
    protected final ITeeSourceViewer sqlSourceViewer;
    protected Point selectionRange;

    protected AbstractFindSqlOccurrencesJob(ITeeSourceViewer sqlSourceViewer) {
        super("Finding occurences..."); //$NON-NLS-1$
        this.sqlSourceViewer = sqlSourceViewer;
        // A system job at DECORATE, the lowest job priority, so occurrence marking runs quietly
        // behind other work.
        setSystem(true);
        setPriority(Job.DECORATE);
    }

    /**
     * Uses the model's own lock when it offers one, otherwise the model object itself, so every
     * change here is serialized on the same monitor.
     */
    protected Object getLockObject(IAnnotationModel annotationModel) {
        if (annotationModel instanceof ISynchronizable) {
            Object lock= ((ISynchronizable)annotationModel).getLockObject();
            if (lock != null) {
                return lock;
            }
        }
        return annotationModel;
    }

    public void removeOccurrenceAnnotations() {
        IAnnotationModel annotationModel = sqlSourceViewer.getAnnotationModel();
        if (annotationModel == null || fOccurrenceAnnotations == null) {
            return;
        }
        synchronized (getLockObject(annotationModel)) {
            if (annotationModel instanceof IAnnotationModelExtension) {
                ((IAnnotationModelExtension)annotationModel).replaceAnnotations(fOccurrenceAnnotations, null);
            } else {
                for (Annotation fOccurrenceAnnotation : fOccurrenceAnnotations) {
                    annotationModel.removeAnnotation(fOccurrenceAnnotation);
                }
            }
            // Besides the tracked array, any occurrence-type annotation still in the model is
            // removed, including ones this job never recorded.
            Iterator<?> it = annotationModel.getAnnotationIterator();
            while (it.hasNext()) {
                Annotation annotation = (Annotation) it.next();
                if (annotation.getType().equals(TOADEXT_ANNOTATION_OCCURRENCES)) {
                    annotationModel.removeAnnotation(annotation);
                }
            }
            fOccurrenceAnnotations= null;
        }
        // Reset to an empty array so later replaceAnnotations calls and loops never see null.
        fOccurrenceAnnotations = new Annotation[0];
    }

    protected ITextParser getTextParser(){
        return sqlSourceViewer.getTextParser();
    }

    protected abstract IStatus findOccurrences(IProgressMonitor monitor, Map<Annotation,Position> annotationMap);

    @Override
    public IStatus run(IProgressMonitor monitor) {
        if (monitor.isCanceled()) {
            return Status.CANCEL_STATUS;
        }
        if(sqlSourceViewer == null){
            return Status.CANCEL_STATUS;
        }
        IDocument document = sqlSourceViewer.getDocument();
        if(document == null){
            return Status.CANCEL_STATUS;
        }
        IAnnotationModel annotationModel = sqlSourceViewer.getAnnotationModel();
        if(annotationModel == null){
            return Status.CANCEL_STATUS;
        }
        // The selection is read on the UI thread via a blocking syncExec, so selectionRange is set
        // before the checks below.
        E4Services.getUISynchronize().syncExec(new CheckedWidgetRunnable(sqlSourceViewer.getTextWidget(), (t) -> {
            selectionRange = sqlSourceViewer.getTextWidget().getSelectionRange();
        }));
        if (getTextParser() == null || getTextParser().getParseTree() == null) {
            return Status.CANCEL_STATUS;
        }

        if(selectionRange == null){
            return Status.CANCEL_STATUS;
        }

        //Initilize annotation map
         Map<Annotation, Position> annotationMap = new HashMap<>();

         // Subclasses fill annotationMap with the annotations to show and their positions.
         IStatus occurenceFindStatus = findOccurrences(monitor,annotationMap);
         // This is an identity check: only the shared OK_STATUS instance applies the map; any
         // other status, even a separately built OK status, leaves the current annotations
         // untouched.
         if(occurenceFindStatus == Status.OK_STATUS){
             //Remove previous annotations and add new.
             synchronized (getLockObject(annotationModel)) {
                 if (annotationModel instanceof IAnnotationModelExtension) {
                     ((IAnnotationModelExtension)annotationModel).replaceAnnotations(fOccurrenceAnnotations, annotationMap);
                 } else {
                     // Without the extension interface, old annotations are cleared first, then
                     // each new one is added separately.
                     removeOccurrenceAnnotations();
                     Iterator<Map.Entry<Annotation, Position>> iter = annotationMap.entrySet().iterator();
                     while (iter.hasNext()) {
                         Map.Entry<Annotation, Position> mapEntry = iter.next();
                         annotationModel.addAnnotation(mapEntry.getKey(), mapEntry.getValue());
                     }
                 }
                 // Remembers the new annotations so the next run or removeOccurrenceAnnotations
                 // can take them out.
                 fOccurrenceAnnotations = annotationMap.keySet().toArray(new Annotation[annotationMap.keySet().size()]);
             }
         }
         // OK is returned whether or not annotations were applied.
         return Status.OK_STATUS;
    }

    /**
     * Method to start job
     */
    public void start(){
        // Cancelling before scheduling means rapid repeated calls leave only one run, 500 ms after
        // the last call.
        cancel();
        schedule(500);
    }
}
