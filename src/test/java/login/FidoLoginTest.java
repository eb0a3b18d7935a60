package login;

import static org.junit.Assert.assertEquals;

import java.nio.file.Paths;

import jp.co.weltalin.yconnect.sso.PassportFlowType;
import jp.co.weltalin.yconnect.sso.fido.FidoRepository;
import jp.co.weltalin.yconnect.sso.fido.FidoRepositoryError;
import jp.co.weltalin.yconnect.sso.fido.FidoRepositoryException;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import newsapi.NewsApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J44 FIDO: the passport session is asked for with prompt=none; the login server holds no session, so none comes back. */
@RunWith(RobolectricTestRunner.class)
public class FidoLoginTest {
    private static NewsApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsApiServer.start(0, Paths.get("stubs/newsapi/news-data.json"));
        server.useForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void fetchSessionIsRefusedWithoutSession() throws Exception {
        Object result;
        try {
            result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> {
                try {
                    return FidoRepository.INSTANCE.fetchSession("hint", PassportFlowType.AUTH, null, "", cont);
                } catch (FidoRepositoryException e) {
                    return e;
                }
            });
        } catch (Exception e) {  // thrown after the request's suspension, so runBlocking rethrows it
            result = e;
        }
        assertEquals(FidoRepositoryError.NOT_FOUND_SESSION_ERROR, ((FidoRepositoryException) result).getError());
    }
}
