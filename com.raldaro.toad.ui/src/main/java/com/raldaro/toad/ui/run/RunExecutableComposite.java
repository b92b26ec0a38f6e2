/*
 * Shows one executable's result tabs in an SWT tab folder and turns its run and argument-edit
 * events into RunExecutableStatus values for registered listeners. The constructor builds the
 * folder, adding an Arguments tab only when the executable has arguments, and then registers
 * itself on the executable. executionStarted and executionFinished do their widget work through
 * the E4 UI synchronizer. Start removes every tab except Arguments and locks argument editing.
 * Finish lets the executable add its result tabs, unlocks the arguments and reports success or the
 * first error. The latest status is kept in lastStatus so a view can show it again when it
 * switches back to this composite.
 */
package com.raldaro.toad.ui.run;

import com.raldaro.toad.model.run.ExecutableRunListener;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.run.input.ArgumentsComposite;
import com.raldaro.toad.ui.run.input.ExecutableChangeListener;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class RunExecutableComposite extends Composite implements ExecutableRunListener, ExecutableChangeListener {
    
    private TabFolder tab;    
    private final AbstractExecutableObject executable;
    private ArgumentsComposite argsComposite;
    private TabItem argsTabItem;    
    /**
     * Notified in insertion order by updateStatus; addRunStatusListener keeps out null and
     * duplicate entries.
     */
    private final List<RunExecutableStatusListener> statusListeners = new ArrayList<RunExecutableStatusListener>();
    /**
     * Most recent status, replaced on every updateStatus call so it can be read without being a
     * listener.
     */
    private RunExecutableStatus lastStatus;

    public RunExecutableComposite(Composite parent, int style, AbstractExecutableObject executable) {
        super(parent, style);
        this.executable = executable;
        create(parent);
        // Registration comes after create(parent) because the run callbacks read tab and
        // argsComposite.
        executable.addListener(this);
        // Starting status returned by getLastStatus until the first edit or run event replaces it.
        lastStatus = new RunExecutableStatus(RunExecutableStatus.Type.ARGS_OK, "Enter input arguments.");
    }
    
    public void addRunStatusListener(RunExecutableStatusListener l) {
        if (l == null || statusListeners.contains(l)) {
            return;
        }
        statusListeners.add(l);
    }
    
    private void create(Composite parent) {
        this.setLayout(new FillLayout());
                
        tab = new TabFolder(this, SWT.BOTTOM);
        
        // Without arguments, argsTabItem and argsComposite stay null and the folder stays hidden
        // until executionFinished finds other data to show.
        if (!executable.getArguments().isEmpty()) {
            argsTabItem = new TabItem(tab, SWT.NONE);
            argsTabItem.setText("Arguments");            
            argsComposite = new ArgumentsComposite(tab, SWT.NONE, executable);
            // Receives executableChanging callbacks as argument values are edited.
            argsComposite.getViewer().addListener(this);
            
            argsTabItem.setControl(argsComposite);
            
            if (executable.hasInputArguments()) {
                lastStatus = new RunExecutableStatus(RunExecutableStatus.Type.EXEC_OK, "Enter input arguments.");
            }

            tab.setVisible(true);
        } else {
            tab.setVisible(false);
        }
    }
    
    @Override
    public void dispose() {
        // Listeners and the SQL statement are released before the widget tree itself is disposed.
        executable.removeListeners();
        statusListeners.clear();
        if (executable instanceof SqlExecutableObject) {
            try (PreparedStatement statement = ((SqlExecutableObject) executable).getStatement();) {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e) {
                // a failure while closing the statement is ignored
            }
        }
        
        super.dispose();
    }

    @Override
    public void executableChanging(boolean validValue) {
        // A valid edit reports ARGS_OK and an invalid one reports ARGS_ERROR, which the view uses
        // to turn running off.
        updateStatus(validValue ? RunExecutableStatus.Type.ARGS_OK : RunExecutableStatus.Type.ARGS_ERROR,
                     validValue ? "Enter input arguments." : "Invalid argument passed!");
    }

    @Override
    public void executionFinished() {
        // syncExec runs the block on the UI thread and blocks the caller until it ends; the
        // isDisposed check covers the composite being closed while the routine ran.
        E4Services.getUISynchronize().syncExec(() -> {
            if (!isDisposed()) {
                executable.processComplexArguments(tab);

                // A folder hidden at creation becomes visible only if the executable reports other
                // data.
                if (!tab.isVisible()) {
                    tab.setVisible(executable.hasOtherData());
                }

                executable.processOtherData(tab);

                if (argsComposite != null) {
                    argsComposite.setEnabled(true);
                    argsComposite.refresh();
                }

                if (executable.getErrors().isEmpty()) {
                    updateStatus(RunExecutableStatus.Type.EXEC_OK, "Execution was successful!");
                } else {
                    // Only one error is shown; when there are several, which one comes first
                    // depends on the iteration order of the errors map.
                    Throwable t = (Throwable) executable.getErrors().values().toArray()[0];
                    updateStatus(RunExecutableStatus.Type.EXEC_ERROR,
                                 new StringBuilder().append("Error occurred: ").append(t.getMessage()).toString());
                }
            }
        });
    }

    @Override
    public void executionStarted() {
        E4Services.getUISynchronize().syncExec(() -> {
            updateStatus(RunExecutableStatus.Type.EXEC_RUNNING,
                         new StringBuilder().append("Running routine: ").append(executable.getDisplayName()).toString());

            // Drops the previous run's result tabs so processComplexArguments and processOtherData
            // can add fresh ones; the Arguments tab is kept.
            if (!tab.isDisposed()) {

                for (TabItem item : tab.getItems()) {
                    if (item != argsTabItem) {
                        if (!item.isDisposed()) {
                            item.dispose();
                        }
                    }
                }
            }

            if (argsComposite != null &&
                !argsComposite.isDisposed()) {
                // Argument editing stays locked for the whole run and is unlocked again in
                // executionFinished.
                argsComposite.setEnabled(false);
            }
        });
    }

    public AbstractExecutableObject getExecutable() {
        return executable;
    }

    public RunExecutableStatus getLastStatus() {
        return lastStatus;
    }
    
    /**
     * Index 0 is the Arguments tab when one exists; an empty folder is left untouched.
     */
    public void showFirstTab() {
        if (tab.getItemCount() == 0) {
            return;
        }
        tab.setSelection(0);
    }

    /**
     * lastStatus is replaced before listeners are called, so a listener calling getLastStatus sees
     * the new value.
     */
    private void updateStatus(RunExecutableStatus.Type type, String message) {
        lastStatus = new RunExecutableStatus(type, message);
        
        for (RunExecutableStatusListener l : statusListeners) {
            l.statusChanged(lastStatus);
        }
    }
}
