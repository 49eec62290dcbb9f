package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the stub server (see StubServer). The update package that the version check offers
 * (client.app_url of the seed): a small archive naming the version, served like an upload at that
 * URL's /uploads/ path, for the app's download of an update.
 */
public class Updates {
    private final Store store;

    public Updates(Store store) {
        this.store = store;
    }

    @SuppressWarnings("unchecked")
    public void register(Router router) throws IOException {
        Map<String, Object> client = (Map<String, Object>) store.seed.get("client");
        String path = URI.create(Store.str(client.get("app_url"))).getPath();
        if (!path.startsWith("/uploads/")) {
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((Store.str(client.get("app_store_version")) + " (" + Store.str(client.get("version_code")) + ")\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        String name = path.substring("/uploads/".length());
        store.uploads.put(name, new Request.Upload(name, "application/vnd.android.package-archive", bytes.toByteArray()));
    }
}
