package jp.co.weltalin.android.news.app.receiver;

import java.util.ArrayList;

import jp.co.weltalin.android.news.config.GCMConfig;

/** The push types the older push receiver lets through: every type the app accepts. */
class FilteredKeyList extends ArrayList<String> {
    FilteredKeyList() {
        super(GCMConfig.allTypes);
    }
}
