package ads.companion;

import android.view.View;

import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.FriendlyObstructionPurpose;

/**
 * An abstract builder to generate single obstruction data.
 *
 */
public abstract class FriendlyObstructionBuilder {

  /**
   * Sets the friendly obstruction from a View.
   */
  FriendlyObstructionBuilder fromView(View view) {

    // The view is wrapped first, and the wrapper is passed on as the obstruction data. Purpose and
    // detailed reason are left for the caller to set.
    ObstructionViewData obstructionData =
        ObstructionViewData.builder()
            .setView(view)
            .build();
    // Values are snapshots taken at call time. A later attach or visibility change is not
    // reflected. A null view throws at isAttachedToWindow. Hidden is the inverse of isShown, which
    // is also false when an ancestor is not visible. getCanonicalName gives null for anonymous and
    // local classes.
    return setAttached(view.isAttachedToWindow())
        .setObstructionData(obstructionData)
        .setHidden(!view.isShown())
        .setClassName(view.getClass().getCanonicalName());
  }

  /** Sets the obstruction view. */
  public abstract FriendlyObstructionBuilder setObstructionData(ObstructionViewData obstructionData);

  /** Sets whether the view is attached to the window. */
  public abstract FriendlyObstructionBuilder setAttached(boolean isAttached);

  /** Sets the reason why the view is considered a friendly obstruction. */
  public abstract FriendlyObstructionBuilder setPurpose(FriendlyObstructionPurpose purpose);

  /** Sets the detailed reason why the view is considered a friendly obstruction. */
  public abstract FriendlyObstructionBuilder setDetailedReason(@Nullable String detailedReason);

  /** Sets whether the view is hidden in the UI. */
  public abstract FriendlyObstructionBuilder setHidden(boolean isHidden);

  /** Sets the view's class name. */
  public abstract FriendlyObstructionBuilder setClassName(String className);

  /**
   * Builds a new {@link FriendlyObstructionData}.
   */
  public abstract FriendlyObstructionData build();
}
