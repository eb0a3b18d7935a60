// Stands in for the in-house logging SDK (jp.co.weltalin.android.customlog), which is not published:
// a small working replacement with only the members the app calls.
package jp.co.weltalin.android.customlog;

import java.util.ArrayList;

/**
 * Ordered list of log items, usually the link modules of one view log
 * ({@link CustomLogLinkModuleCreator#get()} results). Sent as a JSON array.
 */
public class CustomLogList<E> extends ArrayList<E> {
    public CustomLogList() {
        super();
    }
}
