package login;

import static org.junit.Assert.assertEquals;

import jp.co.weltalin.yconnect.sso.PassportFlowType;
import jp.co.weltalin.yconnect.sso.fido.FidoRepository;
import jp.co.weltalin.yconnect.sso.fido.FidoRepositoryError;
import jp.co.weltalin.yconnect.sso.fido.FidoRepositoryException;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import testing.StandInServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** FIDO: the passport session is asked for with prompt=none; the login server holds no session, so none comes back. */
@RunWith(RobolectricTestRunner.class)
public class FidoLoginTest extends StandInServerTest {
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
