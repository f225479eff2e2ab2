// Part of the HTTP stand-in: a DNS server on 127.0.0.1:53 that answers A queries from the JVM's hosts file (stubs/hosts), for the
// Qiniu SDK, which resolves its upload host by asking the device's DNS server (net.dns1) itself instead of the system.
package standin.http;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;

class Dns {
	static DatagramSocket start() throws java.io.IOException {
		DatagramSocket s = new DatagramSocket(new InetSocketAddress("127.0.0.1", 53));
		Thread t = new Thread(() -> {
			byte[] buf = new byte[512];
			while (!s.isClosed()) {
				try {
					DatagramPacket q = new DatagramPacket(buf, buf.length);
					s.receive(q);
					byte[] a = answer(java.util.Arrays.copyOf(q.getData(), q.getLength()));
					s.send(new DatagramPacket(a, a.length, q.getSocketAddress()));
				} catch (Exception e) {
					// a closed socket ends the loop; a bad query gets no answer
				}
			}
		}, "standin-dns");
		t.setDaemon(true);
		t.start();
		return s;
	}

	/** The query's header and question, then a CNAME and an A record (TTL 600) for the name, or "no such name" when the hosts file has none. */
	private static byte[] answer(byte[] q) throws java.io.IOException {
		StringBuilder name = new StringBuilder();
		int i = 12;
		for (; q[i] != 0; i += q[i] + 1) name.append(name.length() > 0 ? "." : "").append(new String(q, i + 1, q[i], "US-ASCII"));
		int end = i + 5;
		byte[] ip = null;
		try {
			for (InetAddress a : InetAddress.getAllByName(name.toString())) if (a instanceof Inet4Address) ip = a.getAddress();
		} catch (java.net.UnknownHostException e) {
			// no such name
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(q, 0, 2);
		out.write(new byte[] {(byte) 0x81, (byte) (ip == null ? 0x83 : 0x80), 0, 1, 0, ip == null ? 0 : (byte) 2, 0, 0, 0, 0});
		out.write(q, 12, end - 12);
		if (ip != null) { // a CNAME to cdn.standin (the Qiniu SDK takes an answer without one for a hijack), then its A record
			int cname = out.size() + 12;
			out.write(new byte[] {(byte) 0xc0, 12, 0, 5, 0, 1, 0, 0, 2, 0x58, 0, 13, 3, 'c', 'd', 'n', 7, 's', 't', 'a', 'n', 'd', 'i', 'n', 0});
			out.write(new byte[] {(byte) (0xc0 | cname >> 8), (byte) cname, 0, 1, 0, 1, 0, 0, 2, 0x58, 0, 4});
			out.write(ip);
		}
		return out.toByteArray();
	}
}
