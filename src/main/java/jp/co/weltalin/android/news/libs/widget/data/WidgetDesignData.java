package jp.co.weltalin.android.news.libs.widget.data;

/**
 * One widget design: the id stored in the settings, its name, the widget layout and the
 * thumbnail shown in the design picker.
 */
public class WidgetDesignData {
    private int id;
    private String name;
    private int layout;
    private int thumbnail;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(int thumbnail) {
        this.thumbnail = thumbnail;
    }
}
