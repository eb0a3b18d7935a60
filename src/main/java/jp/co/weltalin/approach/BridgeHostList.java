package jp.co.weltalin.approach;

import java.util.ArrayList;

/**
 * A list that starts with exactly one host entry.
 */
final class BridgeHostList extends ArrayList<String> {
    BridgeHostList() {
        add("service.example");
    }
}
