/*
 * Parses an HTTP response body into a value with the given Moshi adapter, and rejects documents
 * that the adapter did not fully consume.
 */
package moshiconverter;

import okio.BufferedSource;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;

import java.io.IOException;

import okhttp3.ResponseBody;

import okio.ByteString;

import retrofit2.Converter;

final class MoshiJsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  private static final ByteString BOM = ByteString.decodeHex("EFBBBF");

  private final JsonAdapter<T> adapter;

  MoshiJsonResponseBodyConverter(JsonAdapter<T> adapter) {
    this.adapter = adapter;
  }

  @Override
  public T convert(ResponseBody value) throws IOException {
    BufferedSource source = value.source();
    try {
      // 先頭のUTF-8 BOMを読み飛ばす
      if (source.rangeEquals(0, BOM)) {
        // rangeEquals only peeks, so the bytes are consumed solely by this skip.
        source.skip(BOM.size());
      }
      JsonReader reader = JsonReader.of(source);
      T result = adapter.fromJson(reader);
      // Ensures the adapter consumed the whole document and not just a leading value.
      if (reader.peek() != JsonReader.Token.END_DOCUMENT) {
        throw new JsonDataException("JSON document was not fully consumed.");
      }
      return result;
    } finally {
      // The body is closed on every path, including parse failures.
      value.close();
    }
  }
}
