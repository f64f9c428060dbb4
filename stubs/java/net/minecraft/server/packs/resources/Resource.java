// Stand-in for Minecraft's resource: one file that a pack provides.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public interface Resource {
    InputStream open() throws IOException;

    /** The file at that path on the class path, or null when there is none. */
    static Resource onClassPath(String path) {
        URL url = ClassLoader.getSystemResource(path);
        return url == null ? null : url::openStream;
    }
}
