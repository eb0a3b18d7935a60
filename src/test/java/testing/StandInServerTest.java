package testing;

import java.nio.file.Paths;

import newsapi.NewsApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Test classes that run against the stand-in news API server (stubs/newsapi) on 127.0.0.1. */
public abstract class StandInServerTest {
    protected static NewsApiServer server;

    /** Before Robolectric creates the Application, so that its first requests already reach the server. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsApiServer.start(0, Paths.get("stubs/newsapi/news-data.json"));
        server.useForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
