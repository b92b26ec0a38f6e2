/*
 * Base for Postgre loaders of contained objects that fetch metadata through the connector's
 * executor pool. When schema prefix removal is enabled in preferences, the script is wrapped
 * between two search path commands: one pointing at the requested schema and one restoring the
 * active container's schema, or the default path if there is none. Only the script's own dataset
 * is returned; the wrapping commands' results are discarded.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.impl.loader.ContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.ql.PostgreDbModelQueryLibrary;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.services.ActiveContainerService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;

@SuppressWarnings("squid:S2160")
public abstract class PostgreContainedDboLoader<T> extends ContainedDboLoader<T> {
    private static final long serialVersionUID = 5225489273714011167L;

    @Override
    protected String getQuery(final String queryName, final IConnector connector) {
        return PostgreDbModelQueryLibrary.getInstance().getQuery(queryName);
    }

    @Override
    protected MetadataDataset fetchMetadata(final IConnector connector, final IExecutable script, final String schemaName) throws CommandExecutionException {

        // The whole prepared batch goes to the pool in list order, so the search path changes
        // surround the script.
        Map<IExecutable, MetadataDataset> results = connector.getExecutorPool().fetchMetadata(
                prepareCommands(connector, script, schemaName),
                null,
                priority);

        // Only the script's result is checked; a failure of a search path command alone does not
        // raise here.
        if (script.getResult().hasExecutionException()) {
            throw script.getResult().getException();
        } else {
            // Results are keyed by executable, so the original script instance picks out its
            // dataset from the batch.
            return results.get(script);
        }
    }

    private List<IExecutable> prepareCommands(final IConnector connector, final IExecutable script, final String schemaName) {
        // With prefix removal off, the script runs alone and must carry its own schema qualifiers.
        if (!EdgePreferences.getInstance().isSchemaPrefixRemovalOn()) {
            return Arrays.asList(script);
        } else {
            Optional<IDboContainer> currenContainerOptional = ActiveContainerService.getInstance().getCurrentContainer(connector);
            List<IExecutable> resultCommands = new ArrayList<>();
            // Setting the search path lets the script's unqualified object names resolve in
            // schemaName; the name is formatted by the connector's text helper.
            resultCommands.add(new Executable("SET SEARCH_PATH TO " + connector.getTextHelper().makeScriptName(schemaName) + ";"));

            resultCommands.add(script);
            // Afterwards the path is reset so later commands on this connection see the active
            // container's schema, or the server default when no container is current.
            resultCommands.add(currenContainerOptional.flatMap((IDboContainer container) -> {
                Executable result = new Executable("SET SEARCH_PATH TO " + connector.getTextHelper().makeScriptName(container.getName()) + ";");
                return Optional.of(result);
            }).orElse(new Executable("SET search_path TO DEFAULT;")));

            return resultCommands;
        }
    }
}
