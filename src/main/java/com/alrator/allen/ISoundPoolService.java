/*
 * Binder plumbing for the sound service. A caller turns the bound IBinder into an
 * ISoundPoolService with asInterface. The Proxy packs each call into a Parcel behind the interface
 * token and sends it; on the service side, Stub.onTransact checks the token, unpacks the argument
 * and calls the service's own implementation. Both sides agree on the transaction codes, so their
 * order must match.
 */
package com.alrator.allen;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The sound service's interface, written out as aidl generates it from
 * interface ISoundPoolService { void prepareSoundService(); void playSound(int type); }
 */
public interface ISoundPoolService extends IInterface {

	public static abstract class Stub extends Binder implements ISoundPoolService {
		private static final String DESCRIPTOR = "com.alrator.allen.ISoundPoolService";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * The service's own object when it runs in this process, a proxy otherwise.
		 */
		public static ISoundPoolService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof ISoundPoolService) {
				return (ISoundPoolService) iin;
			}
			// A binder from another process has no local interface, so calls go through a Proxy
			// that marshals them.
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_prepareSoundService:
				// enforceInterface rejects a parcel whose token differs from DESCRIPTOR, which the
				// Proxy always writes first.
				data.enforceInterface(DESCRIPTOR);
				this.prepareSoundService();
				reply.writeNoException();
				return true;
			case TRANSACTION_playSound:
				data.enforceInterface(DESCRIPTOR);
				this.playSound(data.readInt());
				reply.writeNoException();
				return true;
			}
			// Unknown codes fall back to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ISoundPoolService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void prepareSoundService() throws RemoteException {
				call(TRANSACTION_prepareSoundService, false, 0);
			}

			@Override
			public void playSound(int type) throws RemoteException {
				call(TRANSACTION_playSound, true, type);
			}

			private void call(int code, boolean withArg, int arg) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (withArg) {
						data.writeInt(arg);
					}
					mRemote.transact(code, data, reply, 0);
					// readException rethrows here an exception the service reported in the reply.
					// Recycling both parcels in finally returns them to the pool even then.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}

		/**
		 * prepareSoundService is FIRST_CALL_TRANSACTION itself and playSound is one above it.
		 */
		static final int TRANSACTION_prepareSoundService = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_playSound = IBinder.FIRST_CALL_TRANSACTION + 1;
	}

	public void prepareSoundService() throws RemoteException;

	public void playSound(int type) throws RemoteException;
}
