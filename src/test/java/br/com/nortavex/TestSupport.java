package br.com.nortavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Test helpers: the stub server (stubs/server.sh) and waiting for the app's background tasks.
 */
public final class TestSupport {

	static {
		Runtime.getRuntime().addShutdownHook(new Thread(TestSupport::stopServer));
	}

	private TestSupport() {
	}

	/** Serves the feeds in stubs/feeds. */
	public static void startServer() {
		server("start");
	}

	public static void startServer(File feeds) {
		server("start", feeds.getAbsolutePath());
	}

	public static void stopServer() {
		server("stop");
	}

	private static void server(String... args) {
		try {
			String[] command = new String[args.length + 2];
			command[0] = "bash";
			command[1] = "stubs/server.sh";
			System.arraycopy(args, 0, command, 2, args.length);
			assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds, for at most 20 seconds. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("condition not reached in 20 s");
	}
}
