/*
 * Fills a properties view input with name and value rows describing the visited MySQL database,
 * function, procedure, user, trigger or event. Each visit clears the input first, so only the rows
 * of the last visited object remain, and any other kind of object leaves the input empty. The
 * database visit runs a size query on the object's own connector at UI priority. The routine
 * visits count parameters, leaving out an argument at position zero.
 */
package com.raldaro.toad.mysql.ui.factory;

import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.model.RoutineArgumentSortedSet;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlDatabase;
import com.raldaro.toad.mysql.model.IMySqlEvent;
import com.raldaro.toad.mysql.model.IMySqlFunction;
import com.raldaro.toad.mysql.model.IMySqlProcedure;
import com.raldaro.toad.mysql.model.IMySqlTrigger;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.model.MySqlEvent;
import com.raldaro.toad.mysql.model.visitor.IMySqlDatabaseVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlEventVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlFunctionVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlProcedureVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlTriggerVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlUserVisitor;
import com.raldaro.toad.ui.factory.IDetailBrowserPropertiesProvider;
import com.raldaro.toad.ui.util.lang.ByteSizeHumanReadableFormatter;
import com.raldaro.toad.ui.viewer.PropertiesViewerInput;
import com.raldaro.toad.util.LocaleDateFormatter;

import java.util.Optional;

import lombok.SneakyThrows;

public class MySqlDetailBrowserPropertiesProvider implements IDetailBrowserPropertiesProvider, IMySqlDatabaseVisitor, IMySqlProcedureVisitor, IMySqlFunctionVisitor, IMySqlUserVisitor, IMySqlTriggerVisitor, IMySqlEventVisitor {

    private final PropertiesViewerInput data;
    private final LocaleDateFormatter dateFormatter;
    
    public MySqlDetailBrowserPropertiesProvider(PropertiesViewerInput data, LocaleDateFormatter dateFormatter) {
        this.data = data;
        this.dateFormatter = dateFormatter;
    }
    
    @SneakyThrows
    private String getDatabaseSize(IMySqlDatabase model) {
        // The statement is built from the library query DATABASE_SIZE, bound to this database.
        Executable dbSizeQueryExecutable = new Executable(MySqlQueryLibrary.query("DATABASE_SIZE", model));
        // try-with-resources closes the dataset on every path, including the early return inside.
        try (IDataset querySet = model.getConnector().getExecutorPool().fetch(dbSizeQueryExecutable, ExecutorOperationPriority.UI_OPERATION)) {
            // Only the first column of the first row is read. No row, or a null value, yields
            // null, and the caller then omits the size row.
            if (querySet.next()) {
                Object result = querySet.get(0);
                return result != null ? result.toString() : null;
            }
            
        }
        return null;
    }

    /**
     * Scans every argument and returns true as soon as one sits at position zero. The parameter
     * counts below subtract that argument once.
     */
    private boolean hasZeroArgument(RoutineArgumentSortedSet routineArguments) {
        for (RoutineArgument arg : routineArguments) {
            if (arg.getPosition() == 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void visit(IDbo dbo) {
        data.clear();
    }

    @Override
    public void visit(IMySqlDatabase database) {
        data.clear();
        data.add("Database Name", database.getName());
        
        data.add("Default Charset", database.getCharacterSet());
        data.add("Default Collation", database.getCollation());
        
        String dbSize = getDatabaseSize(database);
        
        // The size row appears only when the query returned a value, and the raw byte figure is
        // reformatted into a readable size first.
        if (dbSize != null) {
            String humanReadableSize = ByteSizeHumanReadableFormatter.formatByteSize(dbSize);
            data.add("Database Size", humanReadableSize);
        }
    }

    @Override
    public void visit(IMySqlFunction function) {
        data.clear();
        data.add("Name", function.getName());
        data.add("Owner", function.getParentName());
        // A null out-param type shows as empty text; otherwise it is upper-cased, so "int" becomes
        // "INT".
        data.add("Return Type", Optional.ofNullable(function.getOutParamType()).map(String::toUpperCase).orElse(""));
        // For example, three arguments with one at position 0 give 3 - 1 = 2 parameters.
        data.add("Number of Parameters", String.valueOf(function.getRoutineArguments().size() - (hasZeroArgument(function.getRoutineArguments()) ? 1 : 0)));
        
    }
    
    @Override
    public void visit(IMySqlProcedure procedure) {
        data.clear();
        data.add("Name", procedure.getName());
        data.add("Owner", procedure.getParentName());
        // Counted the same way as for functions, but procedures have no return type row.
        data.add("Number of Parameters", String.valueOf(procedure.getRoutineArguments().size() - (hasZeroArgument(procedure.getRoutineArguments()) ? 1 : 0)));
    }
    
    @Override
    public void visit(IMySqlUser user) {
        data.clear();
        data.add("Max Questions", String.valueOf(user.getMaxQuestions()));
        data.add("Max Updates", String.valueOf(user.getMaxUpdates()));
        data.add("Max Connections", String.valueOf(user.getMaxConnections()));
        data.add("Max User Connections", String.valueOf(user.getMaxUserConnections()));
    }
    
    @Override
    public void visit(IMySqlTrigger trigger) {
        data.clear();
        data.add("Name", trigger.getName());
        data.add("Owner", trigger.getParentName());
        // Joins timing, when clause and events with spaces, then turns each comma into " OR". So
        // "BEFORE", "" and "INSERT,UPDATE" give "BEFORE  INSERT OR UPDATE".
        data.add("When", String.join(" ", trigger.getActionTiming(), trigger.getWhenClause(), trigger.getEvents()).replaceAll(",", " OR"));
        data.add("For Each", trigger.getActionOrientation());
        data.add("Function", trigger.getFunctionStatement());
    }
    
    @Override
    public void visit(IMySqlEvent event) {
        data.clear();
        data.add("Name", event.getName());
        data.add("Database", event.getParentName());
        data.add("Status", event.getEventState().toString());
        data.add("Drop After Execution", event.getDropAfterExecution().toString());
        data.add("Event Type", event.getEventExecution().toString());
        
        // A missing start time becomes empty text. It is labelled "Execute At" for one-time events
        // and "Start Time" for all others.
        String time = Optional.ofNullable(event.getStartTime()).map(dateFormatter::formatDateTime).orElse("");
        
        if (event.getEventExecution().equals(MySqlEvent.EventExecution.ONCE)) {
            data.add("Execute At", time);
            
        } else {
            data.add("Start Time", time);
            data.add("End Time", Optional.ofNullable(event.getEndTime()).map(dateFormatter::formatDateTime).orElse(""));
            // The interval is empty text when no unit is set. Otherwise the counter and unit are
            // joined, so "5" and "MINUTE" give "5 MINUTE".
            data.add("Interval", event.getExecuteEveryInterval().isEmpty() ? "" : String.join(" ", event.getExecuteEveryCounter(), event.getExecuteEveryInterval()));
        }
        data.add("Comment", event.getComment());
    }
}
