package app.model;

/** Cells and headers together with their dimensions.
  */

public
class Grid {

    public
    MemberRef[] cells;

    public
    Edge[] headers;

    public
    int width;

    public
    int height;

    public
    Grid(int x, int y) {
        width = x;
        height = y;
    }
}
