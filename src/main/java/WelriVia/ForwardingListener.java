/*
 * Wraps a Client that it creates and configures at construction, and relays every event callback
 * it receives to an optional Listener. When no Listener was given, each callback does nothing. The
 * Client gets this object as its first argument, and as its second the supplied owner, or this
 * object when the owner is null. lookup passes its argument to the Client and rethrows a
 * DecryptionException wrapped in a WrappedException.
 */
package WelriVia;

public class ForwardingListener implements EventListener {
    /**
     * Created in the constructor and used by lookup; stays null until the Client constructor
     * returns.
     */
    private Client client = null;
    /**
     * May be null; every callback checks it before forwarding.
     */
    private Listener listener = null;

    public ForwardingListener() {
        this(null);
    }

    public ForwardingListener(Listener listener) {
        this(listener, null);
    }

    public ForwardingListener(Listener listener, Object owner) {
        this.listener = listener;

        try {
            client = new Client(this, owner == null ? this : owner);
            // The flag is true while the setters below run and is cleared after the try block, so
            // the settings are applied with initializing set.
            client.initializing = true;

            client.setTrialVersion(false);
            client.setTimeout(0);
            client.setProxyServer("");
            client.setProxyPort("");
            client.setProxyProtocol(0);
            client.setProxyAuthentication(0);
            client.setProxyUser("");
            client.setUseFirewall(false);
            client.setFirewallHost("");
            client.setFirewallType("us");
            client.setFirewallProtocol(0);
            // The timeout above is 0 and reconnects are capped at 60.
            client.setMaxReconnects(60);

        } catch (DecryptionException e) { }

        client.initializing = false;
    }

    public String lookup(String data) {
        try {
            // The result comes straight from the Client; a DecryptionException is rethrown wrapped
            // in WrappedException, so callers need not catch it by that type.
            return client.lookup(data);
        } catch (DecryptionException e) {
            throw new WrappedException(e);
        }
    }

    @Override
    public void onDetails(String s, String s1, String s2, String s3) {
        // Each callback follows the same null check and passes its arguments through unchanged.
        if (listener != null) {
            listener.onDetails(s, s1, s2, s3);
        }
    }

    @Override
    public void onStatusCode(int i) {
        if (listener != null) {
            listener.onStatusCode(i);
        }
    }

    @Override
    public void onStatus(int i, String s) {
        if (listener != null) {
            listener.onStatus(i, s);
        }
    }

    @Override
    public void onHeader(String s, String s1) {
        if (listener != null) {
            listener.onHeader(s, s1);
        }
    }

    @Override
    public void onLog(int i, String s, String s1) {
        if (listener != null) {
            listener.onLog(i, s, s1);
        }
    }

    @Override
    public void onProperty(String s, String s1) {
        if (listener != null) {
            listener.onProperty(s, s1);
        }
    }

    @Override
    public void onCookie(String s, String s1, String s2, long l, String s3, String s4,
                    String s5, String s6, String s7, boolean flag, boolean flag1) {
        if (listener != null) {
            listener.onCookie(s, s1, s2, l, s3, s4, s5, s6, s7, flag, flag1);
        }
    }

    @Override
    public void onAttribute(String s, String s1) {
        if (listener != null) {
            listener.onAttribute(s, s1);
        }
    }

    @Override
    public void onProgress(int i, long l, long l1, int i1) {
        if (listener != null) {
            listener.onProgress(i, l, l1, i1);
        }
    }

    @Override
    public void onCertificate(byte[] bytes, String s, String s1, String s2, boolean[] flags) {
        if (listener != null) {
            // The byte and boolean arrays are passed as the same array objects, so changes the
            // Listener makes to them are visible to the caller.
            listener.onCertificate(bytes, s, s1, s2, flags);
        }
    }

    @Override
    public void onText(String s) {
        if (listener != null) {
            listener.onText(s);
        }
    }

    @Override
    public void onComplete(int i) {
        if (listener != null) {
            listener.onComplete(i);
        }
    }

    @Override
    public void onTransfer(int i, long l, int i1, byte[] bytes) {
        if (listener != null) {
            listener.onTransfer(i, l, i1, bytes);
        }
    }

}
