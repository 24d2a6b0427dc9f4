package com.dravofen.streetvoice.screens.base.ui.item;

/**
 * One row of a BaseAdapter list; type is the row's view type. Java, so Kotlin callers may use both
 * item.id and item.getId().
 */
public class BaseItem {

    private final int type;
    private final String id;
    private String titleText;

    public BaseItem(int type, String id) {
        this(type, id, null);
    }

    public BaseItem(int type, String id, String titleText) {
        this.type = type;
        this.id = id;
        this.titleText = titleText;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }
}
