/*
 * Lets Gson read a Boolean that the JSON may carry as a boolean, string, number or null, and
 * writes it back as a plain JSON boolean or null.
 */
package jp.co.weltalin.android.news.libs.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonToken;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 真偽値に加えて数値(正の値を true)・文字列も Boolean として読み込むアダプタ
 */
public class BooleanConvertAdapter extends TypeAdapter<Boolean> {

    @Override
    public Boolean read(JsonReader reader) throws IOException {
        JsonToken token = reader.peek();
        switch (token) {
            case NULL:
                reader.nextNull(); return null;
            case BOOLEAN:
                return reader.nextBoolean();
            case STRING:
                // parseBoolean returns true only for "true" in any letter case, so "1" or "yes"
                // become false.
                return Boolean.parseBoolean(reader.nextString());
            case NUMBER:
                // Any positive number is true: 1 and 0.5 give true, while 0 and -1 give false.
                return reader.nextDouble() > 0;
            default:
                throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + token);
        }
    }

    @Override
    public void write(JsonWriter writer, Boolean value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.value(value);
    }
}
