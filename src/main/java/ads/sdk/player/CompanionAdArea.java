/*
 * IMA display container subtype that adds no members of its own.
 */
package ads.sdk.player;

public interface CompanionAdArea extends com.google.ads.interactivemedia.v3.api.BaseDisplayContainer{}
