/*
 * Pairs a float weight with a label in a plain record with public fields.
 */
package app.model;

/** Record weighted item.
  */

class Weighted {

    public
    float weight;

    public
    String label;

    public
    Weighted(float weight, String label) {
        this.weight = weight;
        this.label = label;
    }
}
