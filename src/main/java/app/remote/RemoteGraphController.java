/*
 * Routes remote graph and data stream commands to whichever screen has registered listeners in its
 * four public slots. dispatchGraphCommand matches the four graph modes by whole command, ignoring
 * case. Item clicks, key presses and grid clicks are matched by substring, and the click position
 * is the numeric text left after the marker is removed. Any command whose listener slot is empty
 * is ignored. notifyPageScroll passes page numbers to the scroll listener in the same way.
 */
package app.remote;

public class RemoteGraphController {
    public interface GraphActionListener {

        void onGraphValue();
        void onGraphCombine();
        void onGraphMultiple();
        void onGraphFreeCombine();
    }

    public interface GridItemClickListener {
        void onGridItemClick(int position);
    }

    public interface KeyAndItemListener {
        void onKeyDown();
        void onGraphItemClick(int position);
    }

    public interface PageScrollListener {
        void onPageScroll(int pageNumber);
    }

    public GraphActionListener graphActionListener = null;
    public PageScrollListener pageScrollListener = null;//记录数据流界面在做什么
    public KeyAndItemListener keyListener = null;
    public GridItemClickListener gridItemListener = null;

    /**
     * Only the graph slot is cleared; the key and grid listeners stay set until they are replaced.
     */
    public void clearGraphListener() {
        this.graphActionListener = null;
    }

    /**
     * Scroll notifications are dropped while no listener is registered.
     */
    public void notifyPageScroll(int number) {
        if(pageScrollListener != null) {
            pageScrollListener.onPageScroll(number);
        }
    }

    public void setKeyListener(KeyAndItemListener listener) {
        this.keyListener = listener;
    }

    public void setGraphListener(GraphActionListener listener) {
        this.graphActionListener = listener;
    }

    public void setPageScrollListener(PageScrollListener pageScrollListener) {
        this.pageScrollListener = pageScrollListener;
    }

    //绘图相关的操作事件
    public void dispatchGraphCommand(String command) {
        // Each of the four mode commands returns even when no listener is set, so they never reach
        // the substring checks below.
        if(command.equalsIgnoreCase("graph_vaule")) {
            if(graphActionListener != null) {
                graphActionListener.onGraphValue();
            }
            return;
        }

        if(command.equalsIgnoreCase("graph_combine")) {
            if(graphActionListener != null) {
                graphActionListener.onGraphCombine();
            }
            return;
        }


        if(command.equalsIgnoreCase("graph_multiple")) {
            if(graphActionListener != null) {
                graphActionListener.onGraphMultiple();
            }
            return;
        }

        if(command.equalsIgnoreCase("graph_free_combine")) {
            if(graphActionListener != null) {
                graphActionListener.onGraphFreeCombine();
            }
            return;
        }

        // Case-sensitive substring test. "graph_item_click3" leaves "3", which becomes position 3,
        // and a non-numeric remainder throws NumberFormatException to the caller. With no
        // keyListener, control falls through to the later checks instead of returning.
        if(command.contains("graph_item_click")) {//如果点击了表格的某一项
            if(keyListener != null) {
                int pos = Integer.valueOf(command.replace("graph_item_click", ""));
                keyListener.onGraphItemClick(pos);//图形的item点击
                return;
            }
        }

        // Matches the marker anywhere in the command; nothing is parsed from the rest.
        if(command.contains("key_down_click")) {
            if(keyListener != null) {
                keyListener.onKeyDown();
                return;
            }
        } //GridGraph

        // Parsed the same way, so "onGridGraphItemClick12" gives position 12. A command matching
        // none of the checks does nothing.
        if(command.contains("onGridGraphItemClick")) {
            if(gridItemListener != null) {
                int pos = Integer.valueOf(command.replace("onGridGraphItemClick", ""));
                gridItemListener.onGridItemClick(pos);//图形的item点击
                return;
            }
        }
    }

    public void clearPageScrollListener() {
        this.pageScrollListener = null;
    }

}
