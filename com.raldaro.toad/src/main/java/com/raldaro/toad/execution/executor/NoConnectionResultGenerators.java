package com.raldaro.toad.execution.executor;

import com.raldaro.toad.core.ExecutionResult;
import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.core.NoConnectionException;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Provide empty results in case of no connection.
 */
public class NoConnectionResultGenerators {

    /**
     * Generate a default (disconnect) result for each IExecutable command in the given list
     */
    public static Map<IExecutable, MetadataDataset> generateNoConnectionResults(final List<IExecutable> commands) {
        // Stores a failure on every command before the map is built, so each command carries a
        // result even though the map values are all the same empty dataset.
        commands.stream().forEach(cmd -> generateNoConnectionResult(cmd));
        // Collectors.toMap throws IllegalStateException on duplicate keys, so a list holding the
        // same command twice fails here after every failure has already been stored. An empty list
        // yields an empty map.
        return commands.stream().collect(Collectors.toMap(cmd -> cmd, cmd -> MetadataDataset.EMPTY));
    }

    /**
     * Sets the default (disconnect) result of the given command to an IExecutionResult with a CommandExecutionException,
     * which in turn has the NoConnectionException.
     */
    public static void generateNoConnectionResult(final IExecutable cmd) {
        final IExecutionResult result = new ExecutionResult();
        result.setException(new CommandExecutionException(new NoConnectionException(), cmd));
        // Replaces any earlier result on the command.
        cmd.setResult(result);
    }

}
