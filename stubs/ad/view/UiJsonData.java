// Stands in for the video-ad SDK's UI description (ad.view.UiJsonData), the layout data an ad
// response carries for its player controls. The app's views take it only to re-apply their own
// layout and read nothing from it, so it has no members here.
package ad.view;

public class UiJsonData {
}
