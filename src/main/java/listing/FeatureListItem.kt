package listing

/** One row of the feature list. */
interface FeatureListItem
