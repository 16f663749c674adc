/*
 * Mirrors every setting of an OkHttp builder as a public field, so code can read or change
 * settings one at a time before a client is built. The constructor copies a fresh OkHttp builder's
 * values, so the defaults are exactly the library's. The two timeout methods convert a duration
 * and check it. toBuilder copies all fields back into a new OkHttp builder, which
 * OkHttpClientWithSettings passes to its superclass. Changes made after toBuilder don't reach that
 * builder.
 */
package app.http;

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
 * Stands for okhttp3.OkHttpClient.Builder: its settings as fields (OkHttp 4 field order and names),
 * with connectTimeout(..) and writeTimeout(..). OkHttpClientWithSettings(builder) builds the client.
 */
public final class OkHttpClientBuilder {
    public Dispatcher dispatcher;
    public ConnectionPool connectionPool;
    /**
     * These lists are final and can only be added to. The constructor and toBuilder copy elements
     * across, so these list objects are never shared with an OkHttp builder.
     */
    public final List<Interceptor> interceptors = new ArrayList<>();
    public final List<Interceptor> networkInterceptors = new ArrayList<>();
    public EventListener.Factory eventListenerFactory;
    public boolean retryOnConnectionFailure;
    public Authenticator authenticator;
    public boolean followRedirects;
    public boolean followSslRedirects;
    public CookieJar cookieJar;
    public Cache cache;
    public Dns dns;
    public Proxy proxy;
    public ProxySelector proxySelector;
    public Authenticator proxyAuthenticator;
    public SocketFactory socketFactory;
    public SSLSocketFactory sslSocketFactoryOrNull;
    public X509TrustManager x509TrustManagerOrNull;
    public List<ConnectionSpec> connectionSpecs;
    public List<? extends Protocol> protocols;
    public HostnameVerifier hostnameVerifier;
    public CertificatePinner certificatePinner;
    public CertificateChainCleaner certificateChainCleaner;
    /** Call timeout (ms). */
    public int callTimeout;
    /** Connect timeout (ms). */
    public int connectTimeout;
    /** Read timeout (ms). */
    public int readTimeout;
    /** Write timeout (ms). */
    public int writeTimeout;
    /** Ping interval (ms). */
    public int pingInterval;
    /**
     * The only long setting; it is passed through unchanged.
     */
    public long minWebSocketMessageToCompress;

    /** OkHttp's default settings. */
    public OkHttpClientBuilder() {
        // A throwaway builder supplies the defaults, so they always match the OkHttp library on
        // the classpath.
        OkHttpClient.Builder defaults = new OkHttpClient.Builder();
        dispatcher = defaults.getDispatcher$okhttp();
        connectionPool = defaults.getConnectionPool$okhttp();
        // The elements are copied, so later additions here leave the defaults builder untouched.
        interceptors.addAll(defaults.getInterceptors$okhttp());
        networkInterceptors.addAll(defaults.getNetworkInterceptors$okhttp());
        eventListenerFactory = defaults.getEventListenerFactory$okhttp();
        retryOnConnectionFailure = defaults.getRetryOnConnectionFailure$okhttp();
        authenticator = defaults.getAuthenticator$okhttp();
        followRedirects = defaults.getFollowRedirects$okhttp();
        followSslRedirects = defaults.getFollowSslRedirects$okhttp();
        cookieJar = defaults.getCookieJar$okhttp();
        cache = defaults.getCache$okhttp();
        dns = defaults.getDns$okhttp();
        proxy = defaults.getProxy$okhttp();
        proxySelector = defaults.getProxySelector$okhttp();
        proxyAuthenticator = defaults.getProxyAuthenticator$okhttp();
        socketFactory = defaults.getSocketFactory$okhttp();
        sslSocketFactoryOrNull = defaults.getSslSocketFactoryOrNull$okhttp();
        x509TrustManagerOrNull = defaults.getX509TrustManagerOrNull$okhttp();
        connectionSpecs = defaults.getConnectionSpecs$okhttp();
        protocols = defaults.getProtocols$okhttp();
        hostnameVerifier = defaults.getHostnameVerifier$okhttp();
        certificatePinner = defaults.getCertificatePinner$okhttp();
        certificateChainCleaner = defaults.getCertificateChainCleaner$okhttp();
        // The timeouts are ints in milliseconds; in OkHttp, 0 means no timeout.
        callTimeout = defaults.getCallTimeout$okhttp();
        connectTimeout = defaults.getConnectTimeout$okhttp();
        readTimeout = defaults.getReadTimeout$okhttp();
        writeTimeout = defaults.getWriteTimeout$okhttp();
        pingInterval = defaults.getPingInterval$okhttp();
        minWebSocketMessageToCompress = defaults.getMinWebSocketMessageToCompress$okhttp();
    }

    public OkHttpClientBuilder connectTimeout(long timeout, TimeUnit unit) {
        // checkDuration converts the amount to milliseconds. It rejects negative values, values
        // too large for an int, and non-zero amounts that round to 0 ms. For example, 15 SECONDS
        // gives 15000.
        connectTimeout = Util.checkDuration("timeout", timeout, unit);
        return this;
    }

    public OkHttpClientBuilder writeTimeout(long timeout, TimeUnit unit) {
        // Same conversion and checks as connectTimeout; for example, 2 MINUTES gives 120000.
        writeTimeout = Util.checkDuration("timeout", timeout, unit);
        return this;
    }

    /** These settings as a real OkHttp builder. */
    public OkHttpClient.Builder toBuilder() {
        // A new builder is made on each call. Objects such as the dispatcher and connection pool
        // are passed by reference, so clients built from one settings object share those
        // instances.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.setDispatcher$okhttp(dispatcher);
        builder.setConnectionPool$okhttp(connectionPool);
        // The fresh builder's interceptor lists start empty, so adding here leaves no duplicates.
        builder.getInterceptors$okhttp().addAll(interceptors);
        builder.getNetworkInterceptors$okhttp().addAll(networkInterceptors);
        builder.setEventListenerFactory$okhttp(eventListenerFactory);
        builder.setRetryOnConnectionFailure$okhttp(retryOnConnectionFailure);
        builder.setAuthenticator$okhttp(authenticator);
        builder.setFollowRedirects$okhttp(followRedirects);
        builder.setFollowSslRedirects$okhttp(followSslRedirects);
        builder.setCookieJar$okhttp(cookieJar);
        builder.setCache$okhttp(cache);
        builder.setDns$okhttp(dns);
        builder.setProxy$okhttp(proxy);
        builder.setProxySelector$okhttp(proxySelector);
        builder.setProxyAuthenticator$okhttp(proxyAuthenticator);
        builder.setSocketFactory$okhttp(socketFactory);
        builder.setSslSocketFactoryOrNull$okhttp(sslSocketFactoryOrNull);
        builder.setX509TrustManagerOrNull$okhttp(x509TrustManagerOrNull);
        builder.setConnectionSpecs$okhttp(connectionSpecs);
        builder.setProtocols$okhttp(protocols);
        builder.setHostnameVerifier$okhttp(hostnameVerifier);
        builder.setCertificatePinner$okhttp(certificatePinner);
        builder.setCertificateChainCleaner$okhttp(certificateChainCleaner);
        builder.setCallTimeout$okhttp(callTimeout);
        // Values go in already in milliseconds and skip the checks of the public timeout methods.
        builder.setConnectTimeout$okhttp(connectTimeout);
        builder.setReadTimeout$okhttp(readTimeout);
        builder.setWriteTimeout$okhttp(writeTimeout);
        builder.setPingInterval$okhttp(pingInterval);
        builder.setMinWebSocketMessageToCompress$okhttp(minWebSocketMessageToCompress);
        return builder;
    }
}
