package jp.co.weltalin.android.news.v2.domain.settings

/** State of an on/off setting; NOT_SET when the setting does not apply yet (e.g. no area chosen). */
enum class State {
    ON,
    OFF,
    NOT_SET
}
