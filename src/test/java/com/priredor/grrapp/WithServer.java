/*
 * Subclasses reach the running server through the protected field server; the null check in
 * stopServer covers a start that threw.
 */
package com.priredor.grrapp;

import org.junit.After;
import org.junit.Before;

import server.AppServer;

/** Tests run against the server stand-in: started on a clean AppState before each, stopped after. */
public abstract class WithServer {

    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        TestSupport.reset();
        server = AppServer.start(TestSupport.context());
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }
}
