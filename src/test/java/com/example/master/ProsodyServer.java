package com.example.master;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import com.example.master.util.XmppTool;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The XMPP server of the chat tests: Debian's prosody on localhost:5222, with the config in
 * src/test/resources/prosody/ and a self-signed certificate made here, both under the build directory.
 * The chat accounts are the users of the campus seed, with the password LoginActivity stores.
 */
public final class ProsodyServer {
	/**
	 * Shared by every account: registration passes it to prosodyctl and login uses it.
	 */
	private static final String PASSWORD = "111111";
	/** JVM-wide mark (test classes may be loaded once per Robolectric sandbox). */
	private static final String STARTED = "campus.prosody.started";

	private ProsodyServer() {
	}

	/** A second chat client, logged in as the seed user with the settings XmppTool uses. */
	public static XMPPConnection login(String userName) throws Exception {
		// The host comes from XmppTool.OpenFireAddress, but the port is fixed at 5222, the same
		// port accepting() probes; security mode required makes the client insist on TLS, and SASL
		// is switched off.
		ConnectionConfiguration config = new ConnectionConfiguration(XmppTool.OpenFireAddress, 5222);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
		config.setSASLAuthenticationEnabled(false);
		XMPPConnection connection = new XMPPConnection(config);
		connection.connect();
		connection.login(userName, PASSWORD);
		return connection;
	}

	/** Starts prosody once per JVM unless 127.0.0.1:5222 already accepts; stopped when the JVM exits. */
	public static synchronized void ensureStarted() throws Exception {
		// Set only at the end of a full setup, so a call that failed part-way leaves it unset and
		// the next call runs everything again; synchronized keeps two threads from setting up at
		// once.
		if (System.getProperty(STARTED) != null) {
			return;
		}
		URL template = ProsodyServer.class.getResource("/prosody/prosody.cfg.lua");
		// The template's folder and two more parents give the base directory; for example, a
		// template at B/x/prosody/prosody.cfg.lua gives B/prosody.
		Path dir = Paths.get(template.toURI()).getParent().getParent().getParent().resolve("prosody");
		Files.createDirectories(dir.resolve("data"));
		Path config = dir.resolve("prosody.cfg.lua");
		try (InputStream in = template.openStream()) {
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// Rewritten on every setup so that @DIR@ always names this run's directory.
			Files.write(config, text.replace("@DIR@", dir.toString()).getBytes(StandardCharsets.UTF_8));
		}
		// The key and certificate are made only when the certificate is missing and are then kept
		// across runs.
		if (!Files.exists(dir.resolve("localhost.crt"))) {
			run(dir, "openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "3650",
					"-subj", "/CN=localhost", "-addext", "subjectAltName=DNS:localhost",
					"-keyout", dir.resolve("localhost.key").toString(), "-out", dir.resolve("localhost.crt").toString());
		}
		try (InputStream in = ProsodyServer.class.getResourceAsStream("/campus/seed.json")) {
			JSONArray users = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("users");
			for (int i = 0; i < users.length(); i++) {
				// One registration per seed user on host localhost; any nonzero exit stops setup
				// with an IllegalStateException.
				run(dir, "prosodyctl", "--config", config.toString(), "register",
						users.getJSONObject(i).getString("userName"), "localhost", PASSWORD);
			}
		}
		// If something already listens on the port, that server is used as it is, and no process
		// or shutdown hook is created.
		if (!accepting()) {
			final Process process = new ProcessBuilder("prosody", "-F", "--config", config.toString())
					.redirectErrorStream(true).redirectOutput(dir.resolve("prosody.out").toFile()).start();
			final Path pidfile = dir.resolve("prosody.pid");
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				try {
					// Sends TERM to the pid in prosody.pid when that file exists, otherwise
					// destroys the started process; any failure also falls back to destroy, and
					// the hook waits at most 5 s.
					if (Files.exists(pidfile)) {
						new ProcessBuilder("kill", "-TERM", new String(Files.readAllBytes(pidfile)).trim())
								.start().waitFor();
					} else {
						process.destroy();
					}
					process.waitFor(5, TimeUnit.SECONDS);
				} catch (Exception e) {
					process.destroy();
				}
			}));
			// Polls every 100 ms for up to 30 s; a process that has exited fails at once instead
			// of waiting out the timeout.
			long end = System.currentTimeMillis() + 30000;
			while (!accepting()) {
				if (!process.isAlive() || System.currentTimeMillis() > end) {
					throw new IllegalStateException("prosody did not start, see " + dir.resolve("prosody.out")
							+ " and " + dir.resolve("prosody.log"));
				}
				Thread.sleep(100);
			}
		}
		// The value is the directory, though only its presence is checked.
		System.setProperty(STARTED, dir.toString());
	}

	private static boolean accepting() {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress("127.0.0.1", 5222), 500);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Runs a command to completion with stdout and stderr appended to setup.log in dir, and throws
	 * when the exit code is not 0; there is no timeout.
	 */
	private static void run(Path dir, String... command) throws Exception {
		File log = dir.resolve("setup.log").toFile();
		Process process = new ProcessBuilder(command).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.appendTo(log)).start();
		if (process.waitFor() != 0) {
			throw new IllegalStateException(String.join(" ", command) + " failed, see " + log);
		}
	}
}
