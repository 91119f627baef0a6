/*
 * Wraps an Apache HttpClient and forwards configuration calls to it. Each execute overload also
 * adds a header per target and reworks the response. It looks up an MSecClient by a string built
 * from the target, sets that client's header on the request when both key and value are non-empty,
 * and runs the delegate. It then reports every response header matching the client's key and
 * rewraps the body, decompressing it when it is gzip. Overloads that take a handler run it and
 * afterwards consume whatever body is left.
 */
package com.valvivik.net.httpclient;

import com.valvivik.MSecClient;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.ConnectionReuseStrategy;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.auth.AuthSchemeRegistry;
import org.apache.http.client.AuthenticationHandler;
import org.apache.http.client.CookieStore;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.UserTokenHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.cookie.CookieSpecRegistry;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestExecutor;

public abstract class AbstractHttpClient implements HttpClient {

	/**
	 * Receives every call made on this wrapper; it is assigned only in the constructor.
	 */
	private org.apache.http.impl.client.AbstractHttpClient delegate;

	/**
	 * Number of leading body bytes peeked to detect gzip; it is also used as the mark limit, so
	 * the peek can always be rewound.
	 */
	private static int gzipMagicLength = 2;

	protected AbstractHttpClient(org.apache.http.impl.client.AbstractHttpClient delegate) {
		this.delegate = delegate;
	}

	/**
	 * Mutates and returns the same request instance, which is why the URI overloads can cast the
	 * result back to HttpUriRequest. A null or empty key or value leaves the request untouched,
	 * and setHeader replaces any existing header of that name.
	 */
	private static HttpRequest attachClientHeader(MSecClient client, HttpRequest request) {
		String headerKey = client.getHeaderKey();
		String headerValue = client.getRequestHeader();
		if (headerKey != null && !"".equals(headerKey) && headerValue != null && !"".equals(headerValue)) {
			request.setHeader(headerKey, headerValue);
		}
		return request;
	}

	/**
	 * Must run after the delegate returns. Header callbacks fire before the body is touched, and
	 * the entity is always replaced when present, so callers only ever read the rewrapped stream.
	 */
	private static HttpResponse unwrapResponse(HttpResponse response, MSecClient client) throws IOException {

		for (Header header : response.getAllHeaders()) {
			// The name comparison is case-sensitive, and duplicate headers produce one callback
			// each, in response order. A null key never matches because equals(null) is false.
			if (header.getName().equals(client.getHeaderKey())) {
				client.onResponseHeader(header.getValue());
			}
		}

		// responses without a body (e.g. HEAD or 204) have nothing to unwrap
		if (response.getEntity() == null) {
			return response;
		}

		// The original content stream is fetched once and becomes the source of the replacement
		// entity.
		InputStream content = response.getEntity().getContent();
		InputStream decompressedContent = null;

		Header contentEncoding = response.getFirstHeader("Content-Encoding");
		// Decompression is only attempted when the whole header value is gzip, ignoring case. A
		// value such as "x-gzip" or "gzip, br" leaves the body as is.
		if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
			// mark the content input stream so we can reset it after reading
			// the gzip magic bytes
			content = new BufferedInputStream(content);
			// The buffered wrapper guarantees mark and reset support, which the raw entity stream
			// may lack.
			byte[] gzipMagic = new byte[gzipMagicLength];
			content.mark(gzipMagicLength);
			// A single read can return fewer than two bytes, for example on a one-byte body, and
			// that case is treated as not gzip. For example, a body starting 0x1F 0x8B is
			// decompressed, while one starting with "{" is returned raw.
			if (content.read(gzipMagic) == gzipMagicLength && gzipMagic[0] == (byte) 0x1F
					&& gzipMagic[1] == (byte) 0x8B) {
				// the first two bytes are the GZIP magic number
				// rewind back before those bytes
				content.reset();
				// Reset happened first, so GZIPInputStream sees the magic bytes it checks itself.
				decompressedContent = new GZIPInputStream(content);
				// The header is dropped so later consumers do not decompress a second time. In the
				// else branch the header stays, even though the body is passed through undecoded.
				response.removeHeaders("Content-Encoding");
			} else {
				// reset the stream when it doesn't contain gzip data
				content.reset();
			}
		}
		if (decompressedContent == null) {
			// if we didn't explicitly decompress, just use the original
			// input stream
			decompressedContent = content;
		}
		// Length -1 marks the size as unknown, since the decompressed length cannot be known in
		// advance.
		InputStreamEntity unwrappedEntity = new InputStreamEntity(decompressedContent, -1);
		// Only the content type is carried over to the new entity; other attributes of the old
		// entity are not copied.
		unwrappedEntity.setContentType(response.getEntity().getContentType());
		response.setEntity(unwrappedEntity);
		return response;
	}

	/**
	 * Hands the response to the handler, then consumes what is left of its body so the connection
	 * is released whatever the handler read.
	 */
	private static <T> T handleAndConsume(HttpResponse response,
			ResponseHandler<? extends T> responseHandler) throws IOException {
		try {
			// The handler receives the already rewrapped response, so it reads decompressed
			// content.
			return responseHandler.handleResponse(response);
		} finally {
			// This is read again after the handler returns, so if the handler swapped the entity,
			// the new one is consumed. It also runs when the handler throws.
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				entity.consumeContent();
			}
		}
	}

	public synchronized void addRequestInterceptor(HttpRequestInterceptor interceptor) {
		delegate.addRequestInterceptor(interceptor);
	}

	public synchronized void addRequestInterceptor(HttpRequestInterceptor interceptor, int index) {
		delegate.addRequestInterceptor(interceptor, index);
	}

	public synchronized void addResponseInterceptor(HttpResponseInterceptor interceptor) {
		delegate.addResponseInterceptor(interceptor);
	}

	public synchronized void addResponseInterceptor(HttpResponseInterceptor interceptor, int index) {
		delegate.addResponseInterceptor(interceptor, index);
	}

	public synchronized void clearRequestInterceptors() {
		delegate.clearRequestInterceptors();
	}

	public synchronized void clearResponseInterceptors() {
		delegate.clearResponseInterceptors();
	}

	@Override
	public <T> T execute(HttpHost target, HttpRequest request,
			ResponseHandler<? extends T> responseHandler) throws IOException {
		// The lookup key here is the host string from HttpHost.toURI(), scheme, host and port,
		// whereas the URI overloads pass the full URL including the path. The same server can
		// therefore resolve through different strings.
		MSecClient client = MSecClient.getClient(target.toURI());
		request = attachClientHeader(client, request);
		// The order matters: the header goes on before sending, unwrapping happens before the
		// handler, and consumption happens last.
		return handleAndConsume(unwrapResponse(delegate.execute(target, request), client), responseHandler);

	}

	@Override
	public <T> T execute(HttpHost target, HttpRequest request,
			ResponseHandler<? extends T> responseHandler, HttpContext context) throws IOException {
		MSecClient client = MSecClient.getClient(target.toURI());
		request = attachClientHeader(client, request);
		return handleAndConsume(unwrapResponse(delegate.execute(target, request, context), client), responseHandler);

	}

	@Override
	public <T> T execute(HttpUriRequest request,
			ResponseHandler<? extends T> responseHandler) throws IOException {
		// toURL fails for a relative URI or an unknown scheme, so such requests throw before
		// anything is sent.
		MSecClient client = MSecClient.getClient(request.getURI().toURL().toExternalForm());
		request = (HttpUriRequest) attachClientHeader(client, request);
		return handleAndConsume(unwrapResponse(delegate.execute(request), client), responseHandler);
	}

	@Override
	public <T> T execute(HttpUriRequest request,
			ResponseHandler<? extends T> responseHandler, HttpContext context) throws IOException {
		MSecClient client = MSecClient.getClient(request.getURI().toURL().toExternalForm());
		request = (HttpUriRequest) attachClientHeader(client, request);
		return handleAndConsume(unwrapResponse(delegate.execute(request, context), client), responseHandler);
	}

	/**
	 * No consumption happens here, so the caller owns reading or releasing the rewrapped body.
	 */
	@Override
	public HttpResponse execute(HttpHost target, HttpRequest request) throws IOException {
		MSecClient client = MSecClient.getClient(target.toURI());
		request = attachClientHeader(client, request);
		return unwrapResponse(delegate.execute(target, request), client);
	}

	@Override
	public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context)
			throws IOException {
		MSecClient client = MSecClient.getClient(target.toURI());
		request = attachClientHeader(client, request);
		return unwrapResponse(delegate.execute(target, request, context), client);
	}

	@Override
	public HttpResponse execute(HttpUriRequest request) throws IOException {
		// This overload follows the same steps as the other URI overloads, except that no handler
		// is invoked and no content is consumed.
		MSecClient client = MSecClient.getClient(request.getURI().toURL().toExternalForm());
		request = (HttpUriRequest) attachClientHeader(client, request);
		return unwrapResponse(delegate.execute(request), client);
	}

	@Override
	public HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException {
		MSecClient client = MSecClient.getClient(request.getURI().toURL().toExternalForm());
		request = (HttpUriRequest) attachClientHeader(client, request);
		return unwrapResponse(delegate.execute(request, context), client);
	}

	/**
	 * The getters from here on return the delegate's own objects, so changes made through them
	 * affect the delegate directly.
	 */
	public AuthSchemeRegistry getAuthSchemes() {
		return delegate.getAuthSchemes();
	}

	public synchronized ConnectionKeepAliveStrategy getConnectionKeepAliveStrategy() {
		return delegate.getConnectionKeepAliveStrategy();
	}

	/**
	 * This is not synchronized, and it hands out the connection manager that the delegate uses for
	 * every execute above.
	 */
	@Override
	public ClientConnectionManager getConnectionManager() {
		return delegate.getConnectionManager();
	}

	public ConnectionReuseStrategy getConnectionReuseStrategy() {
		return delegate.getConnectionReuseStrategy();
	}

	public CookieSpecRegistry getCookieSpecs() {
		return delegate.getCookieSpecs();
	}

	public synchronized CookieStore getCookieStore() {
		return delegate.getCookieStore();
	}

	public synchronized CredentialsProvider getCredentialsProvider() {
		return delegate.getCredentialsProvider();
	}

	public synchronized HttpRequestRetryHandler getHttpRequestRetryHandler() {
		return delegate.getHttpRequestRetryHandler();
	}

	/**
	 * This is final, so subclasses cannot change where parameters come from; it returns the
	 * delegate's live parameter object.
	 */
	@Override
	public final synchronized HttpParams getParams() {
		return delegate.getParams();
	}

	public synchronized AuthenticationHandler getProxyAuthenticationHandler() {
		return delegate.getProxyAuthenticationHandler();
	}

	public synchronized RedirectHandler getRedirectHandler() {
		return delegate.getRedirectHandler();
	}

	public synchronized HttpRequestExecutor getRequestExecutor() {
		return delegate.getRequestExecutor();
	}

	/**
	 * Index handling, including out-of-range values, is left entirely to the delegate.
	 */
	public synchronized HttpRequestInterceptor getRequestInterceptor(int index) {
		return delegate.getRequestInterceptor(index);
	}

	public synchronized int getRequestInterceptorCount() {
		return delegate.getRequestInterceptorCount();
	}

	public synchronized HttpResponseInterceptor getResponseInterceptor(int index) {
		return delegate.getResponseInterceptor(index);
	}

	public synchronized int getResponseInterceptorCount() {
		return delegate.getResponseInterceptorCount();
	}

	public synchronized HttpRoutePlanner getRoutePlanner() {
		return delegate.getRoutePlanner();
	}

	public synchronized AuthenticationHandler getTargetAuthenticationHandler() {
		return delegate.getTargetAuthenticationHandler();
	}

	public synchronized UserTokenHandler getUserTokenHandler() {
		return delegate.getUserTokenHandler();
	}

	/**
	 * Removal goes by the given class, so every matching interceptor in the delegate is affected,
	 * not just one instance.
	 */
	public synchronized void removeRequestInterceptorByClass(
			Class<? extends HttpRequestInterceptor> clazz) {
		delegate.removeRequestInterceptorByClass(clazz);
	}

	public synchronized void removeResponseInterceptorByClass(
			Class<? extends HttpResponseInterceptor> clazz) {
		delegate.removeResponseInterceptorByClass(clazz);
	}

	/**
	 * This setter, along with setCookieSpecs, setParams and setReuseStrategy, forwards without
	 * taking this wrapper's monitor.
	 */
	public void setAuthSchemes(AuthSchemeRegistry authSchemeRegistry) {
		delegate.setAuthSchemes(authSchemeRegistry);
	}

	public void setCookieSpecs(CookieSpecRegistry cookieSpecRegistry) {
		delegate.setCookieSpecs(cookieSpecRegistry);
	}

	/**
	 * Replacing the cookie store affects later executes, because those run through the delegate
	 * that now holds the new store.
	 */
	public synchronized void setCookieStore(CookieStore cookieStore) {
		delegate.setCookieStore(cookieStore);
	}

	public synchronized void setCredentialsProvider(CredentialsProvider credentialsProvider) {
		delegate.setCredentialsProvider(credentialsProvider);
	}

	public synchronized void setHttpRequestRetryHandler(HttpRequestRetryHandler handler) {
		delegate.setHttpRequestRetryHandler(handler);
	}

	public synchronized void setKeepAliveStrategy(ConnectionKeepAliveStrategy keepAliveStrategy) {
		delegate.setKeepAliveStrategy(keepAliveStrategy);
	}

	public void setParams(HttpParams params) {
		delegate.setParams(params);
	}

	public synchronized void setProxyAuthenticationHandler(AuthenticationHandler proxyAuthHandler) {
		delegate.setProxyAuthenticationHandler(proxyAuthHandler);
	}

	public synchronized void setRedirectHandler(RedirectHandler redirectHandler) {
		delegate.setRedirectHandler(redirectHandler);
	}

	public void setReuseStrategy(ConnectionReuseStrategy reuseStrategy) {
		delegate.setReuseStrategy(reuseStrategy);
	}

	public synchronized void setRoutePlanner(HttpRoutePlanner routePlanner) {
		delegate.setRoutePlanner(routePlanner);
	}

	public synchronized void setTargetAuthenticationHandler(
			AuthenticationHandler targetAuthHandler) {
		delegate.setTargetAuthenticationHandler(targetAuthHandler);
	}

	/**
	 * Synchronized setters lock this wrapper, not the delegate, so code that calls the delegate
	 * directly is not ordered by this lock.
	 */
	public synchronized void setUserTokenHandler(UserTokenHandler userTokenHandler) {
		delegate.setUserTokenHandler(userTokenHandler);
	}

}
