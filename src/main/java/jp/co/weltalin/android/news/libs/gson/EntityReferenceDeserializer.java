package jp.co.weltalin.android.news.libs.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import jp.co.weltalin.android.news.libs.tools.NewsTextUtil;

/**
 * 実体参照のデシリアライザです<br>
 * HTML/XMLで使う実体参照(&lt;など)や数値文字参照(&#12356;など)をデコードしたテキストに変換します<br>
 */
public class EntityReferenceDeserializer implements JsonDeserializer<String> {
    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Decoding runs on every string this deserializer is registered for, so text such as
        // "&lt;" reaches the model already as "<".
        return NewsTextUtil.decodeHtmlEntities(json.getAsString());
    }
}
