/*
 * One outgoing frame: a 32-byte ProtocolHead followed by an optional body, sent in a single write.
 * The constructor stamps the header with a unique transaction id and uses the creation time as
 * business id, and setDatas grows uiSize so the header states the full frame length. mIsSend marks
 * a successful write, and the send thread skips packets already marked.
 */
package com.valvovik.net;

import com.valvovik.define.ProtocolHead;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

public class SendPacket {
	private byte[] Datas = null;
	private boolean mIsSend = false;
	public ProtocolHead mHead = new ProtocolHead();	
	/**
	 * Last transaction id given out, shared by all packets and threads.
	 */
	private static final AtomicLong sLastTransactionId = new AtomicLong();

	/**
	 * Uses the current millisecond time but bumps to last + 1 when the clock has not moved on, so
	 * ids strictly increase: two packets at ms 1000 get 1000 and 1001, and one at ms 1001 then
	 * gets 1002. The loop retries when another thread claims an id between get and compareAndSet.
	 */
	private static long nextTransactionId(long now) {
		while (true) {
			long last = sLastTransactionId.get();
			long next = Math.max(now, last + 1);
			if (sLastTransactionId.compareAndSet(last, next)) {
				return next;
			}
		}
	}
	
	public SendPacket(short CmdCat, short CmdId) {
		mHead.uiSize = 32;
		mHead.uiFlag = 0;
		mHead.uiCmdCat = CmdCat;
		mHead.uiCmdId = CmdId;
		Date date = new Date();
		mHead.uiTransactionId = nextTransactionId(date.getTime());
		mHead.uiBusinessId = date.getTime();
		mHead.iResult = 0;
	}

	/**
	 * Sized for the 32-byte header plus the body, with the header written first.
	 */
	private byte[] MakeBuffer() {
		int BufferLen = 32;
		if (Datas != null) {
			BufferLen += Datas.length;
		}
		ByteBuffer buff = ByteBuffer.allocate(BufferLen);

		buff.put(mHead.SerialToArray());
		if (Datas != null) {
			buff.put(Datas);
		}
		return buff.array();
	}

	/**
	 * Copies b so later changes by the caller don't reach the frame; uiSize grows by b.length, so
	 * a 20-byte body gives 52.
	 */
	public void setDatas(byte[] b) {
		Datas = new byte[b.length];
		System.arraycopy(b, 0, Datas, 0, b.length);
		mHead.uiSize += Datas.length;
	}

	public long getTransactionId() {
		return mHead.uiTransactionId;
	}

	public long getBusinessId() {
		return mHead.uiBusinessId;
	}

	public void setResult(int v) {
		mHead.iResult = v;
	}

	public void setTransactionId(long v) {
		mHead.uiTransactionId = v;
	}

	/**
	 * Returns false without writing when NetManager reports no connection. Writes to the socket
	 * passed in, and leaves the stream open because closing a socket's output stream closes the
	 * socket.
	 */
	public boolean Post(Socket mSocket) {
		boolean PostSucc = true;
		if (NetManager.IsConnect() == true) {
			try {				
				byte[] buffer = MakeBuffer();
				if (buffer != null) {
					DataOutputStream out = new DataOutputStream(mSocket.getOutputStream());
					out.write(buffer);
					mIsSend = true;
				}else{
					PostSucc = false;				
				}
			} catch (IOException e) {
				System.out.printf("CmdCat:0x%X CmdId:0x%X Send Error!\r\n",mHead.uiCmdCat,mHead.uiCmdId);
				e.printStackTrace();
				PostSucc = false;
			}
		}else{
			PostSucc = false;
		}
		
		return PostSucc;
	}
	
	public boolean IsSend() {
		return mIsSend;
	}
}
