/*
 * Plays a short bundled sound when application startup completes, unless the ribbit preference is
 * off. The clip is opened from the bundle entry resolved to a local file, and a line listener
 * closes it once playback stops.
 */
package com.raldaro.toad.edge.common.addons;

import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.util.logging.Logger;

import java.io.File;
import java.net.URI;
import java.net.URL;

import javax.inject.Inject;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.workbench.UIEvents;
import org.osgi.framework.Bundle;

public class RibbitAddon {

    private static final String BUNDLE = "com.raldaro.toad.edge.common";
    private static final String TOADLOAD_WAV = "toadload.wav";

    @Inject
    @Optional
    public void applicationStarted(@UIEventTopic(UIEvents.UILifeCycle.APP_STARTUP_COMPLETE) MApplication application) {

        if (!EdgePreferences.getInstance().isRibbitEnabled()) {
            return;
        }

        try {
            Clip clip = (Clip) AudioSystem.getLine(new Line.Info(Clip.class));
            clip.addLineListener((LineEvent event) -> {
                if (event.getType() == LineEvent.Type.STOP) {
                    clip.close();
                }
            });

            Bundle bundle = Platform.getBundle(BUNDLE);
            // toFileURL gives a file URL for the bundle entry. Rebuilding it as a URI from
            // protocol and path escapes characters such as spaces, so File accepts it.
            URL fileURL = FileLocator.toFileURL(bundle.getEntry(TOADLOAD_WAV));
            URI resolvedURI = new URI(fileURL.getProtocol(), fileURL.getPath(), null);
            clip.open(AudioSystem.getAudioInputStream(new File(resolvedURI)));
            clip.start();
        } catch (Exception e) {
            // Any failure, such as no available audio line, is only logged, so startup carries on.
            Logger.getLogger(RibbitAddon.class).error(e);
        }

    }

}
