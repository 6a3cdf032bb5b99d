/* Stand-in for an internet radio station: a local HTTP server (127.0.0.1 only) that streams a sine tone as a 16-bit mono 44100 Hz WAV, paced in real time, then closes. */
package inter.dimtr.stand;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class RadioStation {
    private static final int RATE = 44100;
    private static final int CHUNK = RATE / 10;
    private static final int HEAD_START_SECONDS = 3;
    private static final int DATA_SIZE = 0x7FFFFF00;

    private final int port;
    private final double frequencyHz;
    private final int seconds;
    private final AtomicInteger requests = new AtomicInteger();
    private volatile ServerSocket server;

    public RadioStation(int port, double frequencyHz, int seconds) {
        this.port = port;
        this.frequencyHz = frequencyHz;
        this.seconds = seconds;
    }

    public void start() throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        daemon(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    daemon(() -> serve(socket));
                }
            } catch (IOException closed) {
                // the server socket was closed
            }
        });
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

    public int requests() {
        return requests.get();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String line = in.readLine();
            if (line == null) {
                return;
            }
            while (line != null && !line.isEmpty()) {
                line = in.readLine();
            }
            requests.incrementAndGet();
            OutputStream out = s.getOutputStream();
            out.write("HTTP/1.0 200 OK\r\nContent-Type: audio/wav\r\nConnection: close\r\n\r\n"
                    .getBytes(StandardCharsets.ISO_8859_1));
            out.write(wavHeader());
            long startMs = System.currentTimeMillis();
            long total = (long) seconds * RATE;
            ByteBuffer chunk = ByteBuffer.allocate(CHUNK * 2).order(ByteOrder.LITTLE_ENDIAN);
            for (long n = 0; n < total && !server.isClosed(); ) {
                long dueMs = startMs + (n * 1000 / RATE) - HEAD_START_SECONDS * 1000L;
                long waitMs = dueMs - System.currentTimeMillis();
                if (waitMs > 0) {
                    Thread.sleep(waitMs);
                }
                chunk.clear();
                for (int i = 0; i < CHUNK && n < total; i++, n++) {
                    double v = Math.sin(2 * Math.PI * frequencyHz * n / RATE);
                    chunk.putShort((short) (v * 0.5 * Short.MAX_VALUE));
                }
                out.write(chunk.array(), 0, chunk.position());
            }
            out.flush();
        } catch (IOException | InterruptedException gone) {
            // the listener hung up
        }
    }

    private static byte[] wavHeader() {
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + DATA_SIZE);
        b.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16);
        b.putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2);
        b.putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(DATA_SIZE);
        return b.array();
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    /** Usage: RadioStation PORT... (e.g. 8193 8147); each port plays its own tone until killed. */
    public static void main(String[] args) throws Exception {
        for (int i = 0; i < args.length; i++) {
            int p = Integer.parseInt(args[i]);
            double f = 440 + 110 * i;
            new RadioStation(p, f, 3600).start();
            System.out.println("radio on http://127.0.0.1:" + p + "/ at " + f + " Hz");
        }
        Thread.sleep(Long.MAX_VALUE);
    }
}
