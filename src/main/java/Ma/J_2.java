package Ma;

import java.net.Proxy;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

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
import okhttp3.internal.Util;
import okhttp3.internal.tls.CertificateChainCleaner;

/**
 * Stands for okhttp3.OkHttpClient.Builder: its settings as fields a..C (OkHttp 4 field order),
 * a(..) = connectTimeout, b(..) = writeTimeout. K_2(builder) builds the client.
 */
public final class J_2 {
    public Dispatcher a;
    public ConnectionPool b;
    public final List<Interceptor> c = new ArrayList<>();
    public final List<Interceptor> d = new ArrayList<>();
    public EventListener.Factory e;
    public boolean f;
    public Authenticator g;
    public boolean h;
    public boolean i;
    public CookieJar j;
    public Cache k;
    public Dns l;
    public Proxy m;
    public ProxySelector n;
    public Authenticator o;
    public SocketFactory p;
    public SSLSocketFactory q;
    public X509TrustManager r;
    public List<ConnectionSpec> s;
    public List<? extends Protocol> t;
    public HostnameVerifier u;
    public CertificatePinner v;
    public CertificateChainCleaner w;
    /** Call timeout (ms). */
    public int x;
    /** Connect timeout (ms). */
    public int y;
    /** Read timeout (ms). */
    public int z;
    /** Write timeout (ms). */
    public int A;
    /** Ping interval (ms). */
    public int B;
    public long C;

    /** OkHttp's default settings. */
    public J_2() {
        OkHttpClient.Builder defaults = new OkHttpClient.Builder();
        a = defaults.getDispatcher$okhttp();
        b = defaults.getConnectionPool$okhttp();
        c.addAll(defaults.getInterceptors$okhttp());
        d.addAll(defaults.getNetworkInterceptors$okhttp());
        e = defaults.getEventListenerFactory$okhttp();
        f = defaults.getRetryOnConnectionFailure$okhttp();
        g = defaults.getAuthenticator$okhttp();
        h = defaults.getFollowRedirects$okhttp();
        i = defaults.getFollowSslRedirects$okhttp();
        j = defaults.getCookieJar$okhttp();
        k = defaults.getCache$okhttp();
        l = defaults.getDns$okhttp();
        m = defaults.getProxy$okhttp();
        n = defaults.getProxySelector$okhttp();
        o = defaults.getProxyAuthenticator$okhttp();
        p = defaults.getSocketFactory$okhttp();
        q = defaults.getSslSocketFactoryOrNull$okhttp();
        r = defaults.getX509TrustManagerOrNull$okhttp();
        s = defaults.getConnectionSpecs$okhttp();
        t = defaults.getProtocols$okhttp();
        u = defaults.getHostnameVerifier$okhttp();
        v = defaults.getCertificatePinner$okhttp();
        w = defaults.getCertificateChainCleaner$okhttp();
        x = defaults.getCallTimeout$okhttp();
        y = defaults.getConnectTimeout$okhttp();
        z = defaults.getReadTimeout$okhttp();
        A = defaults.getWriteTimeout$okhttp();
        B = defaults.getPingInterval$okhttp();
        C = defaults.getMinWebSocketMessageToCompress$okhttp();
    }

    /** connectTimeout(timeout, unit). */
    public J_2 a(long timeout, TimeUnit unit) {
        y = Util.checkDuration("timeout", timeout, unit);
        return this;
    }

    /** writeTimeout(timeout, unit). */
    public J_2 b(long timeout, TimeUnit unit) {
        A = Util.checkDuration("timeout", timeout, unit);
        return this;
    }

    /** These settings as a real OkHttp builder. */
    public OkHttpClient.Builder toBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.setDispatcher$okhttp(a);
        builder.setConnectionPool$okhttp(b);
        builder.getInterceptors$okhttp().addAll(c);
        builder.getNetworkInterceptors$okhttp().addAll(d);
        builder.setEventListenerFactory$okhttp(e);
        builder.setRetryOnConnectionFailure$okhttp(f);
        builder.setAuthenticator$okhttp(g);
        builder.setFollowRedirects$okhttp(h);
        builder.setFollowSslRedirects$okhttp(i);
        builder.setCookieJar$okhttp(j);
        builder.setCache$okhttp(k);
        builder.setDns$okhttp(l);
        builder.setProxy$okhttp(m);
        builder.setProxySelector$okhttp(n);
        builder.setProxyAuthenticator$okhttp(o);
        builder.setSocketFactory$okhttp(p);
        builder.setSslSocketFactoryOrNull$okhttp(q);
        builder.setX509TrustManagerOrNull$okhttp(r);
        builder.setConnectionSpecs$okhttp(s);
        builder.setProtocols$okhttp(t);
        builder.setHostnameVerifier$okhttp(u);
        builder.setCertificatePinner$okhttp(v);
        builder.setCertificateChainCleaner$okhttp(w);
        builder.setCallTimeout$okhttp(x);
        builder.setConnectTimeout$okhttp(y);
        builder.setReadTimeout$okhttp(z);
        builder.setWriteTimeout$okhttp(A);
        builder.setPingInterval$okhttp(B);
        builder.setMinWebSocketMessageToCompress$okhttp(C);
        return builder;
    }
}
