/*
 * Turns footer UI events into FooterManager.Action values through a small state machine that setUp
 * starts in OPENING_COMMENT or CLOSING_ALL. Until a readiness flag is set, every event method
 * returns BEFORE_SETUP and changes nothing. The flag is set at once, or 500 ms after setUp when
 * comments are shown. Reaction events first record which reaction is visible, and resolveAction
 * then combines those flags with the state and comment visibility to pick an action and possibly
 * move state.
 */
package news.footer

import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.weltalin.android.news.v2.app.view.footer.FooterManager
import java.util.concurrent.TimeUnit
import news.ui.ext.completableIoToMain

class FooterStateManager : FooterManager {

  /**
   * FINISHED_MANAGEMENT has no way out: every event in that state resolves to NO_ACTION.
   */
  private var state: FooterManager.State = FooterManager.State.BEFORE_SETUP
  /**
   * Gates all event methods through isSetUp and stays false while the 500 ms timer is pending.
   */
  private var isCommentReady: Boolean = false
  private var isCommentShown: Boolean = false
  /**
   * Last reported visibility of each reaction; resolveAction reads them to see whether the other
   * reaction still holds the article open.
   */
  private var shouldShowUpperReaction = false
  private var shouldShowLowerReaction = false

  private val disposables = CompositeDisposable()

  override fun setUp(showComment: Boolean) {
    state = when {
      showComment -> FooterManager.State.OPENING_COMMENT
      else -> FooterManager.State.CLOSING_ALL
    }
    isCommentShown = showComment
    if (showComment) {
      // If release runs before the timer fires, the subscription is disposed and isCommentReady
      // stays false, so events keep returning BEFORE_SETUP.
      Completable.timer(500, TimeUnit.MILLISECONDS)
          .completableIoToMain()
          .subscribe { isCommentReady = true }
          .addTo(disposables)
    } else {
      isCommentReady = true
    }
  }

  override fun onHideReaction(isUpper: Boolean): FooterManager.Action {
    if (!isSetUp()) return FooterManager.Action.BEFORE_SETUP
    val event = when (isUpper) {
      true -> {
        shouldShowUpperReaction = false
        FooterManager.Event.HIDDEN_UPPER_ARTICLE_REACTION
      }
      else -> {
        shouldShowLowerReaction = false
        FooterManager.Event.HIDDEN_LOWER_ARTICLE_REACTION
      }
    }
    return resolveAction(event)
  }

  override fun onShowReaction(isUpper: Boolean): FooterManager.Action {
    if (!isSetUp()) return FooterManager.Action.BEFORE_SETUP
    val event = when (isUpper) {
      true -> {
        shouldShowUpperReaction = true
        FooterManager.Event.SHOW_UPPER_ARTICLE_REACTION
      }
      else -> {
        shouldShowLowerReaction = true
        FooterManager.Event.SHOW_LOWER_ARTICLE_REACTION
      }
    }
    return resolveAction(event)
  }

  override fun onShowFirstView(): FooterManager.Action {
    if (!isSetUp()) return FooterManager.Action.BEFORE_SETUP
    return resolveAction(FooterManager.Event.SHOW_FIRST_VIEW)
  }

  override fun release() {
    disposables.dispose()
  }

  /**
   * Checks state, not readiness, so during the 500 ms wait this is false while the event methods
   * still return BEFORE_SETUP.
   */
  override fun isBeforeSetUp(): Boolean = state == FooterManager.State.BEFORE_SETUP

  private fun isSetUp(): Boolean {
    if (!isCommentReady) return false
    return true
  }

  private fun resolveAction(event: FooterManager.Event): FooterManager.Action {
    return when (event) {
      FooterManager.Event.SHOW_FIRST_VIEW -> when (state) {
        // Example: setUp(false) then onShowFirstView gives EXPAND_ARTICLE and ends management, so
        // later calls yield NO_ACTION.
        FooterManager.State.CLOSING_ALL -> if (isCommentShown) {
          return FooterManager.Action.NO_ACTION
        } else {
          state = FooterManager.State.FINISHED_MANAGEMENT
          return FooterManager.Action.EXPAND_ARTICLE
        }
        else -> return FooterManager.Action.NO_ACTION
      }
      FooterManager.Event.SHOW_UPPER_ARTICLE_REACTION -> {
        return FooterManager.Action.NO_ACTION
      }
      FooterManager.Event.SHOW_LOWER_ARTICLE_REACTION -> when (state) {
        FooterManager.State.OPENING_ARTICLE -> {
          return FooterManager.Action.NO_ACTION
        }
        // With comments open, the lower reaction expands the article only if the upper reaction is
        // already recorded as visible.
        FooterManager.State.OPENING_COMMENT -> return when {
          !shouldShowUpperReaction -> FooterManager.Action.NO_ACTION
          else -> {
            state = FooterManager.State.OPENING_ARTICLE
            FooterManager.Action.EXPAND_ARTICLE
          }
        }
        FooterManager.State.CLOSING_ALL -> {
          state = FooterManager.State.OPENING_ARTICLE
          return FooterManager.Action.EXPAND_ARTICLE
        }
        else -> {
          return FooterManager.Action.NO_ACTION
        }
      }
      // Example: after setUp(false), showing the lower reaction moves to OPENING_ARTICLE. Hiding
      // the upper one then gives NO_ACTION while the lower flag is set, but once the lower is
      // hidden it gives CLOSE_ARTICLE and returns to CLOSING_ALL.
      FooterManager.Event.HIDDEN_UPPER_ARTICLE_REACTION -> return when (state) {
        FooterManager.State.OPENING_COMMENT -> FooterManager.Action.NO_ACTION
        FooterManager.State.OPENING_ARTICLE -> when {
          shouldShowLowerReaction -> FooterManager.Action.NO_ACTION
          isCommentShown -> {
            state = FooterManager.State.OPENING_COMMENT
            FooterManager.Action.EXPAND_COMMENT
          }
          else -> {
            state = FooterManager.State.CLOSING_ALL
            FooterManager.Action.CLOSE_ARTICLE
          }
        }
        FooterManager.State.CLOSING_ALL -> FooterManager.Action.NO_ACTION
        else -> FooterManager.Action.NO_ACTION
      }
      // Its only effect is the flag cleared in onHideReaction, which lets the next upper hide
      // close or swap the article.
      FooterManager.Event.HIDDEN_LOWER_ARTICLE_REACTION -> return FooterManager.Action.NO_ACTION
    }
  }
}
