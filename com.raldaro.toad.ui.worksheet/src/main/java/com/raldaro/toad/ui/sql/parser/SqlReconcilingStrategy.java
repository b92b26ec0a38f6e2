package com.raldaro.toad.ui.sql.parser;

import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.ui.parser.api.ISqlParser;
import com.raldaro.toad.ui.sql.viewer.SqlViewer;

import java.util.ArrayList;
import java.util.Set;

import javax.inject.Inject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.reconciler.DirtyRegion;
import org.eclipse.jface.text.reconciler.IReconcilingStrategy;
import org.eclipse.jface.text.reconciler.IReconcilingStrategyExtension;

/**
 * Rebuilds folding from scratch on every reconcile, ignoring dirty regions, and posts the new
 * positions to the UI thread.
 */
public class SqlReconcilingStrategy implements IReconcilingStrategy, IReconcilingStrategyExtension {

    /** The document this strategy is working on */
    private IDocument fDocument;
    /** Progress monitor used to report on state */
    private IProgressMonitor progressMonitor;
    /** Reference to viewer */
    private final SqlViewer viewer;
    /** Reference to Sql parser */
    private final ISqlParser sqlParser;
    
    @Inject
    private UISynchronize uiSync;

    public SqlReconcilingStrategy(SqlViewer viewer, ISqlParser sqlParser) {
        this.viewer = viewer;
        this.sqlParser = sqlParser;
    }
    
    /**
     * Calculate new folding positions and update the folding model
     */
    private void calculatePositions() {
        // Reparses the entire document text, so cost grows with document size rather than with the
        // size of the edit.
        sqlParser.parse(fDocument.get());
        Set<IChunkInfo> chunks = sqlParser.getChunks();

        final ArrayList<Position> fPositions = new ArrayList<Position>();
        for (IChunkInfo chunkInfo : chunks) {
            fPositions.add(createPosition(chunkInfo));
        }

        // Reconciling runs off the UI thread, so the viewer update is queued asynchronously. The
        // list is built locally and never touched again after posting.
        uiSync.asyncExec(() -> viewer.updateFoldingStructure(fPositions));

        // Assumes a progress monitor and uiSync were set before the first reconcile; otherwise
        // this throws a NullPointerException.
        progressMonitor.done();
    }
    
    /**
     * Creates and returns a new Position covering the given chunk using document offsets.
     * 
     * @param chunkInfo
     *            the chunk to create the position for
     * @return the new Position
     */
    protected Position createPosition(IChunkInfo chunkInfo) {
        // Uses the extended size, so a fold covers the chunk together with its trailing extension.
        return new Position(chunkInfo.getOffset(), chunkInfo.getExtSize());
    }

    /*
     * @see org.eclipse.jface.text.reconciler.IReconcilingStrategy#setDocument(org.eclipse. jface.text.IDocument)
     */
    @Override
    public void setDocument(final IDocument document) {
        fDocument = document;
    }

    /*
     * @see org.eclipse
     * .jface.text.reconciler.IReconcilingStrategyExtension#setProgressMonitor(org
     * .eclipse.core.runtime.IProgressMonitor)
     */
    @Override
    public void setProgressMonitor(IProgressMonitor monitor) {
        progressMonitor = monitor;
    }

    /*
     * @see
     * org.eclipse.jface.text.reconciler.IReconcilingStrategyExtension#initialReconcile
     * ()
     */
    @Override
    public void initialReconcile() {
        reconcile();
    }

    /*
     * @see
     * org.eclipse.jface.text.reconciler.IReconcilingStrategy#reconcile(org.eclipse.
     * jface.text.reconciler.DirtyRegion, org.eclipse.jface.text.IRegion)
     */
    @Override
    public void reconcile(final DirtyRegion dirtyRegion, final IRegion subRegion) {
        // The dirty region and sub-region are ignored; every call triggers a full recalculation.
        reconcile();
    }

    /*
     * @see org.eclipse.jface.text.reconciler.IReconcilingStrategy#reconcile(org.eclipse
     * .jface.text.IRegion)
     */
    @Override
    public void reconcile(IRegion partition) {
        reconcile();
    }

    /**
     * Implementation of background reconciling. This default implementation recalculates
     * all folding positions.
     */
    private void reconcile() {
        calculatePositions();
    }

}
