/*
 * Appends the repository address as a bracketed suffix, with a not-accessible warning before it
 * when that address is missing as a local path.
 */
package com.raldaro.toad.team.ui.decorators;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.osgi.util.NLS;

public class ContainerSuffixDecorator implements IVcsDecorator {
    final private String address;

    public ContainerSuffixDecorator(String repositoryAddress) {
        this.address = repositoryAddress;
    }

    public void decorate(IDecoration decoration) {
        // notExists is true only when absence is confirmed, so a path whose existence cannot be
        // checked gets no warning; a malformed path string makes Paths.get throw
        // InvalidPathException.
        if (Files.notExists(Paths.get(address)))
            decoration.addSuffix(" [Repository Not Accessible]");
        decoration.addSuffix(NLS.bind(" [{0}] ", address));
    }
}
