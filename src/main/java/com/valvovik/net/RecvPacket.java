/*
 * Callback for reply bodies of its registered command category.
 */
package com.valvovik.net;

import com.valvovik.define.ProtocolHead;

public interface RecvPacket {
	public void PacketNode(final ProtocolHead head,byte[] data);
}
