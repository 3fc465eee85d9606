/*
 * Fluent wrapper around an HttpURLConnection opened through OkHttp. A request is configured first
 * (method, headers, auth, content type, optional file parts and an upload listener). The body is
 * then written with send or built from the parts in closeOutput. Finally, code or stream closes
 * the body and reads the response. Header changes belong before the output opens, because
 * getOutputStream connects, and a connected HttpURLConnection rejects new request properties. Each
 * instance wraps exactly one connection.
 */
package com.fentazo.auctions.svc;

import android.text.TextUtils;
import android.util.Base64;

import com.fentazo.auctions.util.RESTServerPrefs;
import com.squareup.mimecraft.Multipart;
import com.squareup.mimecraft.Part;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.OkUrlFactory;

public class RawHttpRequest {
	
	private static final int BUFFER_SIZE = 8192;

	public interface OutputStreamProgressListener {
		void onOutputStreamProgressUpdate(long bytesWritten);
	}

	/**
	 * Buffers writes and reports a running total of bytes written through the array write methods;
	 * single-byte writes are not counted. The total counts bytes handed to this stream, which can
	 * run ahead of what has reached the network.
	 */
	static class RequestOutputStream extends BufferedOutputStream {
		private OutputStreamProgressListener mProgressListener;
		private long bytesTransferred = 0;
	
		public RequestOutputStream(OutputStream out, int size) {
			super(out, size);
		}

		public RequestOutputStream(OutputStream outs, int size, OutputStreamProgressListener listener) {
			this(outs, size);
			this.mProgressListener = listener;
		}
	
		/**
		 * The inherited array write routes to the three-argument write below, so whole-array
		 * writes are counted too.
		 */
		@Override
		public void write(byte[] buffer) throws IOException {
			super.write(buffer);
		}

		/**
		 * The listener gets the cumulative count; for example, writes of 100 then 50 bytes report
		 * 100 and then 150.
		 */
		@Override
		public synchronized void write(byte[] buffer, int offset, int count) throws IOException {
			super.write(buffer, offset, count);
			bytesTransferred += count;
			if(mProgressListener != null) {
				mProgressListener.onOutputStreamProgressUpdate(bytesTransferred);
			}
		}
	}

	private HttpURLConnection mURLConnection;
	private OutputStream mOutputStream;
	private Multipart.Builder mMultipart;
	private OutputStreamProgressListener mOutputStreamListener;

	public RawHttpRequest(OkHttpClient client, String url) throws MalformedURLException {
		OkUrlFactory urlFactory = new OkUrlFactory(client);
		mURLConnection = urlFactory.open(new URL(url));
		mURLConnection.setConnectTimeout(60000); // 60 seconds
		mURLConnection.setReadTimeout(60000); // 60 seconds

		// Every request starts with the user agent from RESTServerPrefs; calling header later with
		// the same name replaces it.
		header("User-agent", RESTServerPrefs.getInstance().getUserAgentString());
	}

	public RawHttpRequest get() throws ProtocolException {
		mURLConnection.setRequestMethod("GET");
		return this;
	}
	
	public RawHttpRequest post() throws ProtocolException {
		mURLConnection.setRequestMethod("POST");
		return this;
	}
	
	public RawHttpRequest delete() throws ProtocolException {
		mURLConnection.setRequestMethod("DELETE");
		return this;
	}
	
	public RawHttpRequest header(String name, String value) {
		mURLConnection.setRequestProperty(name, value);
		return this;
	}
	
	public RawHttpRequest accepts(String mimeType) {
		mURLConnection.setRequestProperty("Accept", mimeType);
		return this;
	}
	
	public RawHttpRequest acceptsJson() {
		return accepts("application/json");
	}
	
	public RawHttpRequest authorization(String value){
		return header("Authorization", value);
	}
	
	/**
	 * Joins the name and password with a colon and Base64-encodes the bytes with NO_WRAP, so the
	 * header has no line breaks; for example, a and b give Basic YTpi.
	 */
	public RawHttpRequest basicAuth(String username, String password){
		String auth = username + ":" + password;
		return authorization("Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP));
	}
	
	public RawHttpRequest bearerToken(String token) {
		return authorization("Bearer " + token);
	}
	
	/**
	 * A non-empty charset is appended, so text/plain with utf-8 gives text/plain;charset=utf-8; a
	 * null or empty charset sends the type alone.
	 */
	public RawHttpRequest contentType(String mimeType, String charset) {
		if(!TextUtils.isEmpty(charset)) {
			return header("Content-Type", mimeType + ";charset=" + charset);
		} else {
			return header("Content-Type", mimeType);
		}
	}
	
	/**
	 * The form-data builder is created on the first part and then reused, so several calls add
	 * several file parts to one body, which is written only in closeOutput.
	 */
	public RawHttpRequest part(String name, File file, String mimeType) {
		if(mMultipart == null) {
			mMultipart = new Multipart.Builder();
			mMultipart.type(Multipart.Type.FORM);
		}		
		
		mMultipart.addPart(new Part.Builder()
			.contentType(mimeType)
			.contentDisposition("form-data; name=\""+name+"\"; filename=\""+file.getName()+"\"")
			.body(file)
			.contentEncoding("binary")
			.build());
		return this;		
	}

	/**
	 * The listener is attached only when openOutput creates the stream, so once a stream exists
	 * this throws IllegalStateException.
	 */
	public RawHttpRequest setUploadProgressListener(OutputStreamProgressListener listener) {
		if(mOutputStream != null) {
			throw new IllegalStateException("You must specify a listener before opening the outputs stream");
		}
		this.mOutputStreamListener = listener;
		return this;
	}

	/**
	 * Repeat calls return at once while a stream is open. Each new stream wraps the connection's
	 * output in an 8192-byte buffer, together with the listener if one was set.
	 */
	public RawHttpRequest openOutput() throws IOException {
		if(mOutputStream != null)return this;
		mURLConnection.setDoOutput(true);
		if(mOutputStreamListener != null) {
			mOutputStream = new RequestOutputStream(mURLConnection.getOutputStream(), BUFFER_SIZE, mOutputStreamListener);
		} else {
			mOutputStream = new RequestOutputStream(mURLConnection.getOutputStream(), BUFFER_SIZE);
		}
		return this;
	}
	
	/**
	 * Opens the output if needed and appends the text as bytes in the platform default charset;
	 * several sends concatenate into one body.
	 */
	public RawHttpRequest send(String content) throws IOException {
		openOutput();
		mOutputStream.write(content.getBytes());
		return this;
	}
	
	public RawHttpRequest closeOutput() throws IOException {
		// For multipart requests, the multipart headers are copied onto the connection before
		// openOutput, because they cannot be set once the stream is open. The body is then written
		// with a trailing CRLF, and the builder is cleared.
		if(mMultipart != null) {
			Multipart body = mMultipart.build();
			Map<String, String> headers = body.getHeaders();
			for(String key: headers.keySet()) {
				header(key, headers.get(key));
			}
			openOutput();
			body.writeBodyTo(mOutputStream);
			mOutputStream.write(new String("\r\n").getBytes());
			mMultipart = null;
		}
		// With no multipart part and no send, nothing was opened and there is nothing to close.
		// Otherwise, closing the stream ends the request body, and the field is reset so later
		// calls skip this.
		if(mOutputStream == null) return this;
		mOutputStream.close();
		mOutputStream = null;
		return this;		
	}
	
	/**
	 * Closes any pending body first, so it works whether or not the caller called closeOutput;
	 * repeat calls find nothing left to close.
	 */
	public int code() throws IOException {
		closeOutput();
		return mURLConnection.getResponseCode();
	}
	
	public InputStream stream() throws IOException {
		int response = code();
		// Status 400 and above read from the error stream; for example, 404 returns getErrorStream
		// while 200 returns getInputStream.
		return response < 400? mURLConnection.getInputStream() : mURLConnection.getErrorStream();
	}

}
