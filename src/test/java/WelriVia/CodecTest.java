/*
 * Checks byte-level codecs by encoding and decoding known values: QUIC variable-length integers
 * and a NEW_CONNECTION_ID frame, a PUBLISH packet with user properties, a flags/name/value record,
 * and the range of a SASL code. The last test drives the callback-based SSL client against a JDK
 * TLS server over a real local socket. Truncated or out-of-range input is expected to raise
 * DecryptionException.
 */
package WelriVia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CodecTest {
    /**
     * Turns hex text into bytes, two digits per byte, so expected wire bytes can be written
     * inline.
     */
    private static byte[] hex(String s) {
        return HexFormat.of().parseHex(s);
    }

    @Test
    void newConnectionIdFrameRoundTrip() {
        QuicBuffer v = new QuicBuffer();
        // The four values fall in the 1-, 2-, 4- and 8-byte varint ranges (below 64, 16384, 2^30
        // and 2^62), which makes 15 bytes in total.
        v.writeVarLong(37);
        v.writeVarLong(15293);
        v.writeVarLong(494878333L);
        v.writeVarLong(151288809941952652L);
        assertArrayEquals(hex("257bbd9d7f3e7dc2197c5eff14e88c"), v.toByteArray()); // RFC 9000 A.1
        // The 8-byte and 4-byte encodings from above are given in swapped order, to check that
        // each read consumes exactly its own length.
        QuicBuffer r = new QuicBuffer(hex("c2197c5eff14e88c9d7f3e7d"));
        assertEquals(151288809941952652L, r.readVarLong());
        assertEquals(494878333L, r.readVarLong());

        NewConnectionIdFrame f = new NewConnectionIdFrame();
        f.seqNum = 300;
        f.retirePriorTo = 2;
        f.connectionId = hex("0102030405060708");
        f.statelessResetToken = hex("00112233445566778899aabbccddeeff");
        QuicBuffer out = new QuicBuffer();
        f.write(out);
        QuicBuffer in = new QuicBuffer(out.toByteArray());
        // write emits the frame type first (24, that is 0x18, NEW_CONNECTION_ID), and read does
        // not consume it, so the type is taken off before g.read.
        assertEquals(24, in.readVarLong());
        NewConnectionIdFrame g = new NewConnectionIdFrame();
        g.read(in);
        assertEquals(300, g.seqNum);
        assertEquals(2, g.retirePriorTo);
        assertArrayEquals(f.connectionId, g.connectionId);
        assertArrayEquals(f.statelessResetToken, g.statelessResetToken);
        // After a full read the buffer is empty, and reading past its end raises
        // DecryptionException instead of returning a value.
        assertThrows(DecryptionException.class, in::readByte);
    }

    @Test
    void publishWithUserPropertiesRoundTrip() {
        byte[] payload = "hello".getBytes(StandardCharsets.UTF_8);
        PropertyMessage m = new PropertyMessage(false, 1, true, "a/b", 7, payload);
        StringList names = new StringList(), values = new StringList();
        names.add("color");
        // A value containing a colon must come back as one value.
        values.add("red:dark");
        m.replaceUserProperties(names, values);
        m.setUseProperties(true);
        byte[] wire = m.encode();
        assertEquals(0x33, wire[0] & 255); // PUBLISH, QoS 1, RETAIN
        // The second byte is the remaining length, which equals wire.length - 2 only while it fits
        // in one byte, i.e. below 128.
        assertEquals(wire.length - 2, wire[1]);

        PropertyMessage r = new PropertyMessage(wire);
        assertEquals("a/b", r.getName());
        assertEquals(1, r.getQos());
        assertEquals(7, r.getPacketId());
        assertTrue(r.isRetained());
        StringList pn = new StringList(), pv = new StringList();
        // The properties are decoded into lists first and then set as user properties before
        // getUserProperties can return them.
        PropertyCodec.readProperties(r, pn, pv);
        r.setUserProperties(pn, pv);
        StringList un = new StringList(), uv = new StringList();
        r.getUserProperties(un, uv);
        assertEquals(names, un);
        assertEquals(values, uv);
        r.setUseProperties(true);
        // The payload comes back unchanged behind the properties.
        assertArrayEquals(payload, r.toBytes());
    }

    @Test
    void flagNameValueRoundTrip() {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // raw holds a 4-byte flags word, then the lengths of the name (4) and the value (3), then
        // their UTF-8 bytes; "vé" is 3 bytes because é takes two.
        b.writeBytes(hex("8000000100040003"));
        b.writeBytes("namevé".getBytes(StandardCharsets.UTF_8));
        byte[] raw = b.toByteArray();
        FlagNameValue r = new FlagNameValue();
        r.load(raw);
        assertEquals(0x80000001, r.getFlags());
        assertEquals("name", r.getName());
        assertEquals("vé", r.getValue());
        assertArrayEquals(raw, r.toBytes());
        assertTrue(r.toString().contains("Name: name"));
        FlagNameValue cut = new FlagNameValue();
        // Nine bytes keep the 8-byte header and one name byte; load accepts them, and the
        // shortfall shows only when getName reads.
        cut.load(java.util.Arrays.copyOf(raw, 9));
        assertThrows(DecryptionException.class, cut::getName);
    }

    @Test
    void saslCodeOutOfRangeRefused() {
        SaslCodeReader m = new SaslCodeReader();
        // 4 is accepted while 5 and -1 are refused, so the test bounds the code above at 4 and
        // excludes negatives.
        m.setField(0, 4);
        assertEquals(4, m.readSaslCode());
        m.setField(0, 5);
        assertThrows(DecryptionException.class, m::readSaslCode);
        m.setField(0, -1);
        assertThrows(DecryptionException.class, m::readSaslCode);
    }

    @Test
    void sslSocketConfigHandshakesWithAJdkServer(@TempDir Path dir) throws Exception {
        Path store = dir.resolve("k.p12");
        // keytool creates an EC key pair whose SAN matches the HostName set below, so host
        // checking can pass.
        assertEquals(0, new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keyalg", "EC", "-alias", "k", "-dname", "CN=test", "-ext", "SAN=dns:api.example.test",
                "-keystore", store.toString(), "-storepass", "secret").inheritIO().start().waitFor());
        KeyStore ks = KeyStore.getInstance(store.toFile(), "secret".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "secret".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        // The server context carries only the key manager, as the server needs no trust material
        // here.
        ctx.init(kmf.getKeyManagers(), null, null);

        List<byte[]> out = new ArrayList<>();
        ByteArrayOutputStream in = new ByteArrayOutputStream();
        boolean[] ended = { false };
        // onDataOut collects each outgoing record for the test to carry over the socket, and
        // onDataIn gathers decrypted application data.
        SslEventListener l = new SslEventListener() {
            public void onError(int code, String message) { }
            public void onDataOut(byte[] d, int o, int n) { out.add(java.util.Arrays.copyOfRange(d, o, o + n)); }
            public void onDataIn(byte[] d, int o, int n) { in.write(d, o, n); }
            public void onHandshakeStart() { }
            public void onHandshakeEnd() { ended[0] = true; }
            public void onAlpnSelected(String alpn) { }
            public void onServerCertificate(byte[] c, String a, String s, String v, boolean[] st) { }
            public void onClientCertificate(byte[] c, String a, String s, String v, boolean[] st) { }
        };
        SslSocketConfig c = new SslSocketConfig(l, null);
        // config("Name") reads a setting and config("Name=value") sets it; 2048 is the default
        // checked before changing it.
        assertEquals("2048", c.config("PreferredDHGroupBits"));
        c.config("PreferredDHGroupBits=3072");
        assertEquals("3072", c.config("PreferredDHGroupBits"));
        assertEquals("true", c.config("EnableRenegotiation"));
        c.config("HostName=api.example.test");
        c.config("ALPNExtension=h2,http/1.1");
        // The server's own certificate is given as PEM, so the client trusts it without a CA
        // chain.
        c.config("SSLCACerts=-----BEGIN CERTIFICATE-----\n"
                + Base64.getMimeEncoder().encodeToString(ks.getCertificate("k").getEncoded()) + "\n-----END CERTIFICATE-----");
        assertEquals("api.example.test", c.config("HostName"));
        // Sending before startSsl is refused with ComponentException.
        assertThrows(ComponentException.class, () -> c.send(new byte[1], 0, 1));
        // startSsl emits exactly one record through onDataOut, the ClientHello.
        c.startSsl();
        assertEquals(1, out.size());
        byte[] hello = out.get(0);
        assertEquals(0x16, hello[0]); // handshake record
        assertEquals(1, hello[5]); // ClientHello
        String text = new String(hello, StandardCharsets.ISO_8859_1);
        // The host name and an ALPN protocol must appear in the ClientHello, showing that HostName
        // and ALPNExtension took effect.
        assertTrue(text.contains("api.example.test") && text.contains("http/1.1"));

        c.send("ping".getBytes(StandardCharsets.UTF_8), 0, 4); // leaves once the handshake ends
        // Port 0 lets the system pick a free port, which the client then reads back.
        try (ServerSocket ss = ctx.getServerSocketFactory().createServerSocket(0)) {
            // The server reads exactly the four bytes "ping" and answers "pong", returning what it
            // read for the check below.
            FutureTask<String> server = new FutureTask<>(() -> {
                try (Socket s = ss.accept()) {
                    String got = new String(s.getInputStream().readNBytes(4), StandardCharsets.UTF_8);
                    s.getOutputStream().write("pong".getBytes(StandardCharsets.UTF_8));
                    return got;
                }
            });
            new Thread(server).start();
            try (Socket s = new Socket("localhost", ss.getLocalPort())) {
                // The timeout turns a stalled handshake into a failure after ten seconds instead
                // of a hang.
                s.setSoTimeout(10000);
                byte[] buf = new byte[1 << 16];
                // Each pass writes only the records not yet sent, then feeds one socket read into
                // receive, until the four decrypted bytes arrive.
                for (int sent = 0; in.size() < 4; ) {
                    for (; sent < out.size(); sent++) {
                        s.getOutputStream().write(out.get(sent));
                    }
                    int n = s.getInputStream().read(buf);
                    assertTrue(n > 0);
                    c.receive(buf, 0, n);
                }
            }
            assertEquals("ping", server.get(10, TimeUnit.SECONDS));
        }
        // onHandshakeEnd must have fired, and the queued "ping" must have reached the server.
        assertTrue(ended[0]);
        assertEquals("pong", in.toString(StandardCharsets.UTF_8));
    }
}
