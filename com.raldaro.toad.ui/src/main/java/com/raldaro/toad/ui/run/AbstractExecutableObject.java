/*
 * Holds one runnable database routine for the run view: its names, connector, model object, an
 * argument set ordered by index, run listeners and errors from the current run. Subclasses supply
 * the runnable that executes it and the UI for complex arguments. This base class records whether
 * a return value sits at index 0, derives the routine kind and signature text from the arguments,
 * and tells listeners when a run starts and ends.
 */
package com.raldaro.toad.ui.run;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IModelType;
import com.raldaro.toad.model.IRoutine;
import com.raldaro.toad.model.ITypeProvider;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.model.RoutineArgumentSortedSet;
import com.raldaro.toad.model.run.ExecutableRunListener;
import com.raldaro.toad.model.run.IDboExecutable;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.util.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.TabFolder;

public abstract class AbstractExecutableObject implements ITypeProvider {
    /**
     * The comparator looks only at the index, so an argument whose index is already present counts
     * as contained and is rejected by addArgument.
     */
    private final Set<IExecutableArgument> arguments;
    private final IConnector connector;
    private final IDboExecutable dboExecutable;
    private final String displayName;
    private final Map<String, Throwable> errors = new HashMap<String, Throwable>();
    private final String fullName;
    private boolean hasInputArguments = false;
    /**
     * Set to 1 once an argument at index 0, the return value, is added; nothing sets it back to 0.
     */
    private int indexShift = 0;
    private final List<ExecutableRunListener> listeners = new ArrayList<ExecutableRunListener>();
    protected HashMap<String, Object> otherData = new HashMap<String, Object>();
    private IModelType type;

    public AbstractExecutableObject(IDboExecutable executable, String fullName, String displayName, IModelType type, IConnector connector) {
        this.type = type;
        this.connector = connector;
        this.fullName = fullName;
        this.displayName = displayName;
        arguments = new TreeSet<IExecutableArgument>((o1, o2) -> o1.getIndex() - o2.getIndex());
        this.dboExecutable = executable;
    }

    /**
     * Returns false for null or for an index already taken; otherwise notes whether the argument
     * is the index-0 return value or an input, then adds it.
     */
    public boolean addArgument(ExecutableArgument arg) {
        if ((arg == null) || (arguments.contains(arg))) {
            return false;
        }
        if (arg.getIndex() == 0) {
            indexShift = 1;
        }
        if (arg.isIn()) {
            hasInputArguments = true;
        }
        return arguments.add(arg);
    }

    public void addError(String name, Throwable e) {
        errors.put(name, e);
    }

    public void addListener(ExecutableRunListener listener) {
        if ((listener != null) && (!listeners.contains(listener))) {
            listeners.add(listener);
        }
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof AbstractExecutableObject)) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        AbstractExecutableObject e2 = (AbstractExecutableObject)obj;

        // The connectors must be the same instance, not merely equal objects.
        boolean namesEqual = (e2.getConnector() == getConnector()) && (e2.getFullName().equals(getFullName()));
        boolean argumentsEqual = false;
        // Each argument here must find an equal argument in the other object, and this is checked
        // only when the names and argument counts match.
        if ((namesEqual) && (e2.getArguments().size() == getArguments().size())) {
            for (IExecutableArgument a1 : getArguments()) {
                argumentsEqual = false;
                for (IExecutableArgument a2 : e2.getArguments()) {
                    if (a2.equals(a1)) {
                        argumentsEqual = true;
                    }
                }
                if (!argumentsEqual) {
                    break;
                }
            }
        }
        if ((namesEqual) && (argumentsEqual)) {
            return true;
        }
        return false;
    }

    public void executionFinished() {
        // Listeners are told in the order they were added, from an array built from the list.
        for (ExecutableRunListener listener : CollectionUtil.collectionToArray(listeners, ExecutableRunListener.class)) {
            listener.executionFinished();
        }
    }

    public void executionStarted() {
        // Errors left from the previous run are cleared before listeners hear of the new one.
        errors.clear();

        for (ExecutableRunListener listener : CollectionUtil.collectionToArray(listeners, ExecutableRunListener.class)) {
            listener.executionStarted();
        }
    }

    public Set<IExecutableArgument> getArguments() {
        return arguments;
    }

    public IConnector getConnector() {
        return connector;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Map<String, Throwable> getErrors() {
        return errors;
    }

    public IDboExecutable getExecutableDbo() {
        return dboExecutable;
    }

    public abstract IRunnableWithProgress getExecuteRunnable();

    public String getFullName() {
        return fullName;
    }

    public int getIndexShift() {
        return indexShift;
    }

    /**
     * Builds a signature such as "NAME(T1,T2)" from each argument's SQL type name and skips the
     * index-0 return value. With indices 0, 1, 2 (size 3): index 0 only raises count to 1, index 1
     * appends T1 and a comma because 1 < 2, and index 2 appends T2 with no comma.
     */
    public String getName() {
        StringBuilder nameBuffer = new StringBuilder(fullName);
        nameBuffer.append("(");
        int count = 0;
        for (IExecutableArgument a : arguments) {
            if (a.getIndex() == 0) {
                count++;
                continue;
            }
            nameBuffer.append(a.getDataTypeString());
            if (count < arguments.size() - 1) {
                nameBuffer.append(",");
            }
            count++;
        }
        nameBuffer.append(")");
        return nameBuffer.toString();
    }

    @Override
    public IModelType getType() {
        // UNDEFINED is resolved once, to FUNCTION if an argument sits at index 0 and to PROCEDURE
        // otherwise, and then cached. A call made before any arguments are added therefore fixes
        // the type as PROCEDURE.
        if (ModelType.UNDEFINED != type) {
            return type;
        }
        this.type = ModelType.PROCEDURE;
        for (IExecutableArgument arg: getArguments()) {
            if (arg.getIndex() == 0) {
                this.type = ModelType.FUNCTION;
                break;
            }
        }
        return this.type;
    }

    public int hashCode() {
        return dboExecutable.hashCode();
    }

    public boolean hasInputArguments() {
        return hasInputArguments;
    }

    public boolean hasOtherData() {
        return !otherData.isEmpty();
    }

    private boolean compareArguments() {
        // Shows the run view and takes the executable it holds for the same model object;
        // dboExecutable must be an IRoutine for the cast below.
        RunExecutableView view = E4Services.getViewService().showRunView();
        Set<IExecutableArgument> oldArguments = view.getExecutable(dboExecutable).getArguments();
        RoutineArgumentSortedSet args = ((IRoutine)dboExecutable).getRoutineArguments();

        if (oldArguments.size() != args.size()) {
            return false;
        }

        Iterator<IExecutableArgument> oIt = oldArguments.iterator();
        Iterator<RoutineArgument> it = args.iterator();

        // Type names are compared pair by pair in each set's iteration order; the size check above
        // makes both iterators end together.
        while (oIt.hasNext() && it.hasNext()) {
            if (!oIt.next().getDataTypeName().equals(it.next().getDataType())) {
                return false;
            }
        }

        return true;
    }

    public boolean isModified() {
        return !compareArguments();
    }

    /**
     * isValid returns an error message or null. For editable arguments it also parses the input
     * text into the input value, so this check updates the inputs as it runs.
     */
    public boolean isReadyToRun() {
        for (IExecutableArgument arg : arguments) {
            if (arg.isValid() != null) {
                return false;
            }
        }
        return true;
    }

    public abstract void processComplexArguments(TabFolder tabFolder);

    /**
     * Does nothing here; subclasses that have extra data override it to show that data in the tab
     * folder.
     */
    public void processOtherData(TabFolder tab) {
    }

    public void removeListeners() {
        listeners.clear();
    }
}
