/*
 * Builds an immutable record of a repository object's type, name, revision and script from an
 * ObjectFile. Both factories decode the stored file name back into the object name and copy the
 * type and revision from the file. withoutScript never reads the file and leaves the script empty.
 * fromObjectFile also reads the whole file as the script.
 */
package com.raldaro.toad.team.client.filesystem;

import com.raldaro.toad.team.client.IRepositoryObject;
import com.raldaro.toad.team.client.IRevisionObject;

import java.io.IOException;

public class ObjectStatus implements IRepositoryObject {

    private final String databaseObjectType;
    private final String objectName;
    private final String objectRevison;
    private final String script;

    /**
     * The script is left as "", so the file is not read.
     */
    public static IRevisionObject withoutScript(ObjectFile file) {
        // Decoding the file name gives back the original object name.
        String name = RepositoryObjectName.fromFileName(file.getName()).getName();
        String type = file.getType();
        String revision = file.getRevison();
        return new ObjectStatus(type, name, revision, "");
    }

    /**
     * Throws IOException if reading the file fails.
     */
    public static ObjectStatus fromObjectFile(ObjectFile file) throws IOException {
        String name = RepositoryObjectName.fromFileName(file.getName()).getName();
        String type = file.getType();
        String revision = file.getRevison();
        // The file is read before the constructor runs, so a failed read throws IOException and no
        // ObjectStatus is created.
        String script = file.readFileContent();

        return new ObjectStatus(type, name, revision, script);
    }

    /**
     * Private, so instances come only from the two factories, and the final fields never change
     * afterwards.
     */
    private ObjectStatus(String type, String name, String revision, String script) {
        this.databaseObjectType = type;
        this.objectName = name;
        this.objectRevison = revision;
        this.script = script;
    }

    @Override
    public String getType() {
        return databaseObjectType;
    }

    @Override
    public String getName() {
        return objectName;
    }

    @Override
    public String getRevison() {
        return objectRevison;
    }

    @Override
    public String getScript() {
        return script;
    }
}
