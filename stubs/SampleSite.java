// Stand-in for www.sample-site.example, which these machines can't reach: answers every GET
// with status 200 and the bytes of FILE. Run as: java stubs/SampleSite.java PORT FILE
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class SampleSite {

    public static void main(String args[]) throws Exception
    {
        byte[] page = Files.readAllBytes(Paths.get(args[1]));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
    }
}
