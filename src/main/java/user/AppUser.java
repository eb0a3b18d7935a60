package user;

import androidx.annotation.Nullable;

/**
 * The user logged in to this app: the yid and the display alias shown on the user selection
 * screen.
 */
public class AppUser {

    @Nullable
    private final String yid;
    @Nullable
    private final String alias;

    public AppUser(@Nullable String yid, @Nullable String alias) {
        this.yid = yid;
        this.alias = alias;
    }

    @Nullable
    public String getYid() {
        return yid;
    }

    @Nullable
    public String getAlias() {
        return alias;
    }
}
