// Stands in for the speech recognition server, which can't be had here. POST SpeechService/v3/recognize takes a
// session request (JSON), then the FLAC audio in chunks, then the "terminate" and "close" commands, as the app's
// recognizer sends them. Each audio chunk is checked (stream header, frame sync, CRC-8 and CRC-16) and decoded. It
// recognizes no speech: it finds the utterance by the audio's level, with the rules in news-data.json
// "voiceRecognizer", and gives the transcript kept there for an utterance; audio without one gets an empty text.
package newsapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Handler of the streaming recognizer: one session at a time. */
public final class VoiceRecognizerApi {
    static final String PATH = "/SpeechService/v3/recognize";

    private final JsonObject conf;
    private int sessions;
    /** Sample rate of the open session; 0 while none is open. */
    private int sampleRate;
    private int maxSilenceMillis;
    private boolean headerSeen;
    private long samples;
    private long speechStart;
    private long lastSpeech;

    public VoiceRecognizerApi(JsonObject data) {
        this.conf = data.getAsJsonObject("voiceRecognizer");
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod()) || !PATH.equals(exchange.getRequestURI().getPath())) {
            NewsApiServer.reply(exchange, 404, error(404, "unknown path"));
            return;
        }
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        try {
            JsonObject answer = type.startsWith("application/octet-stream") ? audio(body)
                    : command(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            NewsApiServer.reply(exchange, 200, answer.toString());
        } catch (RuntimeException e) {
            NewsApiServer.reply(exchange, 400, error(400, String.valueOf(e.getMessage())));
        }
    }

    private JsonObject command(JsonObject request) {
        if (request.has("audioFormat")) {
            JsonObject format = request.getAsJsonObject("audioFormat");
            int rate = format.get("sampleRate").getAsInt();
            require("flac".equals(format.get("codec").getAsString()) && (rate == 8000 || rate == 16000), "audioFormat");
            require(!request.getAsJsonObject("application").get("clientId").getAsString().isEmpty(), "clientId");
            JsonObject recognizerConf = request.getAsJsonObject("recognizerConf");
            maxSilenceMillis = recognizerConf != null && recognizerConf.has("maxSilenceMillis")
                    ? recognizerConf.get("maxSilenceMillis").getAsInt() : 0;
            sampleRate = rate;
            headerSeen = false;
            samples = 0;
            speechStart = lastSpeech = -1;
            sessions++;
            JsonObject ids = new JsonObject();
            ids.addProperty("termId", "term-" + sessions);
            ids.addProperty("sessionId", "session-" + sessions);
            ids.addProperty("uttId", "utt-" + sessions + "-0");
            return ids;
        }
        require(sampleRate != 0, "no session");
        String command = request.get("command").getAsString();
        if ("close".equals(command)) {
            sampleRate = 0;
            return new JsonObject();
        }
        require("terminate".equals(command), "command");
        return response(true);
    }

    /** Checks and decodes the chunk's frames and answers what is heard so far. */
    private JsonObject audio(byte[] body) {
        require(sampleRate != 0, "no session");
        Bits in = new Bits(body);
        if (!headerSeen) {
            // Only a stream whose STREAMINFO is its single, last metadata block passes this check.
            // FLAC also allows other metadata blocks, such as SEEKTABLE or VORBIS_COMMENT, to
            // follow STREAMINFO, and such streams fail here as a malformed "stream header".
            require(in.read(32) == 0x664C6143 && in.read(1) == 1 && in.read(7) == 0 && in.read(24) == 34, "stream header");
            in.read(80);
            // Only mono audio with 16-bit samples at the session's rate is accepted. FLAC itself
            // allows up to eight channels and other sample sizes.
            require(in.read(20) == sampleRate && in.read(3) == 0 && in.read(5) == 15, "stream info");
            in.read(164);
            headerSeen = true;
        }
        require(in.pos < body.length * 8, "no frame");
        while (in.pos < body.length * 8) {
            frame(in, body);
        }
        return response(false);
    }

    private void frame(Bits in, byte[] body) {
        int start = in.pos / 8;
        require(in.read(15) == 0x7FFC, "frame sync");
        in.read(1);
        int sizeCode = in.read(4);
        int rateCode = in.read(4);
        // Each frame must also be mono and 16-bit, with the rate given by code 4 (8 kHz) or code 5
        // (16 kHz). FLAC also lets a frame defer these to STREAMINFO or use a stereo channel
        // assignment, and both of those are rejected here.
        require(rateCode == (sampleRate == 8000 ? 4 : 5) && in.read(4) == 0 && in.read(3) == 4 && in.read(1) == 0, "frame header");
        int lead = in.read(8);
        for (int mask = 0x40; (lead & mask) != 0 && (lead & 0x80) != 0; mask >>= 1) {
            in.read(8);
        }
        // Only block sizes stored after the frame number (codes 6 and 7) are read. FLAC's other
        // block-size codes, which give a fixed size with no extra bits, fail as malformed.
        require(sizeCode == 6 || sizeCode == 7, "block size");
        int size = in.read(sizeCode == 6 ? 8 : 16) + 1;
        int headerCrc = crc(body, start, in.pos / 8, 8);
        require(in.read(8) == headerCrc, "header CRC");
        require(in.read(1) == 0, "subframe");
        int kind = in.read(6);
        require(in.read(1) == 0, "wasted bits");
        int[] s = new int[size];
        if (kind == 1) {
            for (int i = 0; i < size; i++) s[i] = in.signed(16);
        } else {
            // Only verbatim and fixed-predictor subframes are decoded. FLAC's constant subframes
            // and LPC subframes fail as a malformed "subframe type".
            require(kind >= 8 && kind <= 12, "subframe type");
            int order = kind - 8;
            for (int i = 0; i < order; i++) s[i] = in.signed(16);
            // Only Rice coding with 4-bit parameters and unescaped partitions is read. FLAC's
            // 5-bit-parameter method and its escaped partitions of unencoded samples are rejected.
            require(in.read(2) == 0, "residual coding");
            int partitions = 1 << in.read(4);
            int i = order;
            for (int p = 0; p < partitions; p++) {
                int k = in.read(4);
                require(k < 15, "escaped partition");
                for (int n = (size / partitions) - (p == 0 ? order : 0); n > 0; n--, i++) {
                    int q = 0;
                    while (in.read(1) == 0) q++;
                    int u = (q << k) | in.read(k);
                    s[i] = ((u >>> 1) ^ -(u & 1)) + predict(s, i, order);
                }
            }
        }
        in.pos = (in.pos + 7) / 8 * 8;
        require(in.read(16) == crc(body, start, in.pos / 8 - 2, 16), "frame CRC");
        listen(s);
    }

    private static int predict(int[] s, int i, int order) {
        switch (order) {
            case 1: return s[i - 1];
            case 2: return 2 * s[i - 1] - s[i - 2];
            case 3: return 3 * s[i - 1] - 3 * s[i - 2] + s[i - 3];
            case 4: return 4 * s[i - 1] - 6 * s[i - 2] + 4 * s[i - 3] - s[i - 4];
            default: return 0;
        }
    }

    /** Voice activity: a frame whose RMS reaches speechLevel is speech. */
    private void listen(int[] s) {
        double sum = 0;
        for (int v : s) sum += (double) v * v;
        long now = samples + s.length;
        if (Math.sqrt(sum / s.length) >= conf.get("speechLevel").getAsDouble()) {
            if (speechStart < 0) speechStart = samples;
            lastSpeech = now;
        }
        samples = now;
    }

    /**
     * One result: the utterance ends after endSilenceMillis of quiet following speech, or when no speech came
     * within the session's maxSilenceMillis. Its text is given once it has ended (or on terminate).
     */
    private JsonObject response(boolean terminate) {
        long millis = samples * 1000 / sampleRate;
        boolean heard = speechStart >= 0;
        boolean ended = heard ? (samples - lastSpeech) * 1000 / sampleRate >= conf.get("endSilenceMillis").getAsLong()
                : maxSilenceMillis > 0 && millis >= maxSilenceMillis;
        JsonArray results = new JsonArray();
        if (heard || ended || terminate) {
            JsonArray events = new JsonArray();
            if (heard) events.add(event(speechStart, "START_POINT_DETECTION"));
            if (ended) events.add(event(heard ? lastSpeech : samples, "END_POINT_DETECTION"));
            JsonArray texts = new JsonArray();
            if (heard && (ended || terminate)) texts.add(conf.getAsJsonObject("transcript"));
            JsonObject transcript = new JsonObject();
            transcript.add("results", texts);
            JsonObject result = new JsonObject();
            result.addProperty("index", 0);
            result.addProperty("nBestSize", 1);
            result.addProperty("isFinished", ended || terminate);
            result.add("voiceActivityEvents", events);
            result.add("transcript", transcript);
            results.add(result);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("resultIndexNum", results.size());
        answer.add("results", results);
        return answer;
    }

    private JsonObject event(long sample, String type) {
        JsonObject event = new JsonObject();
        event.addProperty("time", (double) sample / sampleRate);
        event.addProperty("event", type);
        return event;
    }

    private static int crc(byte[] data, int from, int to, int width) {
        int poly = width == 8 ? 0x07 : 0x8005;
        int top = 1 << (width - 1);
        int crc = 0;
        for (int i = from; i < to; i++) {
            crc ^= (data[i] & 0xFF) << (width - 8);
            for (int b = 0; b < 8; b++) crc = (crc & top) != 0 ? (crc << 1) ^ poly : crc << 1;
        }
        return crc & ((1 << width) - 1);
    }

    private static void require(boolean ok, String what) {
        if (!ok) throw new IllegalArgumentException("malformed " + what);
    }

    private static String error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body.toString();
    }

    /** Big-endian bit reader; reading past the end fails as malformed. */
    private static final class Bits {
        private final byte[] data;
        int pos;

        Bits(byte[] data) {
            this.data = data;
        }

        int read(int width) {
            long v = 0;
            for (int i = 0; i < width; i++, pos++) {
                require(pos < data.length * 8, "length");
                v = (v << 1) | ((data[pos >> 3] >> (7 - (pos & 7))) & 1);
            }
            return (int) v;
        }

        int signed(int width) {
            return read(width) << (32 - width) >> (32 - width);
        }
    }
}
