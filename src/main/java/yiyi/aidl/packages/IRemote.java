/*
 * Binder IPC contract for two void calls: a JSON string notice and a received flag. It follows the
 * standard AIDL shape. Stub takes incoming transactions and dispatches them by code to the
 * subclass's notice and isReceived. Proxy is returned by asInterface when the binder holds no
 * local IRemote. It writes the interface token and arguments in exactly the order onTransact reads
 * them back.
 */
package yiyi.aidl.packages;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemote extends IInterface 
{
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements IRemote 
	{
		/**
		 * Written as the interface token by Proxy and checked by enforceInterface in onTransact,
		 * so both processes must use the same string.
		 */
		private static final String DESCRIPTOR = "yiyi.aidl.packages.IRemote";
		/** Construct the stub at attach it to the interface. */
		public Stub() 
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an yiyi.aidl.packages.IRemote interface,
		 * generating a proxy if needed.
		 */
		public static IRemote asInterface(IBinder obj) 
		{
			if ((obj == null)) 
			{
				return null;
			}
			// A binder in the same process returns the Stub itself, so calls skip parceling;
			// otherwise a Proxy wraps the remote binder.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IRemote))) 
			{
				return ((IRemote) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() 
		{
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)throws RemoteException 
		{
			switch (code) 
			{
			case INTERFACE_TRANSACTION: 
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_notice: 
			{
				data.enforceInterface(DESCRIPTOR);
				String jsonData = data.readString();
				this.notice(jsonData);
				reply.writeNoException();
				return true;
			}
			
			case TRANSACTION_isReceived: 
			{
				data.enforceInterface(DESCRIPTOR);
				// The boolean travels as an int: the proxy writes 1 or 0, and any nonzero value
				// reads back as true.
				boolean received = data.readInt() != 0;
				this.isReceived(received);
				reply.writeNoException();
				return true;
			}
						
			}
			// Codes that are not handled above go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IRemote 
		{
			private IBinder mRemote;

			Proxy(IBinder remote) 
			{
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() 
			{
				return mRemote;
			}

			public String getInterfaceDescriptor() 
			{
				return DESCRIPTOR;
			}

			public void notice(String jsonString) throws RemoteException 
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try 
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(jsonString);  

					mRemote.transact(Stub.TRANSACTION_notice, _data, _reply, 0);
					// Rethrows on this side any exception that the remote onTransact wrote into
					// the reply.
					_reply.readException();
				}

				finally 
				{
					// The finally block returns both parcels to the pool even if transact or
					// readException throws.
					_reply.recycle();
					_data.recycle();
				}
			}
			
			public void isReceived(boolean received) throws RemoteException 
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try 
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(received ? 1 : 0);

					mRemote.transact(Stub.TRANSACTION_isReceived, _data, _reply, 0);
					_reply.readException();
				}

				finally 
				{
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * Stub's switch and Proxy both use these offsets from FIRST_CALL_TRANSACTION, so
		 * reordering them breaks peers built with the old numbering.
		 */
		static final int TRANSACTION_notice = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_isReceived = (IBinder.FIRST_CALL_TRANSACTION + 1);
	}

	/**
	 * 通知服务端有聊天信息来了,有离线信息来了
	 * @param jsonString 聊天信息或离线信息
	 */
	public void notice(String jsonString) throws RemoteException;
	
	/**
	 * 通知添加好友事件是否收到回复
	 * @param received
	 * @throws RemoteException
	 */
	public void isReceived(boolean received) throws RemoteException;
}
