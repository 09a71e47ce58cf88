/*
 * Binder interface for asking a remote service for an OpenID string. asInterface returns the local
 * object when the binder lives in this process and implements the interface, and otherwise wraps
 * the binder in a proxy that marshals calls into Parcels.
 */
package app.openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 作用: 第三方厂商OpenID服务，为了获取第三方厂商id
 */
public interface OpenIdService extends IInterface {

    public static abstract class OpenIdStub extends Binder implements OpenIdService {

        public static OpenIdService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // This descriptor must match the interface token that queryOpenId writes and the
            // remote side checks.
            IInterface iInterface = iBinder.queryLocalInterface("com.heytap.openid.IOpenID");
            return iInterface != null && iInterface instanceof OpenIdService ?
                    (OpenIdService) iInterface :
                    new OpenIdProxy(iBinder);
        }

        public static class OpenIdProxy implements OpenIdService {

            public IBinder remote;

            public OpenIdProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String queryOpenId(String pkgName, String appKey, String appSecret)
                    throws RemoteException {
                Parcel pd = Parcel.obtain();
                Parcel pr = Parcel.obtain();
                try {
                    pd.writeInterfaceToken("com.heytap.openid.IOpenID");
                    pd.writeString(pkgName);
                    pd.writeString(appKey);
                    pd.writeString(appSecret);
                    // Sends the token and the three strings in that order as the first transaction
                    // code with flags 0, so the call blocks until the reply arrives; readException
                    // rethrows any exception the remote side wrote before the result string is
                    // read.
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, pd, pr, 0);
                    pr.readException();
                    return pr.readString();
                } finally {
                    pr.recycle();
                    pd.recycle();
                }
            }
        }
    }

}
