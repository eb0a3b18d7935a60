/*
 * Times one HTTPS download of a small image and maps the elapsed milliseconds to a buffer size
 * through a fixed latency table. probeBufferSize builds a randomized URL, reads the whole body and
 * closes the stream and connection in every path. It returns -1 on any failure, on a reply other
 * than 200, or on an empty body. bufferSizeForLatency can also be called on its own.
 */
package melbevia.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

public final class BufferSizeProbe {
	private static void closeConnection(HttpsURLConnection connection, InputStream input) {
		if (input != null) {
			try {
				input.close();
			} catch (IOException e1){
				e1.printStackTrace();
			}
		}

		if (connection != null) {
			connection.disconnect();
		}
	}

	/**
	 * Blocks the calling thread on network I/O, and Android forbids that on the main thread.
	 */
	public static int probeBufferSize(){
		ByteArrayOutputStream outputStream = null;
		InputStream input = null;
		HttpsURLConnection connection = null;
		int bufferSize = -1;
		long responseTime = 0;
		long requestTime = 0;
		byte[] buffer = new byte[1024];

		// Timing starts before the URL is built and the connection opened, so setup time counts
		// toward the measured latency.
		requestTime = System.currentTimeMillis();

		try{
			URL url = new URL(buildProbeUrl());
			connection = (HttpsURLConnection) url.openConnection();
			// Any single connect or read wait longer than 700 ms ends in a timeout and -1, rather
			// than in a large latency value.
			connection.setConnectTimeout(700);
			connection.setReadTimeout(700);

			input = connection.getInputStream();
			if (connection.getResponseCode() != HttpsURLConnection.HTTP_OK){
				return -1;
			}

			outputStream = new ByteArrayOutputStream();
			int count = -1;
			while((count = input.read(buffer, 0, 1024)) != -1) {
				outputStream.write(buffer, 0, count);
			}
			responseTime = System.currentTimeMillis();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return -1;
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			return -1;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return -1;
		} finally {
			closeConnection(connection, input);
		}

		long ms = responseTime - requestTime;

		if (outputStream.size() <= 0) {
			return -1;
		}

		bufferSize = bufferSizeForLatency(ms);
		return bufferSize;
	}

	private static String buildProbeUrl() {
		// Eight random digits, for example r=40918273, give each probe a distinct query string.
		Random random = new SecureRandom();
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			builder.append(random.nextInt(10));
		}
		return "https://s.yimg.jp/bdv/yahoo/javascript/sample.gif?r=" + builder.toString();
	}

	/**
	 * Bounds are checked from lowest upward, and the first bound at or above the latency wins. For
	 * example, 150 ms passes 85, 100 and 120 and matches 175, giving 2048. Anything over 3800 ms
	 * gives 0, and zero or negative latency gives 8192.
	 */
	public static int bufferSizeForLatency(long latencyMillis) {
		if (latencyMillis <= 85L) {
			return 8192;
		}
		if (latencyMillis <= 100L) {
			return 4096;
		}
		if (latencyMillis <= 120L) {
			return 3072;
		}
		if (latencyMillis <= 175L) {
			return 2048;
		}
		if (latencyMillis <= 220L) {
			return 1024;
		}
		if (latencyMillis <= 230L) {
			return 1000;
		}
		if (latencyMillis <= 250L) {
			return 900;
		}
		if (latencyMillis <= 280L) {
			return 800;
		}
		if (latencyMillis <= 325L) {
			return 700;
		}
		if (latencyMillis <= 350L) {
			return 600;
		}
		if (latencyMillis <= 450L) {
			return 512;
		}
		if (latencyMillis <= 480L) {
			return 500;
		}
		if (latencyMillis <= 525L) {
			return 400;
		}
		if (latencyMillis <= 830L) {
			return 256;
		}
		if (latencyMillis <= 1700L) {
			return 128;
		}
		if (latencyMillis <= 3800L) {
			return 56;
		}
		return 0;
	}
}
