package com.talvetia.mbank.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.squareup.wire.ProtoAdapter;
import com.talvetia.messages.model.LoginResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the manifest's MBankApplication is not in the build yet
public class ActionsTest {

    @Test
    public void codeMapsToItsMessageClassAndBack() throws Exception {
        for (Actions action : Actions.values()) {
            assertSame(action, Actions.forValue(action.value()));
        }
        assertNull(Actions.forValue(13));

        // decoding a reply by its action code, the way the receiving side looks up the ADAPTER
        byte[] bytes = LoginResponse.ADAPTER.encode(new LoginResponse.Builder().result(true).key("k1").build());
        Class<?> type = Actions.forValue(3).message();
        assertEquals(LoginResponse.class, type);
        LoginResponse reply = (LoginResponse) ((ProtoAdapter<?>) type.getField("ADAPTER").get(null)).decode(bytes);
        assertEquals("k1", reply.key);
    }
}
