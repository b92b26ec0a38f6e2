/*
 * Background job that runs each added check module over one parse tree and gathers all their
 * messages into a single list. Modules must be added with addModules before the job runs.
 * getErrors returns the live list, which holds every module's results only after run has finished.
 */
package com.raldaro.toad.core.precompile;

import com.raldaro.toad.qp5.IMessageInfo;
import com.raldaro.toad.qp5.IParseTree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class PreCompileErrorsCheckJob extends Job {
    private static final String NAME = "Precompile errors check";

    private final IParseTree parseTree;

    private final List<IPrecompileErrorsCheckModule> moduleList = new ArrayList<>();
    private final List<IMessageInfo> errors = new ArrayList<>();

    public PreCompileErrorsCheckJob(IParseTree parseTree) {
        super(NAME);
        this.parseTree = parseTree;
    }

    @Override
    protected IStatus run(IProgressMonitor monitor) {
        for (IPrecompileErrorsCheckModule module : moduleList) {
            // Messages accumulate across runs, because nothing clears the list first.
            errors.addAll(module.getErrors(parseTree));
        }
        return Status.OK_STATUS;
    }

    public List<IMessageInfo> getErrors() {
        return errors;
    }

    public void addModules(Collection<IPrecompileErrorsCheckModule> modules) {
        moduleList.addAll(modules);
    }
}
