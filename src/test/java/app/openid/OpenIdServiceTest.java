/*
 * Checks that the OpenIdService proxy marshals a query through a Binder. A local Binder plays the
 * service side: it rejects any call not tagged with the interface descriptor, reads three strings
 * and answers with the transaction code and those strings joined by colons.
 */
package app.openid;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OpenIdServiceTest {

    @Test
    public void proxyAsksTheServiceThroughTheBinder() throws Exception {
        // the vendor's service side, answering transaction 1 with the id for the package
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.heytap.openid.IOpenID");
                String answer = code + ":" + data.readString() + ":" + data.readString() + ":" + data.readString();
                // The reply follows the usual AIDL layout: the exception header first, then the
                // result.
                reply.writeNoException();
                reply.writeString(answer);
                return true;
            }
        };
        OpenIdService openId = OpenIdService.OpenIdStub.asInterface(service);
        assertTrue(openId instanceof OpenIdService.OpenIdStub.OpenIdProxy);
        // The answer shows that the proxy sent code 1 and the arguments in call order.
        assertEquals("1:cc.wolf.weather:key:secret",
                ((OpenIdService.OpenIdStub.OpenIdProxy) openId).queryOpenId("cc.wolf.weather", "key", "secret"));
    }
}
