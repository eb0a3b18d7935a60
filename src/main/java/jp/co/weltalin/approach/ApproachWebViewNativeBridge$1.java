package jp.co.weltalin.approach;

import java.util.ArrayList;

/**
 * Anonymous list that starts with exactly one host entry.
 */
final class ApproachWebViewNativeBridge$1 extends ArrayList<String> {
    ApproachWebViewNativeBridge$1() {
        add("service.example");
    }
}
