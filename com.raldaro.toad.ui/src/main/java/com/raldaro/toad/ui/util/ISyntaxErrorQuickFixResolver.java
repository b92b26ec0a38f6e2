/*
 * Contract for adding quick fixes for one syntax-error annotation to a caller's set, reporting to
 * a progress monitor; resolve may throw InterruptedException.
 */
package com.raldaro.toad.ui.util;

import com.raldaro.toad.ui.annotations.SyntaxErrorAnnotation;
import com.raldaro.toad.ui.quickfix.SyntaxErrorQuickFix;

import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

public interface ISyntaxErrorQuickFixResolver {

    void resolve(SyntaxErrorAnnotation annotation, Set<SyntaxErrorQuickFix> quickFixes, IProgressMonitor monitor) throws InterruptedException;

    boolean runsInThread();

}
