package com.tencent.wns.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The session dials only a "host:port" WNS setting; the JSON address tables the app builds from
 * built-in addresses, and malformed values, give no server.
 */
public class ServerAddressTest {

    @Test
    public void hostAndPortGiveTheServer() {
        ServerProfile p = SessionManager.parseAddress(" 127.0.0.1:9527 ");
        assertEquals("127.0.0.1", p.getServerIP());
        assertEquals(9527, p.getServerPort());
        assertEquals(ServerProfile.PROTOCOL_TCP, p.getProtocol());
    }

    @Test
    public void addressTablesAndBadValuesGiveNoServer() {
        assertNull(SessionManager.parseAddress("{\"wifi\":\"198.51.100.1:80\",\"default\":\"198.51.100.1:80\"}"));
        assertNull(SessionManager.parseAddress(null));
        assertNull(SessionManager.parseAddress(""));
        assertNull(SessionManager.parseAddress("localhost"));
        assertNull(SessionManager.parseAddress("localhost:"));
        assertNull(SessionManager.parseAddress("localhost:port"));
        assertNull(SessionManager.parseAddress("localhost:70000"));
    }
}
