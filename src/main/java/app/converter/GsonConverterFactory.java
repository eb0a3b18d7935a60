/*
 * Plugs Gson into Retrofit as its body converter factory. For each Java type Retrofit asks about,
 * it gets a TypeAdapter from the held Gson instance. It wraps that adapter in a
 * RequestBodyConverter for outgoing bodies or a ResponseBodyConverter for incoming ones. Both
 * converters also receive the same Gson, so the JSON writers and readers they create follow that
 * instance's settings.
 */
package app.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonConverterFactory extends Converter.Factory {

    public static GsonConverterFactory create() {
        // The no-argument form uses a Gson with default configuration.
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        // A null Gson fails here at setup time, not later when the first body is converted.
        Objects.requireNonNull(gson, "gson == null");
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations,
                                                          Retrofit retrofit)
    {
        // The adapter is typed with a wildcard, so it is cast to TypeAdapter<Object> to fit the
        // converter's generic parameter; it was looked up for this exact type.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new RequestBodyConverter<>(gson, (TypeAdapter<Object>)adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                           Annotation[] annotations,
                                                           Retrofit retrofit)
    {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // Same lookup as for requests, so a type reads back with the adapter it was written with.
        return new ResponseBodyConverter<>(gson, (TypeAdapter<Object>)adapter);
    }
}
