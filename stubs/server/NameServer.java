// Stand-in for the device's name server (net.dns1), which the served upload SDK asks over UDP
// instead of the JVM's resolver: it answers each address query from the JVM's own resolver, that
// is from the hosts file that make-keys.sh writes, and with no address for a name it lacks.
package server;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

final class NameServer {

    static void start(String address) throws IOException {
        DatagramSocket socket = new DatagramSocket(new InetSocketAddress(address, 53));
        Thread thread = new Thread(() -> serve(socket), "name server");
        thread.setDaemon(true);
        thread.start();
    }

    private static void serve(DatagramSocket socket) {
        byte[] query = new byte[512];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(query, query.length);
                socket.receive(packet);
                StringBuilder name = new StringBuilder();
                int at = 12;
                for (; query[at] > 0; at += query[at] + 1) {
                    name.append(name.length() == 0 ? "" : ".").append(new String(query, at + 1, query[at], StandardCharsets.US_ASCII));
                }
                byte[] ip = null;
                try {
                    ip = InetAddress.getByName(name.toString()).getAddress();
                } catch (UnknownHostException e) {
                    // a name the hosts file lacks: no such name
                }
                // header (same id, a recursive answer), the question as asked, then one address record
                ByteBuffer answer = ByteBuffer.allocate(at + 21).put(query, 0, 2).putShort((short) (ip == null ? 0x8183 : 0x8180))
                        .putShort((short) 1).putShort((short) (ip == null ? 0 : 1)).putInt(0).put(query, 12, at - 7);
                if (ip != null) {
                    answer.putShort((short) 0xC00C).putShort((short) 1).putShort((short) 1).putInt(60).putShort((short) ip.length).put(ip);
                }
                socket.send(new DatagramPacket(answer.array(), answer.position(), packet.getSocketAddress()));
            } catch (IOException e) {
                // a lost packet: the asker asks again
            }
        }
    }
}
