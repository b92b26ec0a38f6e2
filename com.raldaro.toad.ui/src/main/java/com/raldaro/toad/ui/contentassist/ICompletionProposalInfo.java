package com.raldaro.toad.ui.contentassist;

import com.raldaro.toad.model.IDboCollection;

import java.util.Map;
import java.util.Set;

/**
 * What a content assist request knows: where it came from, whether it can be answered, and the
 * model collections that must be loaded before its proposals are complete.
 */
public interface ICompletionProposalInfo {

    ICompletionProposalSource getSource();

    boolean isValid();

    /**
     * Queues the collection for loading; the proposals are recomputed once it is loaded when
     * refreshContentAssist is set.
     */
    void addToLoadingCritical(IDboCollection<?> collection, boolean refreshContentAssist, String message);

    /**
     * The queued collections with their refresh flags; the queue is empty afterwards.
     */
    Map<IDboCollection<?>, Boolean> getLoadingMapAndClear();

    Set<String> getLoadingMessages();
}
