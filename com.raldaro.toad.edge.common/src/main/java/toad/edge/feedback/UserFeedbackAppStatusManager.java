package toad.edge.feedback;

import com.raldaro.toad.edge.common.EdgeActivator;
import com.raldaro.toad.util.logging.Logger;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.runtime.Platform;

/**
 * Records in the plug-in's state folder whether the application is running or stopped, so the next
 * start can tell that the previous session ended without a normal stop. The crash log is the
 * platform log file, where the previous session's errors were written.
 */
public final class UserFeedbackAppStatusManager
{
    private static final String STATUS_FILE = "app.status";
    private static final String RUNNING = "RUNNING";
    private static final String STOPPED = "STOPPED";

    private static final UserFeedbackAppStatusManager INSTANCE = new UserFeedbackAppStatusManager();

    private UserFeedbackAppStatusManager()
    {
    }

    public static UserFeedbackAppStatusManager getInstance()
    {
        return INSTANCE;
    }

    public void writeAppStartStatus()
    {
        writeStatus(RUNNING);
    }

    public void writeAppStopStatus()
    {
        writeStatus(STOPPED);
    }

    /**
     * True when no session was recorded yet or the last one wrote its stop status.
     */
    public boolean previousAppStopPassedNormally()
    {
        // A missing or unreadable file reads as null and counts as a normal stop; only the exact
        // trimmed text RUNNING means the last session did not stop.
        return !RUNNING.equals(readStatus(getStatusFile()));
    }

    /**
     * The platform log's text, or null when there is none.
     */
    public String getCrashLog()
    {
        // The whole log is read into memory as one string.
        final Path log = Platform.getLogFileLocation() == null ? null : Platform.getLogFileLocation().toFile().toPath();
        if (log == null || !Files.isRegularFile(log))
        {
            return null;
        }
        try
        {
            return new String(Files.readAllBytes(log), StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            Logger.getLogger(getClass()).warn("Cannot read the log " + log, e);
            return null;
        }
    }

    private static String readStatus(final Path statusFile)
    {
        try
        {
            // Trimmed so that a trailing newline or spaces still compare equal to RUNNING.
            return Files.isRegularFile(statusFile) ? new String(Files.readAllBytes(statusFile), StandardCharsets.UTF_8).trim() : null;
        }
        catch (IOException e)
        {
            return null;
        }
    }

    private void writeStatus(final String status)
    {
        final Path statusFile = getStatusFile();
        try
        {
            // Creates the file or overwrites it. A failure is only logged, so a failed stop write
            // leaves RUNNING behind and the next start reports a crash.
            Files.write(statusFile, status.getBytes(StandardCharsets.UTF_8));
        }
        catch (IOException e)
        {
            Logger.getLogger(getClass()).warn("Cannot write the application status to " + statusFile, e);
        }
    }

    private static Path getStatusFile()
    {
        // Needs the activator to be started, otherwise it has no state location.
        return EdgeActivator.getDefault().getStateLocation().append(STATUS_FILE).toFile().toPath();
    }
}
