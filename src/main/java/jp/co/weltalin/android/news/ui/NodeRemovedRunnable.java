package jp.co.weltalin.android.news.ui;

/** The phone went away: the rows that need it are greyed out. */
class NodeRemovedRunnable implements Runnable {
    private final SettingFragment fragment;

    NodeRemovedRunnable(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adapter.notifyDataSetChanged();
    }
}
