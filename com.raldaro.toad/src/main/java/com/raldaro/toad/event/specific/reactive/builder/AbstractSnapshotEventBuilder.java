/*
 * Base for snapshot events that derives a snapshot id from the creation time and the file path.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.raldaro.toad.util.DigestUtils;

import java.util.Date;

public class AbstractSnapshotEventBuilder extends ReactiveEventBuilder {

    private Date creationTime;
    private String filePath;

    public AbstractSnapshotEventBuilder(String eventText) {
        super(eventText);
    }

    public AbstractSnapshotEventBuilder creationTime(Date creationTime) {
        this.creationTime = creationTime;
        return this;
    }

    public AbstractSnapshotEventBuilder filePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    protected String createSnapshotId() {
        // The Date's toString text is joined to the path before hashing, so an unset time or path
        // contributes "null" to the hashed text.
        return DigestUtils.hashSHA1(creationTime + filePath);
    }
}
