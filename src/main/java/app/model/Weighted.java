package app.model;

/** Record weighted item.
  */

class Weighted {

    public
    float weight;

    public
    String label;

    public
    Weighted(float items, String format) {
        weight = items;
        label = format;
    }
}
