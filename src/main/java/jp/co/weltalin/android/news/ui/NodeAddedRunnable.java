package jp.co.weltalin.android.news.ui;

/** A phone connected: the rows that need it become usable. */
class NodeAddedRunnable implements Runnable {
    private final SettingFragment fragment;

    NodeAddedRunnable(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adapter.notifyDataSetChanged();
    }
}
