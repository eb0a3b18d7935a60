/*
 * Shows one follow-up story from the detail client and marks it read. onCreateView reads the
 * arguments, wires the adapter, list and pull-to-refresh, builds the client with this fragment as
 * its callback and starts the first load. Each refresh calls load again. onSuccess and onError
 * first end the spinners; success then fills the adapter and stores the read time, while an error
 * shows a toast. Tapping an article opens its detail screen and dims its row. onDestroyView
 * cancels the client and drops the binding, which both callbacks check so that late results are
 * ignored.
 */
package followup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import api.ApiCallback;

import app.binding.ProgressRecyclerRefreshBinding;

import followup.detail.FollowUpDetailAdapter;

import jp.co.weltalin.android.news.libs.detail.DetailBuilder;
import jp.co.weltalin.android.news.libs.followup.data.FollowUpDetailArticleData;
import jp.co.weltalin.android.news.libs.followup.data.FollowUpDetailResponseData;
import jp.co.weltalin.android.news.libs.followup.model.FollowUpDetailClient;
import jp.co.weltalin.android.news.libs.read.model.ReadFollowUpList;
import jp.co.weltalin.android.news.v2.domain.Error;

import v9.BaseFragment;

/**
 * One follow-up story: its key point, its articles and the earlier reports, loaded from the
 * follow-up detail API. Articles updated before the last access are set off by a date row. Each
 * successful load records this access; pulling down loads again.
 */
public class FollowUpFragment extends BaseFragment
        implements ApiCallback<FollowUpDetailResponseData>, FollowUpDetailAdapter.ArticleClickListener {

    /**
     * Argument keys shared by newInstance and onCreateView, so both must use the same names.
     */
    private static final String KEY_ID = "key_detail_id";
    private static final String KEY_LAST_ACCESS_TIME = "key_last_access_time";
    private static final String KEY_UPDATE_TIME = "key_update_time";

    private String followUpId;
    /**
     * Taken from the arguments and passed to saveReadTime after each successful load; loading
     * never changes it.
     */
    private long updateTime;
    private ProgressRecyclerRefreshBinding binding;
    private FollowUpDetailAdapter adapter;
    private FollowUpDetailClient client;

    /**
     * @param lastAccessTime last access in seconds (0: never read), placing the date row
     * @param updateTime story update time to store with this access (0 keeps the stored one)
     */
    public static FollowUpFragment newInstance(String id, long lastAccessTime, long updateTime) {
        FollowUpFragment fragment = new FollowUpFragment();
        Bundle args = new Bundle();
        args.putString(KEY_ID, id);
        args.putLong(KEY_LAST_ACCESS_TIME, lastAccessTime);
        args.putLong(KEY_UPDATE_TIME, updateTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        followUpId = args.getString(KEY_ID);
        updateTime = args.getLong(KEY_UPDATE_TIME);

        binding = ProgressRecyclerRefreshBinding.inflate(inflater, container, false);
        adapter = new FollowUpDetailAdapter(requireContext());
        // Set before the first load, so the adapter already has the last access time when
        // onSuccess calls setData.
        adapter.setLastReadTime(args.getLong(KEY_LAST_ACCESS_TIME));
        adapter.setArticleClickListener(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.recyclerView.setAdapter(adapter);
        binding.swipeRefreshLayout.setOnRefreshListener(this::load);

        client = new FollowUpDetailClient.Builder(requireContext()).setCallback(this).build();
        // Only the first load shows the central progress bar. Pull-to-refresh loads use the
        // refresh indicator instead, and endLoading hides both.
        binding.progressBar.setVisibility(View.VISIBLE);
        load();
        return binding.getRoot();
    }

    private void load() {
        client.fetchDetail(followUpId);
    }

    private void endLoading() {
        binding.progressBar.setVisibility(View.GONE);
        binding.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onSuccess(FollowUpDetailResponseData result) {
        // After onDestroyView the binding is null, so a result arriving late returns before
        // touching views or calling requireContext.
        if (binding == null) return;
        endLoading();
        adapter.setData(result);
        adapter.notifyDataSetChanged();
        // Recorded only on success; a failed load leaves the stored read time unchanged.
        ReadFollowUpList.saveReadTime(requireContext(), followUpId, updateTime);
    }

    @Override
    public void onError(int code) {
        if (binding == null) return;
        endLoading();
        Toast.makeText(requireContext(), Error.fromApiErrorCode(code).getTitle(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onArticleClick(View v, FollowUpDetailArticleData data) {
        DetailBuilder.create(requireActivity())
                .setDeepLinkData(data.getDeepLinkData())
                .setUrl(data.getUrl(), data.getReadId())
                .setFollowUpId(followUpId)
                .start();
        // The title dims as read ones do in the lists.
        data.setRead(true);
        // Redraws the whole list so the tapped row picks up its new read state.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Cancelling comes first; any callback still delivered then finds binding null and
        // returns.
        client.cancel();
        binding = null;
        super.onDestroyView();
    }
}
