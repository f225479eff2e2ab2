// Stand-in for the IM server's packet framing (what com.valvovik's ProtocolHead/PacketBuffer/NetSendThread/NetRecvThread speak), for tests.
package standin.im;

import com.google.protobuf.MessageLite;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * One packet: a 32-byte little-endian header (size incl. header 4, flag 4, command group 2, sub-command 2, business id 8,
 * transaction id 8, result 4) and a protobuf body. Flag 0 = plain body, the only kind the client sends or reads.
 */
public final class ImFrame {
	public static final int HEAD = 32;
	public final int flag, result;
	public final short cat, id;
	public final long business, trans;
	public final byte[] body;

	public ImFrame(int cat, int id, long business, long trans, int result, MessageLite msg) {
		this(0, (short) cat, (short) id, business, trans, result, msg == null ? new byte[0] : msg.toByteArray());
	}

	private ImFrame(int flag, short cat, short id, long business, long trans, int result, byte[] body) {
		this.flag = flag; this.cat = cat; this.id = id; this.business = business; this.trans = trans; this.result = result; this.body = body;
	}

	/** The answer to this request: same group, next sub-command, same business and transaction ids. */
	public ImFrame reply(int result, MessageLite msg) {
		return new ImFrame(cat, id + 1, business, trans, result, msg);
	}

	public byte[] toBytes() {
		return ByteBuffer.allocate(HEAD + body.length).order(ByteOrder.LITTLE_ENDIAN).putInt(HEAD + body.length).putInt(flag)
				.putShort(cat).putShort(id).putLong(business).putLong(trans).putInt(result).put(body).array();
	}

	/** Reads one whole packet, however the stream splits it; null at the end of the stream. */
	public static ImFrame read(DataInputStream in) throws IOException {
		byte[] h = new byte[HEAD];
		try {
			in.readFully(h);
		} catch (EOFException e) {
			return null;
		}
		ByteBuffer b = ByteBuffer.wrap(h).order(ByteOrder.LITTLE_ENDIAN);
		int size = b.getInt();
		if (size < HEAD) throw new IOException("bad packet size " + size);
		int flag = b.getInt();
		short cat = b.getShort(), id = b.getShort();
		long business = b.getLong(), trans = b.getLong();
		int result = b.getInt();
		byte[] body = new byte[size - HEAD];
		in.readFully(body);
		return new ImFrame(flag, cat, id, business, trans, result, body);
	}

	@Override
	public String toString() {
		return String.format("0x%X/%d trans %d result %d (%d bytes)", cat, id, trans, result, body.length);
	}
}
