package jp.co.weltalin.android.news.libs.search.data;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/** The search-suggest API's answer: the words suggested for the typed text. */
public class SuggestResponseData {
    @SerializedName("suggest")
    private List<String> suggestList;

    /** The suggested words; empty when the answer held none. */
    public List<String> getSuggestList() {
        return suggestList != null ? suggestList : Collections.<String>emptyList();
    }
}
