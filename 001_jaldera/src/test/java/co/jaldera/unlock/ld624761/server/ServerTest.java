package co.jaldera.unlock.ld624761.server;

import co.jaldera.unlock.ld624761.AppTest;

import java.io.File;

import org.junit.After;
import org.junit.Before;

import stubs.server.LockServer;

/** Tests that talk to the stand-in server, serving stubs/server. */
public abstract class ServerTest extends AppTest {

	@Before
	public void startServer() throws Exception {
		LockServer.start(80, new File("../stubs/server"));
	}

	@After
	public void stopServer() {
		LockServer.stop();
	}
}
