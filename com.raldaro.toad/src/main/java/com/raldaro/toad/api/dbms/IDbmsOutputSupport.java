/*
 * Hooks run around a command execution: before prepares server output, after passes collected
 * messages to a consumer. UNSUPPORTED does nothing and its after always returns false.
 */
package com.raldaro.toad.api.dbms;

import com.raldaro.toad.execution.CommandExecutionEvent;

import java.util.function.Consumer;

public interface IDbmsOutputSupport
{
    IDbmsOutputSupport UNSUPPORTED = new IDbmsOutputSupport()
    {

        @Override
        public void before(CommandExecutionEvent event, boolean clearOutput)
        {
        }

        @Override
        public boolean after(CommandExecutionEvent event, Consumer<String> messageConsumer)
        {
            return false;
        }
    };

    void before(CommandExecutionEvent event, boolean enableDbmsOutput);

    boolean after(CommandExecutionEvent event, Consumer<String> messageConsumer);
}
