/*
 * Stand-in for the version server's getNewestAPKVersionCode.php: a small HTTP server on
 * 127.0.0.1 that answers every GET of PATH with the newest version code it holds, taken from
 * a file (read anew at each request) or from a fixed value. Runs and tests start it and point
 * the app's setting versionServerUrl (AppUtils) at url().
 *
 *   java -cp target/classes versionserver.VersionServer <port> <version code | @file>
 */
package versionserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class VersionServer {
    public static final String PATH = "/VideoEditor/php/getNewestAPKVersionCode.php";

    private final HttpServer mServer;

    private volatile String mVersionCode;

    private final String mVersionFile;

    private VersionServer(int port, String versionCode, String versionFile) throws IOException {
        mVersionCode = versionCode;
        mVersionFile = versionFile;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext(PATH, exchange -> {
            byte[] body = newestVersionCode().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        mServer.start();
    }

    /** Serves versionCode; port 0 takes a free port. */
    public static VersionServer serving(int port, String versionCode) throws IOException {
        return new VersionServer(port, versionCode, null);
    }

    /** Serves the content of versionFile, read at each request. */
    public static VersionServer servingFile(int port, String versionFile) throws IOException {
        return new VersionServer(port, null, versionFile);
    }

    public void setVersionCode(String versionCode) {
        mVersionCode = versionCode;
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + PATH;
    }

    public void stop() {
        mServer.stop(0);
    }

    private String newestVersionCode() throws IOException {
        if (mVersionFile != null) {
            return new String(Files.readAllBytes(Paths.get(mVersionFile)), StandardCharsets.UTF_8).trim();
        }
        return mVersionCode;
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: VersionServer <port> <version code | @file>");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        VersionServer server = args[1].startsWith("@")
                ? servingFile(port, args[1].substring(1)) : serving(port, args[1]);
        System.out.println("version server: " + server.url());
    }
}
