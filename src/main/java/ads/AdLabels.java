/*
 * Supplies fixed label strings: an ad space identifier chosen by format code, an advertiser
 * display name and an opt-out page address.
 */
package ads;

public class AdLabels {

    public String spaceId;
    public String advertiser;

    /**
     * Formats 4 and 7 have their own identifiers; any other value, including negatives, gets the
     * default one. The public fields are not read by these methods.
     */
    public String getSpaceId(int format) {
        switch (format) {
            case 4:
                return "ydn_infeedvideo_002";
            case 7:
                return "ydn_infeedvideo_003";
            default:
                return "ydn_infeedvideo_001";
        }
    }

    public String getAdvertiserName() {
        return "Acme\u5e83\u544a";
    }

    public String getOptOutUrl() {
        return "http://btoptout.acme.example/optout/index.html";
    }
}
