/*
 * A notification value whose fields are all final: an id, a priority, a title, content, a closable
 * flag and a map from link ids to actions. The map is wrapped read-only at construction.
 * getRunnables hands out that read-only view, and linkExecute looks a link id up in it and runs
 * the matching action.
 */
package com.raldaro.toad.ui.services.notification;

import com.raldaro.toad.ui.services.notification.api.ENotificationPriority;
import com.raldaro.toad.ui.services.notification.api.INotificationItem;

import java.util.Collections;
import java.util.Map;

public class NotificationItemImpl implements INotificationItem {

    private final String id;
    private final ENotificationPriority priority;
    private final String title;
    private final String content;
    private final boolean closable;
    private final Map <String, Runnable> linkRunnable;

    public NotificationItemImpl ( String id, ENotificationPriority priority, String title, String content, boolean closable, Map <String, Runnable> linkRunnable ) {
        super();

        this.id = id;
        this.priority = priority;
        this.title = title;
        this.content = content;
        this.closable = closable;
        // Collections.unmodifiableMap throws NullPointerException on a null map, so callers must
        // pass a map, even an empty one. The wrapper is a view, so later changes to the caller's
        // own map still show here.
        this.linkRunnable = Collections.unmodifiableMap( linkRunnable );
    }

    @Override
    public String getId () {
        return this.id;
    }

    @Override
    public ENotificationPriority getPriority () {
        return this.priority;
    }

    @Override
    public String getTitle () {
        return this.title;
    }

    @Override
    public String getContent () {
        return this.content;
    }

    @Override
    public boolean isCloseable () {
        return this.closable;
    }

    @Override
    public void linkExecute ( String id ) {
        // An id with no entry in the map does nothing.
        if( this.linkRunnable.containsKey( id ) ) {
            this.linkRunnable.get( id ).run();
        }

    }

    @Override
    public Map <String, Runnable> getRunnables () {
        return this.linkRunnable;
    }
}
