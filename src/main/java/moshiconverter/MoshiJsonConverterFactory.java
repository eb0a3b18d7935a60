/*
 * Retrofit converter factory that turns Moshi adapters into JSON request and response converters.
 * Both converter methods look up an adapter for the declared type and its JsonQualifier
 * annotations. They then wrap it according to the lenient, failOnUnknown and serializeNulls flags
 * fixed at construction, and hand it to MoshiJsonRequestBodyConverter or
 * MoshiJsonResponseBodyConverter.
 */
package moshiconverter;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonQualifier;
import com.squareup.moshi.Moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/** A {@linkplain Converter.Factory converter} which uses Moshi to read and write JSON. */
public final class MoshiJsonConverterFactory extends Converter.Factory {
  /** Create an instance using {@code moshi} for conversion. */
  public static MoshiJsonConverterFactory create(Moshi moshi) {
    // A null Moshi fails at once with a NullPointerException carrying "moshi == null"; all three
    // flags start false.
    return new MoshiJsonConverterFactory(Objects.requireNonNull(moshi, "moshi == null"),
            false, false, false);
  }

  private final Moshi moshi;
  private final boolean lenient;
  private final boolean failOnUnknown;
  private final boolean serializeNulls;

  private MoshiJsonConverterFactory(Moshi moshi, boolean lenient, boolean failOnUnknown, boolean serializeNulls) {
    this.moshi = moshi;
    this.lenient = lenient;
    this.failOnUnknown = failOnUnknown;
    this.serializeNulls = serializeNulls;
  }

  private static Set<? extends Annotation> qualifiersOf(Annotation[] annotations) {
    Set<Annotation> result = null;
    for (Annotation annotation : annotations) {
      if (annotation.annotationType().isAnnotationPresent(JsonQualifier.class)) {
        if (result == null) result = new LinkedHashSet<>();
        result.add(annotation);
      }
    }
    return result != null ? Collections.unmodifiableSet(result) : Collections.emptySet();
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(
      Type type,
      Annotation[] parameterAnnotations,
      Annotation[] methodAnnotations,
      Retrofit retrofit) {
    // Only parameter annotations select qualifiers here; methodAnnotations are not consulted.
    JsonAdapter<Object> adapter =
        moshi.adapter(type, qualifiersOf(parameterAnnotations));
    // Each wrap returns a new adapter, so the reassignment is needed for the setting to take
    // effect.
    if (lenient) {
      adapter = adapter.lenient();
    }
    if (failOnUnknown) {
      adapter = adapter.failOnUnknown();
    }
    if (serializeNulls) {
      adapter = adapter.serializeNulls();
    }
    return new MoshiJsonRequestBodyConverter<>(adapter);
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(
      Type type, Annotation[] annotations, Retrofit retrofit) {
    // Same adapter lookup and flag wrapping as requestBodyConverter, but the method's annotations
    // supply the qualifiers.
    JsonAdapter<Object> adapter = moshi.adapter(type, qualifiersOf(annotations));
    if (lenient) {
      adapter = adapter.lenient();
    }
    if (failOnUnknown) {
      adapter = adapter.failOnUnknown();
    }
    if (serializeNulls) {
      adapter = adapter.serializeNulls();
    }
    return new MoshiJsonResponseBodyConverter<>(adapter);
  }

    /** Create an instance using a default {@link Moshi} instance for conversion. */
    public static MoshiJsonConverterFactory createDefault() {
        // Builds a fresh Moshi with only its built-in adapters on each call.
        return create(new Moshi.Builder().build());
    }
}
