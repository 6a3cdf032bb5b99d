/* Stand-in for the developer's web server: a local HTTP server (127.0.0.1 only) serving /latestapp.txt (a given link) and /appbannerTest.jpg (a generated 64x32 JPEG), 404 for anything else. */
package inter.dimtr.stand;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public class DeveloperServer {
    private final int requestedPort;
    private final byte[] link;
    private byte[] banner;
    private volatile ServerSocket server;

    public DeveloperServer(int port, String link) {
        this.requestedPort = port;
        this.link = link.getBytes(StandardCharsets.UTF_8);
    }

    public void start() throws IOException {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, 0x2060C0);
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        banner = jpeg.toByteArray();
        server = new ServerSocket(requestedPort, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    serve(server.accept());
                }
            } catch (IOException closed) {
                // the server socket was closed
            }
        });
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    public void close() {
        try {
            if (server != null) {
                server.close();
            }
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(5000);
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String line = in.readLine();
            String[] parts = line == null ? new String[0] : line.split(" ");
            while (line != null && !line.isEmpty()) {
                line = in.readLine();
            }
            String path = "";
            try {
                path = parts.length > 1 ? URI.create(parts[1]).getPath() : "";
            } catch (IllegalArgumentException bad) {
                // answered with 404
            }
            if ("/latestapp.txt".equals(path)) {
                respond(s, "200 OK", "text/plain; charset=utf-8", link);
            } else if ("/appbannerTest.jpg".equals(path)) {
                respond(s, "200 OK", "image/jpeg", banner);
            } else {
                respond(s, "404 Not Found", "text/plain", "not found\n".getBytes(StandardCharsets.US_ASCII));
            }
        } catch (IOException gone) {
            // the client hung up
        }
    }

    private static void respond(Socket s, String status, String type, byte[] body) throws IOException {
        OutputStream out = s.getOutputStream();
        out.write(("HTTP/1.0 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: "
                + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    /** Usage: DeveloperServer PORT LINK (e.g. 8080 market://details?id=inter.dimtr); runs until killed. */
    public static void main(String[] args) throws Exception {
        DeveloperServer d = new DeveloperServer(Integer.parseInt(args[0]), args[1]);
        d.start();
        System.out.println("developer server on http://127.0.0.1:" + d.port() + "/");
        Thread.sleep(Long.MAX_VALUE);
    }
}
