/*
 * The Java that Android's aidl tool gives for:
 *   package yiyi.com.gamelib;
 *   parcelable AccountInfoParcel;
 *   interface AccountServiceAidl { AccountInfoParcel getAccountInfo(); void isReceived(boolean received); }
 */
package yiyi.com.gamelib;

public interface AccountServiceAidl extends android.os.IInterface {

	/**
	 * Stub is the service side: a Binder that the service subclasses to implement both methods,
	 * while onTransact decodes each incoming call and dispatches it to them.
	 */
	public static abstract class Stub extends android.os.Binder implements yiyi.com.gamelib.AccountServiceAidl {
		private static final java.lang.String DESCRIPTOR = "yiyi.com.gamelib.AccountServiceAidl";

		public Stub() {
			// Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
			// finds it when caller and service share a process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns the Stub itself when the binder is local, so calls skip parceling; otherwise it
		 * wraps the remote binder in a Proxy. A null binder gives null.
		 */
		public static yiyi.com.gamelib.AccountServiceAidl asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof yiyi.com.gamelib.AccountServiceAidl))) {
				return ((yiyi.com.gamelib.AccountServiceAidl) iin);
			}
			return new yiyi.com.gamelib.AccountServiceAidl.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
			switch (code) {
			// A descriptor query is answered without checking an interface token.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_getAccountInfo: {
				// enforceInterface rejects a parcel whose token, written by the Proxy's
				// writeInterfaceToken, is not DESCRIPTOR.
				data.enforceInterface(DESCRIPTOR);
				yiyi.com.gamelib.AccountInfoParcel _result = this.getAccountInfo();
				reply.writeNoException();
				// A leading int marks presence: 1 followed by the parcel's fields, or 0 for null.
				// Proxy.getAccountInfo reads the same flag before it calls createFromParcel.
				if ((_result != null)) {
					reply.writeInt(1);
					_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			case TRANSACTION_isReceived: {
				data.enforceInterface(DESCRIPTOR);
				// Booleans travel as ints. Proxy writes 1 or 0, and any nonzero value reads as
				// true.
				boolean _arg0 = (0 != data.readInt());
				this.isReceived(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			// Codes other than these go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements yiyi.com.gamelib.AccountServiceAidl {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public yiyi.com.gamelib.AccountInfoParcel getAccountInfo() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				yiyi.com.gamelib.AccountInfoParcel _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getAccountInfo, _data, _reply, 0);
					// readException rethrows here an exception that the service wrote into the
					// reply, so it must run before the result is read.
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = yiyi.com.gamelib.AccountInfoParcel.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					// Both parcels come from Parcel.obtain's pool and go back in finally, even
					// when transact throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void isReceived(boolean received) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(((received) ? (1) : (0)));
					mRemote.transact(Stub.TRANSACTION_isReceived, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * Stub and Proxy must agree on these codes, so a client and a service built with different
		 * values would misroute calls.
		 */
		static final int TRANSACTION_getAccountInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_isReceived = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
	}

	public yiyi.com.gamelib.AccountInfoParcel getAccountInfo() throws android.os.RemoteException;

	public void isReceived(boolean received) throws android.os.RemoteException;
}
