package app.tree;

// Marker type for the package-private constructor of SliderLabelListener.
class ReservedMarker
{
}
