/*
 * Describes a companion ad as an abstract value type: subclasses supply the size, source,
 * clickthrough URL and type, while the ID comes from a private field. The final toString joins all
 * five values into one bracketed line.
 */
package ads.companion;

import com.google.ads.interactivemedia.v3.impl.data.as;
import com.google.ads.interactivemedia.v3.internal.vf_2;

/**
 * Attributes describing a companion ad.
 */
@vf_2(a = CompanionDataAdapter.class)
public abstract class CompanionData {
  private String companionId;

  /** Returns the companion ID. */
  public String getCompanionId() {
    return companionId;
  }

  /** Returns the companion size. */
  public abstract String getSize();

  /** Returns the companion source. */
  public abstract String getSrc();

  /** Returns the companion clickthrough url. */
  public abstract String getClickThroughUrl();

  /** Returns the type. */
  public abstract as getType();

  @Override
  public final String toString() {
    String companionId = getCompanionId();
    String size = getSize();
    String src = getSrc();
    String clickThroughUrl = getClickThroughUrl();
    // Type goes through String.valueOf so a null type prints and measures as "null".
    String valueOf = String.valueOf(getType());
    // 66 is the combined length of the fixed labels and brackets appended below (27+7+6+18+7+1);
    // String.valueOf makes each null value count as four characters, matching what append writes.
    return new StringBuilder(66
        + String.valueOf(companionId).length()
        + String.valueOf(size).length()
        + String.valueOf(src).length()
        + String.valueOf(clickThroughUrl).length()
        + valueOf.length())
        .append("CompanionData [companionId=")
        .append(companionId)
        .append(", size=")
        .append(size)
        .append(", src=")
        .append(src)
        .append(", clickThroughUrl=")
        .append(clickThroughUrl)
        .append(", type=")
        .append(valueOf)
        .append("]")
        .toString();
  }
}
