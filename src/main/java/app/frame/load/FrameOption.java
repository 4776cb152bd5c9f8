/*
 * Holds one frame choice as a plain mutable record of sort order, title and frame id, each with a
 * getter and setter, and applies no checks or defaults.
 */
package app.frame.load;

public class FrameOption {
    public int sortOrder;

    public int getSortOrder() {
        return sortOrder;
    }

    public String getTitle() {
        return title;
    }

    public String title;

    public int getFrameId() {
        return frameId;
    }

    public int frameId;

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setFrameId(int frameId) {
        this.frameId = frameId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
