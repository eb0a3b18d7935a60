package ads.companion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An abstract builder to generate Friendly Obstruction information.
 */
public abstract class FriendlyObstructionsBuilder {

  /**
   * Sets the friendly obstructions from a collection of {@link ads.sdk.player.FriendlyObstruction}.
   */
  public FriendlyObstructionsBuilder buildFromObstructions(
      Collection<ads.sdk.player.FriendlyObstruction> obstructions) {
    // One entry per obstruction, in iteration order. An empty collection yields an empty list, and
    // a null collection throws.
    List<FriendlyObstructionData> obstructionBuilders =
        new ArrayList<>();
    for (ads.sdk.player.FriendlyObstruction obstruction : obstructions) {
      // View state such as attachment and visibility is read now, at build time. Purpose and
      // description come from the obstruction itself.
      FriendlyObstructionData obstructionBuilder =
          FriendlyObstructionData.builder().fromView(obstruction.getView())
              .setPurpose(obstruction.getPurpose())
              .setDetailedReason(obstruction.getDescription())
              .build();
      obstructionBuilders.add(obstructionBuilder);
    }
    return setObstructions(obstructionBuilders);
  }

  /** Sets the obstruction builder. */
  public abstract FriendlyObstructionsBuilder setObstructions(List<FriendlyObstructionData> obstructionBuilders);

  /**
   * Builds a new {@link FriendlyObstructionsData}.
   */
  public abstract FriendlyObstructionsData build();
}
