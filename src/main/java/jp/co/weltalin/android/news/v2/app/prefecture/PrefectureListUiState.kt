package jp.co.weltalin.android.news.v2.app.prefecture

/**
 * State of the prefecture page's setting row: whether it offers the login or, for a logged-in user,
 * the location and area settings.
 */
sealed interface PrefectureListUiState {

    sealed interface SettingState : PrefectureListUiState {
        object NotLoggedIn : SettingState

        object LoggedIn : SettingState
    }
}
