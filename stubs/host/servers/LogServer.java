/*
 * Stand-in for the ad SDK's log server at log.example:4529, which can't be had here. stubs/hosts
 * points log.example at 127.0.0.1, where this server takes the packets that LogSender sends.
 */
package servers;

import com.jm.co.shallwead.sdk.k.b;
import com.jm.co.shallwead.sdk.l.c;
import com.jm.co.shallwead.sdk.m.a;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class LogServer implements Closeable {
	private final ServerSocket socket;
	private final BlockingQueue<c> packets = new LinkedBlockingQueue<>();

	public LogServer() throws IOException {
		socket = new ServerSocket(4529, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(this::serve);
		thread.setDaemon(true);
		thread.start();
	}

	/** Reads one packet a connection: its value, then its entries. */
	private void serve() {
		while (!socket.isClosed()) {
			try (Socket client = socket.accept()) {
				a in = new a(client.getInputStream());
				c packet = new c();
				packet.a = in.a.readLong();
				packet.a_4 = new b<>(com.jm.co.shallwead.sdk.l.b.class);
				packet.a_4.a(in);
				packets.add(packet);
			} catch (IOException e) {
				// A closed socket ends the loop; a broken packet is dropped.
			}
		}
	}

	/** The next packet received, or null when none comes within the seconds given. */
	public c next(long seconds) throws InterruptedException {
		return packets.poll(seconds, TimeUnit.SECONDS);
	}

	public void close() throws IOException {
		socket.close();
	}
}
