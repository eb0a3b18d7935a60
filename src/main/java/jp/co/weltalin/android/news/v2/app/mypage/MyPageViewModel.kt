package jp.co.weltalin.android.news.v2.app.mypage

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import jp.co.weltalin.android.news.v2.domain.CommentProfile
import jp.co.weltalin.android.news.v2.domain.CommentProfileService
import jp.co.weltalin.android.news.v2.domain.CommentProfileServiceImpl
import jp.co.weltalin.android.news.v2.domain.YConnect

/**
 * State shared by the my-page host and its pages: the logged-in user's comment profile. Logged out
 * there is none, and the page shows its login prompt. Loads when the observing page starts.
 */
class MyPageViewModel(
    private val profileService: CommentProfileService = CommentProfileServiceImpl(),
) : ViewModel(), DefaultLifecycleObserver {

    private val profile = MutableLiveData<CommentProfile?>()
    private val disposables = CompositeDisposable()

    val profileInfo: LiveData<CommentProfile?> = profile

    fun getProfileInfo(): CommentProfile? = profile.value

    override fun onStart(owner: LifecycleOwner) {
        refresh(false)
    }

    /** Loads the profile again; without [force] a profile already loaded is kept. */
    fun refresh(force: Boolean) {
        if (!YConnect.isLogin()) {
            disposables.clear()
            profile.value = null
            return
        }
        if (!force && profile.value != null) return
        disposables.clear()
        profileService.loadRx(true, CommentProfileService.Type.My)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            // A failed load keeps what is shown; the next start or pull loads again.
            .subscribe({ profile.value = it }, { })
            .addTo(disposables)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
