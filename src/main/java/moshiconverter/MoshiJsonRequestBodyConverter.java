/*
 * Serializes a value to JSON with the given Moshi adapter and wraps the bytes as an HTTP request
 * body.
 */
package moshiconverter;

import okio.Buffer;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

final class MoshiJsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
  private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");

  private final JsonAdapter<T> adapter;

  MoshiJsonRequestBodyConverter(JsonAdapter<T> adapter) {
    this.adapter = adapter;
  }

  @Override
  public RequestBody convert(T value) throws IOException {
    // The whole value is written into an in-memory buffer first, then drained into the body under
    // a fixed JSON UTF-8 media type.
    Buffer buffer = new Buffer();
    JsonWriter writer = JsonWriter.of(buffer);
    adapter.toJson(writer, value);
    return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
  }
}
