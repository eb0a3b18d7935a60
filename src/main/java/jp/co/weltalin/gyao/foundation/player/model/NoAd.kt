package jp.co.weltalin.gyao.foundation.player.model

/**
 * The ad a source yields when it has none to play (e.g. an empty VAST answer through the IMA SDK).
 */
object NoAd : Ad()
