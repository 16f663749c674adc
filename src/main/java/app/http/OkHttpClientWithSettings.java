/*
 * Builds a real OkHttp client from the settings object and also keeps each setting in a final
 * field, so callers can read the values the client was made with. The no-argument constructor uses
 * the library defaults. Fields a through C follow the settings object's field order, so a is the
 * dispatcher and C the WebSocket compression threshold.
 */
package app.http;

import java.net.Proxy;
import java.net.ProxySelector;
import java.util.List;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Authenticator;
import okhttp3.Cache;
import okhttp3.CertificatePinner;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.internal.tls.CertificateChainCleaner;

/**
 * Stands for okhttp3.OkHttpClient, with its settings readable as fields a..C: the fields of
 * OkHttpClientBuilder, the builder it is made from, in their order (their own names would clash
 * with OkHttpClient's properties).
 */
public class OkHttpClientWithSettings extends OkHttpClient {
    public final Dispatcher a;
    public final ConnectionPool b;
    public final List<Interceptor> c;
    public final List<Interceptor> d;
    public final EventListener.Factory e;
    public final boolean f;
    public final Authenticator g;
    public final boolean h;
    public final boolean i;
    public final CookieJar j;
    public final Cache k;
    public final Dns l;
    public final Proxy m;
    public final ProxySelector n;
    public final Authenticator o;
    public final SocketFactory p;
    public final SSLSocketFactory q;
    public final X509TrustManager r;
    public final List<ConnectionSpec> s;
    public final List<? extends Protocol> t;
    public final HostnameVerifier u;
    public final CertificatePinner v;
    public final CertificateChainCleaner w;
    public final int x;
    public final int y;
    public final int z;
    public final int A;
    public final int B;
    public final long C;

    /** A client with OkHttp's default settings. */
    public OkHttpClientWithSettings() {
        this(new OkHttpClientBuilder());
    }

    public OkHttpClientWithSettings(OkHttpClientBuilder builder) {
        // The superclass and the fields below both read the same settings object within this
        // constructor, so the fields match the client's inputs.
        super(builder.toBuilder());
        a = builder.dispatcher;
        b = builder.connectionPool;
        // The interceptor lists are snapshotted into read-only copies, so later changes to the
        // settings lists don't show here. Other lists, such as s and t, are kept as given.
        c = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(builder.interceptors));
        d = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(builder.networkInterceptors));
        e = builder.eventListenerFactory;
        f = builder.retryOnConnectionFailure;
        g = builder.authenticator;
        h = builder.followRedirects;
        i = builder.followSslRedirects;
        j = builder.cookieJar;
        k = builder.cache;
        l = builder.dns;
        m = builder.proxy;
        n = builder.proxySelector;
        o = builder.proxyAuthenticator;
        p = builder.socketFactory;
        q = builder.sslSocketFactoryOrNull;
        r = builder.x509TrustManagerOrNull;
        s = builder.connectionSpecs;
        t = builder.protocols;
        u = builder.hostnameVerifier;
        v = builder.certificatePinner;
        w = builder.certificateChainCleaner;
        // x through B are the call, connect, read and write timeouts and the ping interval, all in
        // milliseconds.
        x = builder.callTimeout;
        y = builder.connectTimeout;
        z = builder.readTimeout;
        A = builder.writeTimeout;
        B = builder.pingInterval;
        C = builder.minWebSocketMessageToCompress;
    }
}
