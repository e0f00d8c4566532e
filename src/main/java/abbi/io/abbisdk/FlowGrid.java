/*
 * Lays out a graph of capture steps, keyed by id and linked by a next id and "yes"/"no" branches,
 * on a grid of cells for drawing as a flow chart. The constructor runs the steps in a fixed order.
 * First, placeSubtree gives each reachable step a column and row in idGrid and positions. Next,
 * sortAndPlace shifts nodes right where a node sits under one that does not link to it, then
 * idGrid is dropped and every row moves down one. Node cells are built from the positions, empty
 * slots become blank connector cells, and layoutSubtree turns the blanks on each link's path into
 * line pieces. After construction the public methods only read cells or change the selected,
 * dimmed, active and state flags of node cells.
 */
package abbi.io.abbisdk;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class FlowGrid {
    /**
     * Occupancy grid indexed [column][row] holding step ids, steps.size() wide and high; it is
     * used only while placing and is set to null before cells are built, so every helper that
     * checks it for null does nothing afterwards.
     */
    public Integer[][] idGrid;
    /**
     * Step id to grid point; pushDown and the constructor's row shift mutate these Point objects
     * in place, while moveNode replaces them with copies.
     */
    public HashMap<Integer, Point> positions = new HashMap<>();
    /**
     * Indexed [column][row] like idGrid; once the numbering loop has run, every slot holds either
     * a NodeCell or a ConnectorCell.
     */
    public FlowCell[][] cells;
    public int rows;
    public int columns;
    public int nodeCount;
    /**
     * Step ids already handled by layoutSubtree, so each step's connectors are drawn at most once
     * and a cycle of links ends.
     */
    private final HashSet<Integer> laidOut = new HashSet<>();

    /**
     * The root is placed at column 0, row 0 before the shift, and only steps reachable from
     * rootStepId get a position and a cell; origX and scalingX go to each NodeCell unchanged. Any
     * exception is logged and construction stops with the fields set so far.
     */
    public FlowGrid(HashMap<Integer, CaptureStep> steps, Integer rootStepId, int origX, boolean scalingX)
    {
            try
            {
                int n = steps.size();
                this.nodeCount = n;
                idGrid = new Integer[n][n];

                // placeSubtree must run before sortAndPlace, which reads the idGrid slots it
                // fills.
                placeSubtree(steps, rootStepId, 0, 0);
                sortAndPlace(steps);

                // From here on the idGrid-based helpers are inert, including any moveNode reached
                // later.
                idGrid = null;

                int maxx = -1;
                int cols = 0;
                int rows = 0;
                for (Integer id : positions.keySet())
                {
                    Point pos = positions.get(id);

                    if (pos == null) continue;

                    int row = pos.y;
                    // Moving every node down one row keeps row 0 free, so the cells that
                    // drawConnector and layoutSubtree write at y - 1 above a node exist; the root
                    // ends at (0, 1), which the NodeCell constructor below tests for.
                    row++;
                    pos.y = row;

                    if (pos.x > cols)
                        cols = pos.x;

                    if (pos.y > rows)
                        rows = pos.y;

                    CaptureStep step = steps.get(id);

                    // maxx ends as the rightmost column holding a step whose getType() is 5, or -1
                    // if there is none.
                    if (step != null && step.getType() == 5 && pos.x > maxx)
                        maxx = pos.x;
                }

                this.columns = cols;
                if (maxx == cols) this.columns = cols + 1;
                // Example: nodes reaching column 2 give 3 columns, or 4 when a type-5 step sits in
                // column 2.
                this.columns++;
                // Rows count from 0, so the total includes the empty top row made by the shift.
                this.rows = rows + 1;

                cells = new FlowCell[columns][this.rows];

                for (Integer id : positions.keySet()) {
                    CaptureStep step = steps.get(id);
                    Point pos = positions.get(id);
                    if (step == null || pos == null) continue;

                    PromotionResolver.PromotionInfo dInfo = null;
                    if (step.getType() == 7) {
                        dInfo = step.getPromotionInfo();
                    }

                    // The label is the promotion name when a type-7 step has promotion info,
                    // otherwise the step's own message; a null message becomes "".
                    String message = "";
                    if (dInfo == null) {
                        message = step.getMessage();
                    } else {
                        message = dInfo.getName();
                    }

                    if (message == null)
                        message = "";

                    // The third argument is true only at the root's shifted position (0, 1).
                    NodeCell cell = new NodeCell(step.getType(), message, pos.x == 0 && pos.y == 1, step.getIcon(), pos, step.getId(), origX, step.getStatus(), dInfo != null ? dInfo.getType() : null, scalingX, step.getProperties());

                    cells[pos.x][pos.y] = cell;
                }

                int counter = 1;

                // Number the nodes row by row and fill the empty slots with blank cells
                for (int i = 0; i < this.rows; i++)
                {
                    for (int j = 0; j < columns; j++)
                    {
                        if (cells[j][i] != null)
                        {
                            // At this point each non-null slot was filled with a NodeCell above,
                            // so the cast holds.
                            NodeCell node = (NodeCell) cells[j][i];
                            node.setNumber(counter);
                            counter++;
                        }
                        else
                            cells[j][i] = new ConnectorCell("blank");
                    }
                }

                // Runs last because it replaces blank cells and calls setType on cells, which
                // needs every slot filled.
                layoutSubtree(steps, rootStepId);
        }
        catch (Exception e)
        {
            Logger.log(e.getMessage());
        }
    }
  /**
   * Flat row-major index; with 4 columns, (1, 2) maps to 1 + 2 * 4 = 9, within the range
   * cellCount() gives.
   */
  private int toIndex(int x, int y) {
    return x + (y * this.columns);
  }

    // Returns the first column from x on whose rows startY..maxDepth are free, or -1
    private int findFreeRow(int x, int startY, int maxDepth, HashMap<Integer, CaptureStep> steps)
    {
        try
        {
            // Columns are tried left to right up to nodeCount, the width of idGrid; rows
            // startY..maxDepth are read from idGrid as well.
            for (int i = x; i < nodeCount; i++)
            {
                boolean valid = true;
                for (int j = startY; j <= maxDepth; j++)
                {
                    if (idGrid != null && idGrid[i][j] != null)
                    {
                        valid = false;
                        break;
                    }

                    // Only in the first candidate column, a step in the column to its left on the
                    // same row whose branch map lacks a "yes" link rules the column out; a step
                    // with no branch map does not.
                    if (i == x && x > 0 && idGrid != null && idGrid[i -1][j] != null)
                    {
                        CaptureStep asStep = steps.get(idGrid[i -1][j]);
                        if (asStep != null)
                        {
                            HashMap<String, Integer> dLinks = asStep.getBranches();
                            if (dLinks != null && dLinks.get("yes") == null)
                            {
                                valid = false;
                                break;
                            }
                        }
                    }
                }

                if (valid)
                    return i;
            }

            return -1;
        }
        catch (Exception e)
        {
            Logger.log(e.getMessage());
            return -1;
        }
    }

    // Follows the next / "no" links from stepId and returns startY plus the number of unplaced steps
    private int countDepth(HashMap<Integer, CaptureStep> steps, Integer stepId, int startY)
    {
        // A null start returns 0, not startY.
        if (stepId == null) return 0;

        int depth = 0;

        try {
            CaptureStep step = steps.get(stepId);

            while (step != null) {
                // Example: from an unplaced step followed by two more unplaced steps and then a
                // placed one, with startY 2, the placed step is not counted, depth ends at 3 and
                // the result is 5.
                depth++;

                if (positions != null && positions.containsKey(step.getId())) {
                    // Looped back to somewhere
                    depth--;
                    break;
                }

                // The next link wins over the "no" branch and "yes" branches are never followed,
                // matching the straight-down column that placeSubtree uses.
                if (step.getNextId() != null) {
                    step = steps.get(step.getNextId());
                } else {
                    HashMap<String, Integer> dLinks = step.getBranches();
                    if (dLinks != null && dLinks.get("no") != null)
                        step = steps.get(dLinks.get("no"));
                    else
                        step = null;
                }
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }

        return startY + depth;
    }

    /**
     * Draws only when pos2 is strictly left of pos1. Example: pos1 (3, 5) and pos2 (1, 4) make row
     * 3 "left" at column 1, "horizontal" at column 2 and "right" at column 3; it calls setType on
     * existing cells, so the slots must already be filled.
     */
    private void drawConnector(Point pos1, Point pos2) {
        try {
            if (cells != null && pos2 != null && pos1 != null && pos2.x < pos1.x) {
                // Mark the row above pos2 as a connector running from pos2's column to pos1's column
                cells[pos2.x][pos2.y - 1].setType("left");

                for (int i = pos2.x + 1; i < pos1.x; i++)
                    cells[i][pos2.y - 1].setType("horizontal");

                cells[pos1.x][pos2.y - 1].setType("right");
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    /**
     * Stores a copy of point2 and leaves point1 untouched, so callers still holding point1 keep
     * the old coordinates.
     */
    private void moveNode(Point point1, Point point2, Integer stepId) {
        if (idGrid == null || positions == null) return;

        idGrid[point1.x][point1.y] = null;
        idGrid[point2.x][point2.y] = stepId;
        positions.put(stepId, new Point(point2));
    }

    /**
     * Only the next id and the "no" branch count; a "yes" branch does not, so a step links to what
     * placeSubtree puts straight below it.
     */
    private boolean isLinkedTo(Integer target, CaptureStep step) {
        if (step == null) return false;
        Integer child = step.getNextId();
        if (child != null && child.equals(target))
            return true;

        Map<String, Integer> childs = step.getBranches();
        if (childs != null && childs.get("no") != null && childs.get("no").equals(target))
            return true;

        return false;
    }

    // Recursively fills the cells with the connector lines between a step and its successors
    private void layoutSubtree(HashMap<Integer, CaptureStep> steps, Integer stepId) {
        try {
            // laidOut.add returns false for an id seen before, which stops repeat visits.
            if (positions == null || stepId == null || !laidOut.add(stepId)) return;

            CaptureStep step = steps.get(stepId);
            Point point = positions.get(stepId);
            if (step == null || point == null) return;

            Integer yesStep = null;
            HashMap<String, Integer> noStep = step.getBranches();
            boolean foundYes = false;

            // The straight-down successor is the next id, or the "no" branch when there is no next
            // id.
            if (step.getNextId() != null) {
                yesStep = step.getNextId();
            } else if (noStep != null && noStep.get("no") != null) {
                yesStep = noStep.get("no");
            }

            Point yesPos = null;

            if (yesStep != null) {
                yesPos = positions.get(yesStep);

                // Vertical pieces go in this column only when the successor is in this column or
                // to its left and at least two rows lower.
                if (cells != null && yesPos != null && point.x >= yesPos.x) {
                    if (yesPos.y - point.y > 1) {
                        for (int i = point.y + 1; i < yesPos.y; i++)
                            cells[point.x][i] = new ConnectorCell("vertical");
                    }
                }

                // A step already laid out returns at once, so a cycle through next and "no" links
                // ends there.
                layoutSubtree(steps, yesStep);
                // drawConnector runs after the recursion and draws only when the successor lies
                // left of this step.
                drawConnector(point, yesPos);
            }

            if (noStep != null) {
                Point noPos = null;

                if (noStep.get("yes") != null) {
                    noPos = positions.get(noStep.get("yes"));

                    // A "yes" target to the right gets a corner piece just above it, this step's
                    // row is filled with horizontal pieces up to that column, and noPos then
                    // points at the corner.
                    if (noPos != null && noPos.x > point.x) {
                        if (cells != null) {
                            cells[noPos.x][noPos.y - 1] = new ConnectorCell("horizontal_vertical");
                            noPos = new Point(noPos.x, noPos.y - 1);

                            // Draw horizontal
                            for (int i = point.x + 1; i < noPos.x; i++)
                                cells[i][point.y] = new ConnectorCell("horizontal");
                        }

                        foundYes = true;
                    }
                    layoutSubtree(steps, noStep.get("yes"));
                }

                // Otherwise (no "yes" entry, a target not placed, or one in this column or to its
                // left) the cell right of this step becomes the corner.
                if (!foundYes) {
                    if (cells != null) {
                        cells[point.x + 1][point.y] = new ConnectorCell("horizontal_vertical");
                        noPos = new Point(point.x + 1, point.y);
                    }
                }

                // With the corner directly above the target, as in the right-hand case, the loop
                // below is empty; for a target to the left, the line runs down the corner's column
                // and drawConnector draws the run back to the target's column.
                if (cells != null && noPos != null && positions.get(noStep.get("yes")) != null) {
                    // Connect vertical lines
                    for (int i = noPos.y + 1; i < positions.get(noStep.get("yes")).y; i++)
                        cells[noPos.x][i] = new ConnectorCell("vertical");

                    drawConnector(noPos, positions.get(noStep.get("yes")));
                }
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    private void sortAndPlace(HashMap<Integer, CaptureStep> steps) {
        try {
            if (positions == null) {
                return;
            }

            // The list holds the same Point objects as positions, so sorting it leaves the map
            // unchanged.
            List<Point> arr = new ArrayList<>(positions.values());

            // Ordered by row, then column: rows are handled from the top and each row from left to
            // right.
            Collections.sort(arr, new Comparator<Point>() {
                @Override
                public int compare(Point o1, Point o2) {
                    if (o1 == null || o2 == null) return 0;

                    if (o1.y > o2.y) return 1;
                    if (o1.y < o2.y) return -1;

                    if (o1.x > o2.x) return 1;
                    if (o1.x < o2.x) return -1;

                    return 0;
                }
            });

            for (Point point : arr) {
                // This runs before the row shift, so it skips column 0 and the root's row and the
                // row below it; a point here keeps its old coordinates even after moveNode has
                // moved its node.
                if (point.x > 0 && point.y > 1)
                    placeNode(steps, point);
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    private void placeNode(HashMap<Integer, CaptureStep> steps, Point point) {
        // Acts only when both this slot and the slot directly above it hold a step.
        if (idGrid == null || positions == null || idGrid[point.x][point.y] == null || idGrid[point.x][point.y - 1] == null)
            return;

        Integer topThis = idGrid[point.x][point.y - 1];
        Point posLeft = positions.get(topThis);

        if (posLeft == null) return;

        CaptureStep stepLeft = steps.get(topThis);

        // Example: step A at (1, 2) above step B at (1, 3) where neither A's next id nor its "no"
        // branch is B; A moves to (2, 2).
        if (!isLinkedTo(idGrid[point.x][point.y], stepLeft))
        {
            // The node above does NOT link to this node
            // Shift the node above one column to the right

            Point newPos = new Point(posLeft.x + 1, posLeft.y);

            // The target slot is first run through placeNode against its own upper neighbour, then
            // vacate shifts its occupant one column right to free it.
            placeNode(steps, newPos);
            vacate(newPos);
            moveNode(posLeft, newPos, topThis);

            // Shift the nodes above that link to the moved node as well
            alignAfter(steps, posLeft, topThis);
        }
    }

    /**
     * Shifts the occupant of pos and each occupied slot directly to its right one column right,
     * rightmost first so no id is overwritten. Example: with (2, 2) and (3, 2) occupied and (4, 2)
     * empty, (3, 2) moves to (4, 2), then (2, 2) to (3, 2).
     */
    private void vacate(Point pos) {
        if (idGrid == null || positions == null || idGrid[pos.x][pos.y] == null) return;
        Integer occupant = idGrid[pos.x][pos.y];
        Point next = new Point(pos.x + 1, pos.y);
        vacate(next);
        moveNode(pos, next, occupant);
    }

    private void alignAfter(HashMap<Integer, CaptureStep> steps, Point pos, Integer stepId)
    {
        // The slot read is pos.y - 1, the row above pos; at row 0 the walk stops.
        if (idGrid == null || positions == null || pos.y <= 0 || idGrid[pos.x][pos.y - 1] == null) return;

        Integer below = idGrid[pos.x][pos.y - 1];
        CaptureStep stepBelow = steps.get(below);

        if (stepBelow != null && isLinkedTo(stepId, stepBelow)) {
            // The node above links to the moved node, so it moves by one X as well

            Point posBelow = positions.get(below);

            if (posBelow != null) {
                Point newPos = new Point(posBelow.x + 1, posBelow.y);

                // The linked step moves one column right without a vacate call first.
                moveNode(posBelow, newPos, below);

                // posBelow keeps its old coordinates, so the next check is the row above where
                // this step was, climbing a chain of next or "no" links.
                alignAfter(steps, posBelow, below);
            }
        }
    }

    // Moves an already placed step and its successors down to the given row
    private void pushDown(HashMap<Integer, CaptureStep> steps, Integer stepId, int atY) {
        if (stepId == null) return;

        try {
            CaptureStep step = steps.get(stepId);
            if (step == null || positions == null || positions.get(step.getId()) == null) return;

            Point point = positions.get(step.getId());

            if (idGrid != null) {
                // A step is only ever moved down; when it already sits at or below atY it stays,
                // but its successors are still visited.
                if (atY > point.y)
                {
                    // The point is changed in place, so positions sees the new row. The new slot
                    // is set to stepId, so the moved step stays in idGrid.
                    idGrid[point.x][point.y] = null;
                    point.y = atY;
                    idGrid[point.x][atY] = step.getId();
                }
            }

            HashMap<String, Integer> dLinks = step.getBranches();

            // Successors go to at least atY + 1; a branch step's "no" and "yes" targets both get
            // atY + 1, each in its own column.
            if (step.getNextId() != null) {
                pushDown(steps, step.getNextId(), atY + 1);
            } else if (dLinks != null) {
                if (dLinks.get("no") != null) {
                    pushDown(steps, dLinks.get("no"), atY + 1);
                }
                if (dLinks.get("yes") != null) {
                    pushDown(steps, dLinks.get("yes"), atY + 1);
                }
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    // Recursively assigns grid positions: next / "no" steps go straight down, "yes" steps go to the first free column on the right
    private void placeSubtree(HashMap<Integer, CaptureStep> steps, Integer stepId, int origX, int origY) {
        if (stepId == null) return;

        try {
            CaptureStep step = steps.get(stepId);

            if (step == null) return;

            // A step reached a second time keeps its column and moves only if origY is lower than
            // its current row.
            if (positions != null && positions.get(step.getId()) != null) {
                // This node is already mapped elsewhere -> push it down
                pushDown(steps, stepId, origY);
            } else {
                if (idGrid != null)
                    idGrid[origX][origY] = step.getId();

                if (positions != null)
                    positions.put(step.getId(), new Point(origX, origY));

                if (step.getNextId() != null)
                    placeSubtree(steps, step.getNextId(), origX, origY + 1);
                else {
                    HashMap<String, Integer> noStep = step.getBranches();

                    if (noStep != null) {

                        // "no" is placed before "yes" so countDepth stops at steps the "no" chain
                        // has already taken, and findFreeRow's check of column origX sees them.
                        if (noStep.get("no") != null)
                            placeSubtree(steps, noStep.get("no"), origX, origY + 1);

                        if (noStep.get("yes") != null) {
                            // newY is the last row the "yes" chain needs; e.g. with origY 2 and
                            // three unplaced steps on it, rows 3 to 5 must be free in the chosen
                            // column.
                            int newY = countDepth(steps, noStep.get("yes"), origY);

                            // The search starts one column right of this step.
                            int freeX = findFreeRow(origX + 1, origY + 1, newY, steps);

                            placeSubtree(steps, noStep.get("yes"), freeX, origY + 1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    /**
     * Slot count of the grid, one more than the largest toIndex value.
     */
    public int cellCount()
    {
        return rows*columns;
    }

    /**
     * Example with 4 columns: selecting (1, 2) selects that node and dims every other node; a null
     * selection clears both flags on all nodes. Returns the toIndex values of nodes where either
     * flag changed, each once since the result is a set.
     */
    public HashSet<Integer> updateSelection(Point selection)
    {
        HashSet<Integer> affected = new HashSet<Integer>();
        for (int i = 0; i < columns; i++)
        {
            for (int j = 0; j < rows; j++)
            {
                if (cells != null && cells[i][j] != null && cells[i][j] instanceof NodeCell)
                {
                    NodeCell node = (NodeCell) cells[i][j];
                    boolean prevChecked = node.isSelected();
                    boolean prevHovered = node.isDimmed();
                    boolean currChecked = false;
                    boolean currHovered = false;

                    if (selection != null && selection.x == i && selection.y == j)
                        currChecked = true;

                    if (selection != null && (selection.x != i || selection.y != j))
                        currHovered = true;

                    if (prevChecked != currChecked)
                    {
                        node.setSelected(currChecked);
                        affected.add(toIndex(i, j));
                    }

                    if (prevHovered != currHovered)
                    {
                        node.setDimmed(currHovered);
                        affected.add(toIndex(i, j));
                    }
                }
            }
        }

        return affected;
    }

    /**
     * Marks as active each node whose id equals id and clears the flag on all other nodes.
     */
    public void selectNode(Integer id)
    {
        try
        {
            for (int i = 0; i < columns; i++)
            {
                for (int j = 0; j < rows; j++)
                {
                    if (cells != null && cells[i][j] != null && cells[i][j] instanceof NodeCell)
                    {
                        ((NodeCell) cells[i][j]).setActive(((NodeCell) cells[i][j]).getId().equals(id));
                    }
                }
            }
        }
        catch (Exception e)
        {
            Logger.log(e.getMessage());
        }
    }

    /**
     * Sets state only on nodes whose id equals id; all other nodes keep theirs.
     */
    public void setNodeState(Integer id, int state)
    {
        try
        {
            for (int i = 0; i < columns; i++)
            {
                for (int j = 0; j < rows; j++)
                {
                    if (cells != null && cells[i][j] != null && cells[i][j] instanceof NodeCell)
                    {
                        if (((NodeCell) cells[i][j]).getId().equals(id))
                            ((NodeCell) cells[i][j]).setState(state);
                    }
                }
            }
        }
        catch (Exception e)
        {
            Logger.log(e.getMessage());
        }
    }

    public int getColumns() {
        return columns;
    }

    /**
     * Returns null for connector cells and for indices at or past the column or row count; the
     * index must not be negative.
     */
    public NodeCell getCell(Point index)
    {
        if (cells == null || index == null || index.x >= columns || index.y >= rows)
            return null;

        if (cells[index.x][index.y] instanceof NodeCell)
            return (NodeCell) cells[index.x][index.y];

        return null;
    }

    /**
     * Returns the stored Point itself, so changing it changes the grid's record; rows count from 1
     * after the constructor's shift.
     */
    public Point getPosition(Integer id) {

        return positions != null ? positions.get(id) : null;
    }

    public FlowCell[][] getCells() {
        return cells;
    }

    /**
     * Ids come in the same row-by-row, left-to-right order the constructor used when numbering
     * nodes.
     */
    public List<Integer> getNodeIds()
    {
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < rows; i++)
        {
            for (int j = 0; j < columns; j++)
            {
                if (cells != null && cells[j][i] != null && cells[j][i] instanceof NodeCell)
                {
                    ids.add(((NodeCell) cells[j][i]).getId());
                }
            }
        }

        return ids;
    }
}
