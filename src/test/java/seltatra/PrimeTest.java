/*
 * Tests Prime's console, file and network routines by capturing what they print, writing and
 * deleting the file they read, and answering their HTTP request from a local server. The printed
 * helper swaps standard output for an in-memory buffer around one call and returns the captured
 * text. It restores the old stream even when the call throws, so later tests print normally.
 */
package seltatra;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryPoolMXBean;
import java.net.InetSocketAddress;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class PrimeTest {

    private static String printed(ThrowingRunnable run) throws Throwable
    {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush pushes each println into the buffer before toString reads it.
        System.setOut(new PrintStream(buffer, true));
        try {
            run.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    @Test
    public void mainPrintsFourPoolTables() throws Throwable
    {
        String[] lines = printed(() -> Prime.main(new String[0])).split("\\R");
        // Four lines, one per pool table, and every line must name every pool followed by "=".
        assertEquals(4, lines.length);
        for (String line : lines)
            for (MemoryPoolMXBean pool : ManagementFactory.getMemoryPoolMXBeans())
                assertTrue(line, line.contains(pool.getName() + "="));
    }

    @Test
    public void outputScannedFileDropsEachXAndItsWhitespace() throws IOException
    {
        File file = new File("C:\\Documents and Settings\\jdoe.EXAMPLECORP\\My Documents\\Eclipse Workspace\\Beginner\\src\\examplecorp\\xanadu.txt");
        // The file must not exist yet, so the first call must throw FileNotFoundException.
        assertThrows(FileNotFoundException.class, () -> new Prime().outputScannedFile());
        try {
            try (Writer writer = new FileWriter(file)) {
                writer.write("abxcd x ef\ngh\n");
            }
            // Each x goes together with the whitespace after it: "abxcd x ef" loses the x inside
            // "abxcd" and then "x ", leaving "abcd ef".
            assertEquals("abcd ef\ngh\n", new Prime().outputScannedFile());
        } finally {
            // Deleting in finally keeps the not-found check valid on the next run.
            file.delete();
        }
    }

    @Test
    public void urlReaderPrintsThePageLineByLine() throws Throwable
    {
        byte[] page = "first line\nsecond line\n".getBytes();
        // Port 0 lets the system choose a free port, which is read back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        // The server becomes the HTTP proxy, so an http URL that URLReader opens is answered here
        // rather than over the network.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            // %n expects the platform line separator after each line, as println writes it.
            assertEquals(String.format("first line%nsecond line%n"), printed(Prime::URLReader));
        } finally {
            server.stop(0);
            // Clearing the proxy properties keeps later tests from connecting to the stopped
            // server.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
