/*
 * Holds the two VCS ids of one database container and the directory named by its repository
 * address, and registers that whole directory tree with a WatchService. Equality covers all three
 * fields, so the watch service's per-directory sets keep one entry per distinct container.
 */
package com.raldaro.toad.team.ui.versions.watchservice;

import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.team.client.RepositoryConfiguration;
import com.raldaro.toad.team.client.VcsId;
import com.raldaro.toad.team.client.VcsOption;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.WatchEvent;
import java.nio.file.WatchService;
import java.util.Objects;

class WatchableContainer
{
    private final VcsId vcsDef;
    private final Path repoDir;
    private final VcsId versionDef;

    WatchableContainer(IDboContainer dboContainer)
    {
        // Both ids are built by the same call from the same container. They are kept as separate
        // fields, and both take part in equality.
        this.vcsDef = VcsId.fromDbContainer(dboContainer);
        this.versionDef = VcsId.fromDbContainer(dboContainer);
        // The path comes from the configured repository address option and is resolved once, when
        // the object is built.
        this.repoDir = Paths.get(new RepositoryConfiguration(vcsDef).get(VcsOption.REPOSITORY_ADDRESS));
    }

    VcsId getVcsDef()
    {
        return vcsDef;
    }

    VcsId getVersionDef()
    {
        return versionDef;
    }

    Path getRepoDir()
    {
        return repoDir;
    }

    void register(WatchService watcher, WatchEvent.Kind<?>... events) throws IOException
    {
        // postVisitDirectory fires after a directory's contents are walked, so every directory in
        // the tree is registered, with the root last. Plain files are visited but not registered.
        Files.walkFileTree(repoDir, new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException
            {
                dir.register(watcher, events);
                return FileVisitResult.CONTINUE;
            }
        });
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
            return true;
        if (!(obj instanceof WatchableContainer))
            return false;

        WatchableContainer container = (WatchableContainer) obj;

        if (Objects.equals(repoDir, container.getRepoDir()) &&
                Objects.equals(vcsDef, container.getVcsDef()) &&
                Objects.equals(versionDef, container.getVersionDef()))
            return true;

        return false;
    }

    @Override
    public final int hashCode()
    {
        // Uses the same three fields as equals, so equal containers hash alike in the HashSet.
        return Objects.hash(vcsDef, versionDef, repoDir);
    }
}
